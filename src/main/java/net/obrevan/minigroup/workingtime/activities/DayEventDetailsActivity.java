/*
 * Shows one page per day in a pager, with page 0 at 1 January 2013. It opens on the day in the
 * intent's "timestamp" extra, or on today. The options menu jumps to today or opens a date picker,
 * which is handed this activity, and every jump goes through scrollToDate. Toolbar home, the back
 * key and the menu key work the drawer, which here shows a back arrow. Lifecycle calls are passed
 * on to the banner and drawer controllers.
 */
package net.obrevan.minigroup.workingtime.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;

import java.util.Calendar;
import java.util.Locale;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.application.AtWorkApplication;
import net.obrevan.minigroup.workingtime.view.banner.BannerController;
import net.obrevan.minigroup.workingtime.view.drawerlayout.DrawerController;
import net.obrevan.minigroup.workingtime.view.drawerlayout.DrawerMenuItem;

public class DayEventDetailsActivity extends AppCompatActivity
{
	private DrawerController drawerController;
	private BannerController bannerController;
	/**
	 * Set in onCreate before the first call to scrollToDate, which needs it.
	 */
	private ViewPager pager;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_day_event_details );
		bannerController = new BannerController( this );
		Toolbar toolbar = (Toolbar) findViewById( R.id.toolbar );
		setSupportActionBar( toolbar );
		getSupportActionBar().setTitle( getString( R.string.app_name ) );
		drawerController = new DrawerController( this, toolbar, DrawerMenuItem.MENU_NONE );
		drawerController.showBackArrow();
		pager = (ViewPager) findViewById( R.id.pager );
		DayEventPagerAdapter dayEventPagerAdapter = new DayEventPagerAdapter( this, getSupportFragmentManager() );
		// Leaves a 3 pixel gap between neighbouring day pages.
		pager.setPageMargin( 3 );
		pager.setAdapter( dayEventPagerAdapter );
		Calendar date = Calendar.getInstance( Locale.getDefault() );
		// Without a "timestamp" extra, the pager stays on the current moment.
		if( getIntent().hasExtra( "timestamp" ) ) {
			date.setTimeInMillis( getIntent().getLongExtra( "timestamp", date.getTimeInMillis() ) );
		}
		scrollToDate( date );
	}

	private void scrollToToday()
	{
		Calendar today = Calendar.getInstance( Locale.getDefault() );
		scrollToDate( today );
	}

	private void showDatePicker()
	{
		Calendar today = Calendar.getInstance( Locale.getDefault() );
		// The picker starts on today's date, not on the page being shown. The month is passed
		// zero-based, as Calendar keeps it.
		CalendarDatePickerDialog calendarDatePickerDialog = CalendarDatePickerDialog.newInstance( new DayEventDateSetListener( this, today ), today.get( Calendar.YEAR ), today.get( Calendar.MONTH ), today.get( Calendar.DAY_OF_MONTH ) );
		calendarDatePickerDialog.show( getSupportFragmentManager(), "datePickerDialogFragment" );
	}

	final void scrollToDate( Calendar date )
	{
		// Page 0 is 1 January 2013, one page per day
		Calendar startDate = Calendar.getInstance( Locale.getDefault() );
		startDate.set( Calendar.YEAR, 2013 );
		startDate.set( Calendar.MONTH, Calendar.JANUARY );
		startDate.set( Calendar.DAY_OF_MONTH, 1 );
		// Copying the hour and minute makes the two instants differ by whole days, apart from
		// seconds, milliseconds and any daylight saving shift, and the rounding below absorbs
		// those. Example: 3 January 2013 at 14:30 gives 2.0 days, so page 2.
		startDate.set( Calendar.HOUR_OF_DAY, date.get( Calendar.HOUR_OF_DAY ) );
		startDate.set( Calendar.MINUTE, date.get( Calendar.MINUTE ) );
		double days = ( ( date.getTimeInMillis() - startDate.getTimeInMillis() ) / ( 1000.0 * 60 * 60 * 24 ) );
		long daysLong = Math.round( days );
		pager.setCurrentItem( (int) daysLong );
	}

	@Override
	public void onBackPressed()
	{
		if( !drawerController.isLargeVersion() && drawerController.isDrawerOpen() ) {
			drawerController.toggleDrawer();
		}
		else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		boolean result = true;
		if( keyCode == KeyEvent.KEYCODE_MENU ) {
			drawerController.toggleDrawer();
		}
		else {
			result = super.onKeyDown( keyCode, event );
		}
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		MenuInflater inflater = getMenuInflater();
		// Three menu resources are merged into one options menu, in this order.
		inflater.inflate( R.menu.options_event_copy, menu );
		inflater.inflate( R.menu.options_go_to_today, menu );
		inflater.inflate( R.menu.options_go_to_date, menu );
		return super.onCreateOptionsMenu( menu );
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		boolean result = true;
		// The toolbar home button toggles the drawer rather than leaving the screen.
		if( item.getItemId() == android.R.id.home ) {
			drawerController.toggleDrawer();
		}
		else if( item.getItemId() == R.id.menu_go_to_today ) {
			scrollToToday();
		}
		else if( item.getItemId() == R.id.menu_go_to_date ) {
			showDatePicker();
		}
		else {
			result = super.onOptionsItemSelected( item );
		}
		return result;
	}

	@Override
	protected void onPostCreate( Bundle savedInstanceState )
	{
		super.onPostCreate( savedInstanceState );
		drawerController.getDrawerToggle().syncState();
	}

	@Override
	public void onConfigurationChanged( Configuration newConfig )
	{
		super.onConfigurationChanged( newConfig );
		drawerController.getDrawerToggle().onConfigurationChanged( newConfig );
	}

	@Override
	protected void onPause()
	{
		bannerController.pause();
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Registers this class as the start activity, then closes the drawer each time the screen
		// returns.
		AtWorkApplication.getInstance().setStartActivityClass( getClass() );
		drawerController.closeDrawer();
		bannerController.resume();
	}

	@Override
	public void onDestroy()
	{
		bannerController.destroy();
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent( KeyEvent event )
	{
		boolean result = true;
		int keyCode = event.getKeyCode();
		int action = event.getAction();
		// Only a menu key release toggles the drawer here. Other events go to the default
		// dispatch.
		if( action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU ) {
			drawerController.toggleDrawer();
		}
		else {
			result = super.dispatchKeyEvent( event );
		}
		return result;
	}
}
