/*
 * Loads one week of days for WeekEventListFragment. From the fragment's calendar it finds the
 * week's first day at midnight, runs one database query for events in the seven days from there,
 * and wraps each day with that shared event list in a WorkDay. onPostExecute passes the list to
 * the inherited bindEvents.
 */
package net.obrevan.minigroup.workingtime.ui;

import java.util.ArrayList;
import java.util.Calendar;

import net.obrevan.minigroup.workingtime.application.AtWorkApplication;
import net.obrevan.minigroup.workingtime.model.WorkDay;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;

public class WeekEventListLoadTask extends MonthEventsLoadTask
{

    public WeekEventListLoadTask(WeekEventListFragment fragment, boolean showLoading)
    {
        super(fragment, showLoading);
        this.fragment = fragment;
    }

    @Override
    protected ArrayList buildDayEvents(Object... params)
    {
        // A clone, so snapping to the week start leaves the fragment's calendar on its anchor.
        Calendar c = (Calendar)fragment.calendar.clone();
        // Anchor Thursday 10 January with Monday first gives Monday 7 January 00:00 to Monday 14
        // January 00:00.
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        Long from = c.getTimeInMillis();
        // Start index for the day loop. Each day is counted from the week start, so a week across
        // New Year keeps its dates.
        int position = c.get(Calendar.DAY_OF_YEAR);
        c.add(Calendar.DAY_OF_YEAR, 7);
        Long to = c.getTimeInMillis();
        ArrayList result = AtWorkApplication.getDatabase().getEventsBetween(from, to);
        // 0 rounding is used if the activity is gone, since AppPreferences reads through it.
        Long hoursRound = 0L;
        if (fragment.activity != null)
            hoursRound = AppPreferences.getHoursRound(fragment.activity);
        ArrayList days = new ArrayList();
        int i = position;
        for(int last = i + 7; i < last; i++)
        {
            // Resetting to from each pass keeps steps from adding up; i - position runs 0 to 6,
            // one entry per weekday.
            c.setTimeInMillis(from);
            c.add(Calendar.DAY_OF_YEAR, i - position);
            days.add(new WorkDay(c.getTimeInMillis(), hoursRound, result));
        }

        return days;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return buildDayEvents(params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        bindEvents((ArrayList)result);
    }

    @Override
    protected void bindEvents(ArrayList days)
    {
        super.bindEvents(days);
    }

    final WeekEventListFragment fragment;
}
