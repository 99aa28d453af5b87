/*
 * Sets up the toolbar, the drawer, the action bar's list navigation and a tabbed view pager, then
 * scrolls to today's month. The pager adapter reads the start and end calendars built here to
 * count and title its pages. Subclasses change the adapter and the scroll arithmetic through
 * createPagerAdapter and scrollToDate, and navigationReady keeps selections made during creation
 * from switching screens.
 */
package net.obrevan.minigroup.workingtime.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ArrayAdapter;

import java.util.Calendar;
import java.util.Locale;

import io.karim.MaterialTabs;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.view.drawerlayout.DrawerController;
import net.obrevan.minigroup.workingtime.view.drawerlayout.DrawerMenuItem;

/**
 * Event list with a page per month from January 2013 to yearCount years after today, titled in the
 * tab strip. The action bar's list navigation switches between the week (0) and month (1) lists.
 */
public class MonthEventListActivity extends AppCompatActivity implements ActionBar.OnNavigationListener {

    final Context context = this;
    ViewPager pager;
    Calendar startCalendar;
    Calendar endCalendar;
    /**
     * Read only in onCreate, when endCalendar is built; a later change does not move the end of
     * the range.
     */
    int yearCount = 1;
    private DrawerController drawerController;
    /** Set once onCreate (a subclass's too) has made its own selection: only a user's pick switches. */
    private boolean navigationReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerController = new DrawerController(this, toolbar, DrawerMenuItem.MENU_EVENT_LIST);
        startCalendar = Calendar.getInstance(Locale.getDefault());
        // Only the date is set, so the time of day stays the current one.
        startCalendar.set(2013, Calendar.JANUARY, 1);
        endCalendar = Calendar.getInstance(Locale.getDefault());
        endCalendar.add(Calendar.YEAR, yearCount);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        actionBar.setListNavigationCallbacks(ArrayAdapter.createFromResource(this,
                R.array.array_event_list_navigation, android.R.layout.simple_spinner_dropdown_item),
                new ActionBar.OnNavigationListener() {
                    @Override
                    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
                        // A list that is already switching ignores a repeated report of the pick.
                        return !navigationReady || isFinishing()
                                || MonthEventListActivity.this.onNavigationItemSelected(itemPosition, itemId);
                    }
                });
        // This selection runs before onPostCreate sets navigationReady, so the guard swallows it
        // instead of reopening this screen.
        actionBar.setSelectedNavigationItem(1);
        pager = (ViewPager) findViewById(R.id.pager);
        // Overridable so the week subclass can supply its own adapter; the adapter reads
        // startCalendar and endCalendar, so both must already be set above.
        EventListPagerAdapter adapter = createPagerAdapter();
        pager.setAdapter(adapter);
        ((MaterialTabs) findViewById(R.id.tabs)).setViewPager(pager);
        // Runs after the adapter is attached, since choosing a page needs the page count.
        setCurrentPage(pager, adapter);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Set here, after the whole onCreate chain, so a selection a subclass makes in its own
        // onCreate is also ignored.
        navigationReady = true;
        drawerController.getDrawerToggle().syncState();
    }

    protected EventListPagerAdapter createPagerAdapter() {
        return new EventListPagerAdapter(this, getSupportFragmentManager());
    }

    protected void setCurrentPage(ViewPager pager, EventListPagerAdapter adapter) {
        // Both arguments are ignored; the page is chosen from today's date.
        scrollToDate(Calendar.getInstance(Locale.getDefault()));
    }

    protected void scrollToDate(Calendar date) {
        // Months since January of the start year: a March date two years later gives 2*12 + 2 =
        // 26. This holds only while the start month is January.
        pager.setCurrentItem((date.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR)) * 12 + date.get(Calendar.MONTH));
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        // Position 0 opens the week list and finishes this one, so back does not return here;
        // position 1 is this list and changes nothing.
        if (itemPosition == 0) {
            startActivity(new Intent(context, WeekEventListActivity.class));
            finish();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer before it can leave the screen.
        if (drawerController.isDrawerOpen()) {
            drawerController.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }
}
