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
import net.obrevan.minigroup.workingtime.ui.BiWeekEventListFragment;

/**
 * Event list pager whose page titles name two consecutive week numbers.
 */
public class BiWeekEventListPagerAdapter extends EventListPagerAdapter {

	final BiWeekEventListActivity activity;

	@Override public MonthEventListFragment getEventPage(int position) { return newEventListFragment(position); }

	@Override public Fragment getItem(int position) { return newEventListFragment(position); }

	public BiWeekEventListPagerAdapter(BiWeekEventListActivity a, FragmentManager fragmentManager) {
		super(a, fragmentManager); activity = a; }

	public BiWeekEventListFragment newEventListFragment(int position) {
		BiWeekEventListFragment frag = new BiWeekEventListFragment();
		Bundle bundle = new Bundle(); bundle.putInt("position", position);
		frag.setArguments(bundle);
		return frag;
	}

	/**
	 * Each page holds two weeks: every page up to the one that holds the end date's week.
	 */
	@Override public int getCount() {
		return WeekEventListActivity.weekPage(activity, activity.startCalendar, activity.endCalendar) / 2 + 1; }

	/**
	 * Each position moves the start by two weeks, as the pages do. Example: position 0 starting in
	 * week 1 gets "1 - 2 (0)", and a last week of the year is followed by week 1.
	 */
	@Override public CharSequence getPageTitle(int position) {

		Calendar weekStartCal = Calendar.getInstance(Locale.getDefault());
		weekStartCal.setTimeInMillis(activity.startCalendar.getTimeInMillis());
		weekStartCal.add(Calendar.WEEK_OF_YEAR, position * 2);
		Date startDate = new Date(weekStartCal.getTimeInMillis());

		String first = new SimpleDateFormat("w", Locale.getDefault()).format(startDate);
		// The number of the week that follows, as the year gives it.
		weekStartCal.add(Calendar.WEEK_OF_YEAR, 1);
		String second = new SimpleDateFormat("w", Locale.getDefault()).format(new Date(weekStartCal.getTimeInMillis()));

		return activity.getString(R.string.week) + " " + first + " - " + second + " (" + position + ")";
	}
}
