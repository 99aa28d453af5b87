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

/**
 * Event list pager whose page titles name two consecutive week numbers.
 */
public class BiWeekEventListPagerAdapter extends EventListPagerAdapter {

	final BiWeekEventListActivity activity;

	@Override public MonthEventListFragment getEventPage(int position) { return newEventListFragment(position); }

	@Override public Fragment getItem(int position) { return newEventListFragment(position); }

	public BiWeekEventListPagerAdapter(BiWeekEventListActivity a, FragmentManager fragmentManager) {
		super(a, fragmentManager); activity = a; }

	public WeekEventListFragment newEventListFragment(int position) {
		WeekEventListFragment frag = new WeekEventListFragment();
		Bundle bundle = new Bundle(); bundle.putInt("position", position);
		frag.setArguments(bundle);
		return frag;
	}

	/**
	 * The year difference is weighted by 26. Example: start week 5 and end week 9 of the same year
	 * give 9 - 5 + 1 = 5 pages.
	 */
	@Override public int getCount() {
		return ((activity.endCalendar.get(Calendar.YEAR) - activity.startCalendar.get(Calendar.YEAR)) * 26
				+ activity.endCalendar.get(Calendar.WEEK_OF_YEAR)) - activity.startCalendar.get(Calendar.WEEK_OF_YEAR) + 1; }

	/**
	 * Each position moves the start by one week. Example: position 0 starting in week 5 gets the
	 * suffix "5 - 6 (0)".
	 */
	@Override public CharSequence getPageTitle(int position) {

		Calendar weekStartCal = Calendar.getInstance(Locale.getDefault());
		weekStartCal.setTimeInMillis(activity.startCalendar.getTimeInMillis());
		weekStartCal.add(Calendar.WEEK_OF_YEAR, position);
		Date startDate = new Date(weekStartCal.getTimeInMillis());

		String first = new SimpleDateFormat("w", Locale.getDefault()).format(startDate);
		// A plain increment of the parsed week number, so week 52 is followed by "53".
		String second = (Integer.valueOf(first) + 1) + "";

		return activity.getString(R.string.week) + " " + first + " - " + second + " (" + position + ")";
	}
}
