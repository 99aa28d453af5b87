package net.obrevan.minigroup.workingtime.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.activities.ExportActivity;
import net.obrevan.minigroup.workingtime.backup.AnalyticsTracker;

/**
 * Event list paged in two-week spans. Each page shows fourteen days, starting at the week that
 * holds its anchor date.
 */
public class BiWeekEventListFragment extends MonthEventListFragment {
	public BiWeekEventListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		// Each page covers two weeks, counted from the last day of 2012
		calendar.set(2012, Calendar.DECEMBER, 31);
		// This runs after the parent view is built, so the load task reads this anchor. Page 3
		// moves 42 days from 31 December 2012, to 11 February 2013.
		calendar.add(Calendar.WEEK_OF_YEAR, position * 2);
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			AnalyticsTracker.trackScreen("WeekEventListFragment");
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_export) {
			Intent export = new Intent(activity, ExportActivity.class);
			// Export gets the year and week of the anchor, which is the first of the two weeks
			// shown; a December week that the year numbers 1 belongs to the next year.
			export.putExtra("defaultYear", calendar.get(Calendar.YEAR)
					+ (calendar.get(Calendar.MONTH) == Calendar.DECEMBER && calendar.get(Calendar.WEEK_OF_YEAR) == 1 ? 1 : 0));
			export.putExtra("defaultWeek", calendar.get(Calendar.WEEK_OF_YEAR));
			startActivity(export);
			return true;
		}
		return false;
	}

	@Override
	protected void loadEvents(boolean fromScratch) {
		// TwoWeekEventListLoadTask builds fourteen days. Its buildDayEvents never reads the 0
		// argument.
		new TwoWeekEventListLoadTask(this, fromScratch).execute(0);
	}
}
