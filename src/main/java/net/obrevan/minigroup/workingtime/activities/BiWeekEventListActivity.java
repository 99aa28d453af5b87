/*
 * A month event list cut into pages of two weeks each. It supplies its own pager adapter, opens on
 * the fortnight that holds today, and maps a date to a page through the week page number. Choosing
 * navigation position 1 switches to the month list.
 */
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
		// Marks item 0 of the action bar navigation list, which is this two-week view, as
		// selected.
		getSupportActionBar().setSelectedNavigationItem( 0 );
	}

	protected BiWeekEventListPagerAdapter createAdapter()
	{
		return new BiWeekEventListPagerAdapter( this, getSupportFragmentManager() );
	}

	@Override
	protected void setCurrentPage( ViewPager pager, EventListPagerAdapter adapter )
	{
		// Opens on the two weeks that hold today.
		scrollToDate( Calendar.getInstance() );
	}

	@Override
	public boolean onNavigationItemSelected( int itemPosition, long itemId )
	{
		// Position 1 starts the month list, and finish takes this screen off the back stack. Every
		// position is reported as handled.
		if( itemPosition == 1 ) {
			startActivity( new Intent( context, MonthEventListActivity.class ) );
			finish();
		}
		return true;
	}

	@Override
	protected void scrollToDate( Calendar date )
	{
		// Two weeks a page, so the page of the date's week halved.
		int pagePosition = WeekEventListActivity.weekPage( context, startCalendar, date ) / 2;
		pager.setCurrentItem( pagePosition );
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		AtWorkApplication.getInstance().setStartActivityClass( getClass() );
	}
}
