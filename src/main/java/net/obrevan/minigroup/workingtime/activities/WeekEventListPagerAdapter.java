/*
 * Serves the weekly event list pager. Each position becomes a new WeekEventListFragment that holds
 * that position, and its title is the number of the week that many weeks after the activity's
 * start date. The page count comes from WeekEventListActivity.weekPage, the same helper the chart
 * pager uses.
 */
package net.obrevan.minigroup.workingtime.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.ui.MonthEventListFragment;
import net.obrevan.minigroup.workingtime.ui.WeekEventListFragment;

public class WeekEventListPagerAdapter extends EventListPagerAdapter {

	final WeekEventListActivity activity;

	/**
	 * A fresh fragment is built on each call and handed back as the MonthEventListFragment the
	 * base adapter works with.
	 */
	@Override public MonthEventListFragment getEventPage(int position) { return newEventListFragment(position); }

	@Override public Fragment getItem(int position) { return newEventListFragment(position); }

	public WeekEventListPagerAdapter(WeekEventListActivity a, FragmentManager fragmentManager) {
		super(a, fragmentManager); activity = a; }

	public WeekEventListFragment newEventListFragment(int position) {
		WeekEventListFragment frag = new WeekEventListFragment();
		Bundle bundle = new Bundle(); bundle.putInt("position", position);
		frag.setArguments(bundle);
		return frag;
	}

	/**
	 * Counts weeks the same way as the chart pager: every page up to the one that holds the end
	 * date's week, whatever number the year gives that week.
	 */
	@Override public int getCount() {
		// Example: a start in week 50 and a weekPage result of 5 give six pages, positions 0 to 5.
		return WeekEventListActivity.weekPage(activity, activity.startCalendar, activity.endCalendar) + 1; }

	@Override public CharSequence getPageTitle(int position) {

		Calendar weekStartCal = Calendar.getInstance(Locale.getDefault());
		weekStartCal.setTimeInMillis(activity.startCalendar.getTimeInMillis());
		// The "w" pattern follows the default locale's week rules, so past a year's last week the
		// title starts again at 1.
		weekStartCal.add(Calendar.WEEK_OF_YEAR, position);
		Date startDate = new Date(weekStartCal.getTimeInMillis());

		return activity.getString(R.string.week) + " " +
				new SimpleDateFormat("w", Locale.getDefault()).format(startDate);
	}
}
