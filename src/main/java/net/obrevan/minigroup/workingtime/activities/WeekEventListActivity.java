package net.obrevan.minigroup.workingtime.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Calendar;

import net.obrevan.minigroup.workingtime.preferences.AppPreferences;

/**
 * Event list with a page per week, counted from 1 January 2013.
 */
public class WeekEventListActivity extends MonthEventListActivity {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setSelectedNavigationItem(0);
    }

    @Override
    protected EventListPagerAdapter createPagerAdapter() {
        return new WeekEventListPagerAdapter(this, getSupportFragmentManager());
    }

    @Override
    protected void scrollToDate(Calendar date) {
        pager.setCurrentItem(weekPage(context, startCalendar, date));
    }

    /**
     * The page whose anchor, the start plus whole weeks, lies in the week of date that begins on
     * the first day the settings give. Days are counted on the local calendar, so neither the time
     * of day nor a summer-time change moves the page.
     */
    static int weekPage(Context context, Calendar start, Calendar date) {
        Calendar weekStart = (Calendar) date.clone();
        weekStart.setFirstDayOfWeek(AppPreferences.getFirstDay(context) + 1);
        weekStart.set(Calendar.DAY_OF_WEEK, weekStart.getFirstDayOfWeek());
        return (int) ((localDay(weekStart) - localDay(start) + 6) / 7);
    }

    private static long localDay(Calendar c) {
        return (c.getTimeInMillis() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / DAY_MILLIS;
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        if (itemPosition == 1) {
            startActivity(new Intent(context, MonthEventListActivity.class));
            finish();
        }
        return true;
    }
}
