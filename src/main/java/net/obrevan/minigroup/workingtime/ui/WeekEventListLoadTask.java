package net.obrevan.minigroup.workingtime.ui;

import java.util.ArrayList;
import java.util.Calendar;

import net.obrevan.minigroup.workingtime.application.AtWorkApplication;
import net.obrevan.minigroup.workingtime.model.WorkDay;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;

/**
 * Loads the events of the seven days in the week that holds the fragment's anchor date, then binds
 * them to the list.
 */
public class WeekEventListLoadTask extends MonthEventsLoadTask
{

    public WeekEventListLoadTask(WeekEventListFragment wefrag, boolean flag)
    {
        super(wefrag, flag);
        fragment = wefrag;
    }

    @Override
    protected ArrayList buildDayEvents(Object... params)
    {
        // Cloned, so the fragment's own anchor keeps its date and time.
        Calendar c = (Calendar)fragment.calendar.clone();
        // 7, 11, 12 and 13 are DAY_OF_WEEK, HOUR_OF_DAY, MINUTE and SECOND. Anchor Thursday 10
        // January with Monday first gives Monday 7 January 00:00 to Monday 14 January 00:00.
        c.set(7, c.getFirstDayOfWeek());
        c.set(11, 0);
        c.set(12, 0);
        c.set(13, 0);
        Long from = Long.valueOf(c.getTimeInMillis());
        // Start index for the day loop. Each day is counted from the week start, so a week across
        // New Year keeps its dates.
        int position = c.get(6);
        c.add(6, 7);
        Long to = Long.valueOf(c.getTimeInMillis());
        ArrayList result = AtWorkApplication.getDatabase().getEventsBetween(from, to);
        Long hoursRound = Long.valueOf(0L);
        // When the activity is detached, the rounding falls back to 0.
        if (fragment.activity != null)
            hoursRound = AppPreferences.getHoursRound(fragment.activity);
        ArrayList days = new ArrayList();
        int i = position;
        for(int last = i + 7; i < last; i++)
        {
            c.setTimeInMillis(from.longValue());
            c.add(6, i - position);
            // Each day gets the full list fetched for the week.
            days.add(new WorkDay(Long.valueOf(c.getTimeInMillis()), hoursRound, result));
        }

        return days;
    }

    @Override
    protected Object doInBackground(Object params[])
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
