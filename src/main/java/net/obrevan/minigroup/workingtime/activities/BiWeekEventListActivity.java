package net.obrevan.minigroup.workingtime.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import java.util.Calendar;

import net.obrevan.minigroup.workingtime.application.AtWorkApplication;

public class BiWeekEventListActivity extends MonthEventListActivity
{
	@Override
	protected EventListPagerAdapter createPagerAdapter()
	{
		return createAdapter();
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		getSupportActionBar().setSelectedNavigationItem( 0 );
	}

	protected BiWeekEventListPagerAdapter createAdapter()
	{
		return new BiWeekEventListPagerAdapter( this, getSupportFragmentManager() );
	}

	@Override
	protected void setCurrentPage( ViewPager pager, EventListPagerAdapter adapter )
	{
		// Counts back yearCount * 26 pages from the adapter's count. For example, a count of 130
		// and a yearCount of 2 give page 78.
		pager.setCurrentItem( adapter.getCount() - ( yearCount * 26 ) );
	}

	@Override
	public boolean onNavigationItemSelected( int itemPosition, long itemId )
	{
		// Position 1 opens the month view and finishes this one, so it is not left behind on the
		// back stack. Any other position does nothing, and the selection is always reported as
		// handled.
		if( itemPosition == 1 ) {
			startActivity( new Intent( context, MonthEventListActivity.class ) );
			finish();
		}
		return true;
	}

	@Override
	protected void scrollToDate( Calendar date )
	{
		int pagePosition = ( date.get( Calendar.YEAR ) - startCalendar.get( Calendar.YEAR ) ) * 26 + date.get( Calendar.WEEK_OF_YEAR ) - 1;
		pager.setCurrentItem( pagePosition );
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		AtWorkApplication.getInstance().setStartActivityClass( getClass() );
	}
}
