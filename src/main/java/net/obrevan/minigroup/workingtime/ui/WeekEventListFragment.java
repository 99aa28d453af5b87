/*
 * Event list page for one week, built on MonthEventListFragment. The inherited calendar is moved
 * to the page's week counted from 1 January 2013, events load through WeekEventListLoadTask, and
 * the export item opens ExportActivity with this page's year and week.
 */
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

public class WeekEventListFragment extends MonthEventListFragment
{
    public WeekEventListFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        calendar.set(2013, Calendar.JANUARY, 1);
        // The page anchor keeps the weekday of 1 January; WeekEventListLoadTask moves it back to
        // the week's first day.
        calendar.add(Calendar.WEEK_OF_YEAR, position);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Uses the same screen name as BiWeekEventListFragment, so both pages count as one screen.
        if (isVisibleToUser)
            AnalyticsTracker.trackScreen("WeekEventListFragment");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.menu_export)
        {
            Intent export = new Intent(activity, ExportActivity.class);
            // YEAR and WEEK_OF_YEAR are read from the page anchor; a December week numbered 1
            // belongs to the next year.
            export.putExtra("defaultYear", calendar.get(Calendar.YEAR)
                    + (calendar.get(Calendar.MONTH) == Calendar.DECEMBER && calendar.get(Calendar.WEEK_OF_YEAR) == 1 ? 1 : 0));
            // Example: position 52 is 1 January 2013 plus 364 days, 31 December 2013, which a
            // Sunday-first US locale numbers as week 1, so defaultYear becomes 2014 and
            // defaultWeek 1.
            export.putExtra("defaultWeek", calendar.get(Calendar.WEEK_OF_YEAR));
            startActivity(export);
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * fromScratch goes to the task as its showLoading flag.
     */
    @Override
    protected void loadEvents(boolean fromScratch)
    {
        (new WeekEventListLoadTask(this, fromScratch)).execute(0);
    }

}
