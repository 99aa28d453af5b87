/*
 * Shows a month calendar in which each day that has a stored event is drawn in grey, framed by the
 * toolbar, navigation drawer and banner. onCreate builds the calendar fragment, either from the
 * state saved by onSaveInstanceState or from fresh arguments: the week start comes from
 * preferences, and the month comes from the launching intent or from today. It then colours event
 * days through markEvents, attaches the fragment and sets its listener. The drawer controller is
 * shared by the back, menu-key, toolbar and configuration callbacks, and the banner controller
 * follows pause, resume and destroy.
 */
package net.obrevan.minigroup.workingtime.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.roomorama.caldroid.CaldroidFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.application.AtWorkApplication;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;
import net.obrevan.minigroup.workingtime.view.banner.BannerController;
import net.obrevan.minigroup.workingtime.view.drawerlayout.DrawerController;
import net.obrevan.minigroup.workingtime.view.drawerlayout.DrawerMenuItem;

public class EventsCalendarActivity extends AppCompatActivity {

    final Context context = this;

    private BannerController bannerController;

    private DrawerController drawerController;

    private CaldroidFragment calendarFragment;

    private CaldroidFragment dialogCalendarFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_events_calendar);

        bannerController = new BannerController(this);

        // set toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.event_calendar));

        // setup drawer menu
        drawerController = new DrawerController(this, toolbar, DrawerMenuItem.MENU_EVENTS_CALENDAR);

        // setup calendar
        calendarFragment = new CaldroidFragment();
        // A saved state takes precedence over fresh arguments; the key read here must equal the
        // one written in onSaveInstanceState.
        if (savedInstanceState != null) {
            // Restore states
            calendarFragment.restoreStatesFromKey(savedInstanceState, "CALDROID_SAVED_STATE");
        } else {
            // Setting custom argument values
            Bundle args = new Bundle();
            Calendar cal = Calendar.getInstance();
            // The preference value plus one is used as a Calendar day constant, which runs from
            // SUNDAY = 1 to SATURDAY = 7.
            cal.setFirstDayOfWeek(AppPreferences.getFirstDay(context) + 1);
            args.putInt("startDayOfWeek", AppPreferences.getFirstDay(context) + 1);
            args.putBoolean("enableSwipe", true);
            args.putBoolean("sixWeeksInCalendar", true);
            args.putInt("themeResource", R.style.CaldroidDefaultDark);
            // The extras are used only when both are present, and they are passed unchanged, so
            // the month must use the same 1-based numbering as the fallback below.
            if (getIntent().hasExtra("year") && getIntent().hasExtra("month")) {
                args.putInt("month", getIntent().getIntExtra("month", 0));
                args.putInt("year", getIntent().getIntExtra("year", 0));
            } else {
                // Calendar.MONTH counts from 0, so one is added: in March, MONTH is 2 and 3 is
                // stored.
                args.putInt("month", cal.get(Calendar.MONTH) + 1);
                args.putInt("year", cal.get(Calendar.YEAR));
            }
            calendarFragment.setArguments(args);
        }
        // Runs on both paths, so the event colours are read from the database again even after a
        // restore.
        markEvents();
        // Attach to the activity
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.calendar, calendarFragment);
        t.commit();

        // Setup listener
        calendarFragment.setCaldroidListener(new EventsCalendarListener(this));

    }

    /**
     * Maps every stored event timestamp to a Date coloured grey. Equal timestamps collapse into
     * one map key, and an empty list colours no dates.
     */
    private void markEvents() {
        ArrayList<Long> marks = AtWorkApplication.getDatabase().getAllEventTimestamps();
        HashMap<Date, Integer> datesMarks = new HashMap<>();
        for (Long m : marks) {
            Date d = new Date(m);
            datesMarks.put(d, R.color.grey);
        }
        if (calendarFragment != null)
            calendarFragment.setTextColorForDates(datesMarks);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save current states of the Caldroid here
        if (calendarFragment != null) {
            // Uses the same key that onCreate reads, so a recreated activity restores the
            // calendar's state.
            calendarFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
        }
        if (dialogCalendarFragment != null) {
            dialogCalendarFragment.saveStatesToKey(outState, "DIALOG_CALDROID_SAVED_STATE");
        }
    }

    @Override
    public void onBackPressed() {
        // When the drawer is not the large version, back first closes an open drawer instead of
        // leaving the activity.
        if (!(drawerController.isLargeVersion()) && drawerController.isDrawerOpen()) {
            drawerController.toggleDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware menu key opens or closes the drawer instead of showing a menu.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            drawerController.toggleDrawer();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.options_event_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            drawerController.toggleDrawer();
        } else if (item.getItemId() == R.id.menu_event_list) {
            // Period 0 opens the weekly event list; any other value opens the monthly one.
            if (AppPreferences.getPeriod(context) == 0) {
                final Intent intent = new Intent(context, WeekEventListActivity.class);
                startActivity(intent);
            } else {
                final Intent intent = new Intent(context, MonthEventListActivity.class);
                startActivity(intent);
            }
        } else
            return super.onOptionsItemSelected(item);

        return true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerController.getDrawerToggle().syncState();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerController.getDrawerToggle().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPause() {
        bannerController.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Records this class in the application on every resume, and closes the drawer so that
        // returning to the screen shows it shut.
        AtWorkApplication.getInstance().setStartActivityClass(this.getClass());
        drawerController.closeDrawer();
        bannerController.resume();
    }

    @Override
    public void onDestroy() {
        bannerController.destroy();

        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        boolean eventConsumed = false;

        int keycode = event.getKeyCode();
        // Only the release of the menu key is intercepted here; its press and every other event go
        // on through normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keycode == KeyEvent.KEYCODE_MENU) {
                drawerController.toggleDrawer();
                eventConsumed = true;
            }
        }
        if (eventConsumed)
            return true;
        else
            return super.dispatchKeyEvent(event);
    }
}
