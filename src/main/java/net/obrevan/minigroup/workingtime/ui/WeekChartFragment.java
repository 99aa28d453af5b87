/*
 * Chart page for one week. It reuses MonthChartFragment's view and loading but moves the inherited
 * calendar to the page's week counted from 1 January 2013, shows all axis labels, and loads
 * through WeekChartLoadTask. The export menu item opens ExportActivity preset to this page's year
 * and week number.
 */
package net.obrevan.minigroup.workingtime.ui;

import android.app.Activity;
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

public class WeekChartFragment extends MonthChartFragment {
    public WeekChartFragment()
    {
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Set after super.onAttach, so this value wins over any set there.
        showAllLabels = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        calendar.set(2013, Calendar.JANUARY, 1);
        // Example: position 2 gives 1 January 2013 plus two weeks, 15 January 2013;
        // WeekChartLoadTask then moves to that week's first day.
        calendar.add(Calendar.WEEK_OF_YEAR, position);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
            AnalyticsTracker.trackScreen("WeekChartFragment");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.menu_export)
        {
            Intent export = new Intent(activity, ExportActivity.class);
            // Near the end of a year, WEEK_OF_YEAR can already be 1 while YEAR is still the old
            // one; that week belongs to the next.
            export.putExtra("defaultYear", calendar.get(Calendar.YEAR)
                    + (calendar.get(Calendar.MONTH) == Calendar.DECEMBER && calendar.get(Calendar.WEEK_OF_YEAR) == 1 ? 1 : 0));
            // Example: position 0 is 1 January 2013, week 1 in January, so defaultYear stays 2013
            // and defaultWeek is 1.
            export.putExtra("defaultWeek", calendar.get(Calendar.WEEK_OF_YEAR));
            startActivity(export);
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * fromScratch is passed to the task as its progress flag.
     */
    @Override
    protected void loadData(boolean fromScratch)
    {
        (new WeekChartLoadTask(this, fromScratch)).execute(0);
    }

}
