/*
 * Serves the week chart pager: one page per week from the activity's start week to its end week,
 * each a new WeekChartFragment given its position, with that week's number as its title. Titles
 * count weeks from startCalendar, so page n is titled with the week n weeks after the start.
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
import net.obrevan.minigroup.workingtime.ui.MonthChartFragment;
import net.obrevan.minigroup.workingtime.ui.WeekChartFragment;

public class WeekChartPagerAdapter extends ActivityPagerAdapter {

	final WeekChartActivity activity;

	/**
	 * Each call builds a new fragment, which is returned through the MonthChartFragment type the
	 * base adapter expects.
	 */
	@Override public MonthChartFragment getWeekPage(int position) {	return newWeekFragment(position); }

	@Override public Fragment getItem(int position) { return newWeekFragment(position); }

	public WeekChartPagerAdapter(WeekChartActivity a, FragmentManager fragmentManager) {
		 super(a, fragmentManager); activity = a; }

	public WeekChartFragment newWeekFragment(int position) {
		WeekChartFragment frag = new WeekChartFragment();
		Bundle bundle = new Bundle(); bundle.putInt("position", position);
		frag.setArguments(bundle);
		return frag;
	}

	/**
	 * Every page up to the one that holds the end date's week, so a year of 53 weeks or an end
	 * in a week that the next year numbers 1 keeps all its pages.
	 */
	@Override public int getCount() {
		// Example: if weekPage returns 4, the pager has pages 0 to 4.
		return WeekEventListActivity.weekPage(activity, activity.startCalendar, activity.endCalendar) + 1; }

	@Override public CharSequence getPageTitle(int position) {

		Calendar weekStartCal = Calendar.getInstance(Locale.getDefault());
		weekStartCal.setTimeInMillis(activity.startCalendar.getTimeInMillis());
		// Example: position 3 from a start in week 10 gives the week string followed by "13".
		weekStartCal.add(Calendar.WEEK_OF_YEAR, position);
		Date startDate = new Date(weekStartCal.getTimeInMillis());

		return activity.getString(R.string.week) + " " +
				new SimpleDateFormat("w", Locale.getDefault()).format(startDate);
	}
}
