/*
 * Loads two weeks of days for BiWeekEventListFragment. It finds the start of the week holding the
 * fragment's calendar, reads all events for the 14 days that follow in one database query, then
 * builds one WorkDay per day from that shared list. onPostExecute passes the list to the inherited
 * bindEvents.
 */
package net.obrevan.minigroup.workingtime.ui;

import java.util.ArrayList;
import java.util.Calendar;

import net.obrevan.minigroup.workingtime.application.AtWorkApplication;
import net.obrevan.minigroup.workingtime.model.WorkDay;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;

public class TwoWeekEventListLoadTask extends MonthEventsLoadTask
{

    public TwoWeekEventListLoadTask(BiWeekEventListFragment fragment, boolean showLoading)
    {
        super(fragment, showLoading);
        this.fragment = fragment;
    }

    @Override
    protected ArrayList buildDayEvents(Object... params)
    {
        // Cloned so snapping to the week start leaves the fragment's own calendar on its anchor.
        Calendar c = (Calendar)fragment.calendar.clone();
        // Anchor Wednesday 16 January with Sunday first gives Sunday 13 January 00:00 to Sunday 27
        // January 00:00.
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        Long from = c.getTimeInMillis();
        // First day-of-year index. The loop covers it and the next 13 days, each counted from the
        // first, so the two weeks may run across New Year.
        int position = c.get(Calendar.DAY_OF_YEAR);
        c.add(Calendar.DAY_OF_YEAR, 14);
        Long to = c.getTimeInMillis();
        // One query spans both weeks, and every WorkDay below receives this same list.
        ArrayList result = AtWorkApplication.getDatabase().getEventsBetween(from, to);
        // Rounding falls back to 0 when the fragment has lost its activity, since AppPreferences
        // needs it, so a load finishing after detach still builds days.
        Long hoursRound = 0L;
        if (fragment.activity != null)
            hoursRound = AppPreferences.getHoursRound(fragment.activity);
        ArrayList days = new ArrayList();
        int i = position;
        for(int last = i + 14; i < last; i++)
        {
            // Resetting to from on each pass keeps the steps from adding up; i - position runs
            // from 0 to 13.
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

    final BiWeekEventListFragment fragment;
}
