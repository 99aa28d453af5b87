/*
 * Builds the toolbar and drawer, a start and an end calendar, and a tabbed view pager, then opens
 * on today's page. The week index comes from WeekEventListActivity.weekPage, so the charts and the
 * weekly event list number weeks the same way.
 */
package net.obrevan.minigroup.workingtime.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import java.util.Calendar;
import java.util.Locale;

import io.karim.MaterialTabs;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.view.drawerlayout.DrawerController;
import net.obrevan.minigroup.workingtime.view.drawerlayout.DrawerMenuItem;

/**
 * Worked against standard hours, one chart page per week from 1 January 2013 to a year after
 * today, titled in the tab strip; opens on this week.
 */
public class WeekChartActivity extends AppCompatActivity {

    Calendar startCalendar;
    Calendar endCalendar;
    private ViewPager pager;
    private DrawerController drawerController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.week_chart));
        drawerController = new DrawerController(this, toolbar, DrawerMenuItem.MENU_WEEK_CHART);
        startCalendar = Calendar.getInstance(Locale.getDefault());
        // Only the date is reset; the time of day stays the current one, which weekPage ignores
        // because it counts local days.
        startCalendar.set(2013, Calendar.JANUARY, 1);
        Calendar today = Calendar.getInstance(Locale.getDefault());
        // Cloned so that moving the end a year ahead leaves today unchanged for the scroll below.
        endCalendar = (Calendar) today.clone();
        endCalendar.add(Calendar.YEAR, 1);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new WeekChartPagerAdapter(this, getSupportFragmentManager()));
        ((MaterialTabs) findViewById(R.id.tabs)).setViewPager(pager);
        // Scrolls only after the adapter is set, as the pager needs its page count.
        scrollToDate(today);
    }

    void scrollToDate(Calendar date) {
        // With a start that falls on a Tuesday and weeks that begin on Monday, a date in that
        // first week gives (-1 + 6) / 7 = 0, and one in the next week gives (6 + 6) / 7 = 1.
        pager.setCurrentItem(WeekEventListActivity.weekPage(this, startCalendar, date));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerController.getDrawerToggle().syncState();
    }
}
