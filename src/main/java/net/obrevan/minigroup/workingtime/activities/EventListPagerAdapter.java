/*
 * Gives each month event list page its position as an argument and titles each tab with that
 * month; the page count spans the activity's two calendars, both ends included.
 */
package net.obrevan.minigroup.workingtime.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import net.obrevan.minigroup.workingtime.support.AndroidUtils;
import net.obrevan.minigroup.workingtime.ui.MonthEventListFragment;

/**
 * Pages one month of events each, from the activity's start calendar to its end calendar.
 */
public class EventListPagerAdapter extends FragmentStatePagerAdapter {

    final MonthEventListActivity activity;

    public EventListPagerAdapter(MonthEventListActivity a, FragmentManager fragmentManager) {
        super(fragmentManager);
        activity = a;
    }

    public MonthEventListFragment getEventPage(int position) {
        MonthEventListFragment frag = new MonthEventListFragment();
        Bundle bundle = new Bundle();
        // Arguments, unlike constructor values, are restored with the fragment, so the position
        // survives recreation of the page.
        bundle.putInt("position", position);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public Fragment getItem(int position) {
        return getEventPage(position);
    }

    @Override
    public int getCount() {
        // Months between the two calendars plus one: start in January of year Y and end in March
        // of Y+2 gives 2*12 + 2 - 0 + 1 = 27 pages.
        return (activity.endCalendar.get(Calendar.YEAR) - activity.startCalendar.get(Calendar.YEAR)) * 12
                + activity.endCalendar.get(Calendar.MONTH) - activity.startCalendar.get(Calendar.MONTH) + 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Cloning leaves the shared start calendar unchanged; add rolls the year over, so position
        // 13 from January lands in February of the next year.
        Calendar month = (Calendar) activity.startCalendar.clone();
        month.add(Calendar.MONTH, position);
        return AndroidUtils.capitalize(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
    }
}
