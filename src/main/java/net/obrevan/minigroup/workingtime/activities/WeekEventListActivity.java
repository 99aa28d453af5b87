package net.obrevan.minigroup.workingtime.activities;

import android.content.Intent;
import android.os.Bundle;

import java.util.Calendar;

/**
 * Event list with a page per week, counted from 1 January 2013.
 */
public class WeekEventListActivity extends MonthEventListActivity {

    private static final long WEEK_MILLIS = 7L * 24 * 60 * 60 * 1000;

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
        pager.setCurrentItem((int) ((date.getTimeInMillis() - startCalendar.getTimeInMillis()) / WEEK_MILLIS));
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
