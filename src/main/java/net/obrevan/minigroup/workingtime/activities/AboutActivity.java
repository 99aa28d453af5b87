/*
 * Shows the about pages as tabs in a pager, under a toolbar with a navigation drawer and a banner.
 * onCreate builds the banner controller, toolbar, drawer and pager in that order, then opens the
 * tab named by the intent. The lifecycle callbacks pass pause, resume and destroy on to the banner
 * and refresh the drawer. The back key and the menu key open or close the drawer before the
 * default handling gets a turn.
 */
package net.obrevan.minigroup.workingtime.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;

import io.karim.MaterialTabs;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.view.banner.BannerController;
import net.obrevan.minigroup.workingtime.view.drawerlayout.DrawerController;
import net.obrevan.minigroup.workingtime.view.drawerlayout.DrawerMenuItem;

public class AboutActivity extends AppCompatActivity
{
	/**
	 * Protected, so subclasses and classes in this package see it. It is set in onCreate, and
	 * every other callback here dereferences it.
	 */
	protected DrawerController drawerController;
	private BannerController bannerController;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_viewpager );
		bannerController = new BannerController( this );
		Toolbar toolbar = (Toolbar) findViewById( R.id.toolbar );
		setSupportActionBar( toolbar );
		getSupportActionBar().setTitle( getString( R.string.about_title ) );
		drawerController = new DrawerController( this, toolbar, DrawerMenuItem.MENU_ABOUT );
		ViewPager pager = (ViewPager) findViewById( R.id.pager );
		pager.setAdapter( new AboutPagerAdapter( this, getSupportFragmentManager() ) );
		MaterialTabs tabs = (MaterialTabs) findViewById( R.id.tabs );
		tabs.setViewPager( pager );
		// The intent extra "fragment_index" picks the starting tab. Without it the pager opens on
		// tab 0.
		pager.setCurrentItem( getIntent().getIntExtra( "fragment_index", 0 ) );
	}

	@Override
	protected void onDestroy()
	{
		bannerController.destroy();
		super.onDestroy();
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
		bannerController.resume();
		drawerController.refresh();
		super.onResume();
	}

	@Override
	public void onBackPressed()
	{
		// On a layout that is not the large version, back closes an open drawer instead of leaving
		// the screen. In every other case back falls through to the default.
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
		// The hardware menu key toggles the drawer, and the press is reported as handled.
		if( keyCode == KeyEvent.KEYCODE_MENU ) {
			drawerController.toggleDrawer();
		}
		else {
			result = super.onKeyDown( keyCode, event );
		}
		return result;
	}

	@Override
	public boolean dispatchKeyEvent( KeyEvent event )
	{
		boolean result = true;
		int keyCode = event.getKeyCode();
		int action = event.getAction();
		// A menu key release toggles the drawer here and is consumed. Every other event, the menu
		// press included, goes on to the default dispatch.
		if( action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU ) {
			drawerController.toggleDrawer();
		}
		else {
			result = super.dispatchKeyEvent( event );
		}
		return result;
	}

	@Override
	protected void onPostCreate( Bundle savedInstanceState )
	{
		super.onPostCreate( savedInstanceState );
		// Brings the toggle icon in line with the drawer's state once the restored state has been
		// applied, which happens after onCreate.
		drawerController.getDrawerToggle().syncState();
	}

	@Override
	public void onConfigurationChanged( Configuration newConfig )
	{
		super.onConfigurationChanged( newConfig );
		drawerController.getDrawerToggle().onConfigurationChanged( newConfig );
	}
}
