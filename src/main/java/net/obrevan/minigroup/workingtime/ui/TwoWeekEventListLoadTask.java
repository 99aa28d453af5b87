package net.obrevan.minigroup.workingtime.ui;

import java.util.ArrayList;
import java.util.Calendar;

import net.obrevan.minigroup.workingtime.application.AtWorkApplication;
import net.obrevan.minigroup.workingtime.model.WorkDay;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;

/**
 * Loads fourteen days of events, starting at the week that holds the fragment's anchor date, and
 * binds them to the list.
 */
public class TwoWeekEventListLoadTask extends MonthEventsLoadTask
{

    public TwoWeekEventListLoadTask(BiWeekEventListFragment wefrag, boolean flag)
    {
        super(wefrag, flag);
        fragment = wefrag;
    }

    @Override
    protected ArrayList buildDayEvents(Object... params)
    {
        // Cloned, so the fragment's anchor is left unchanged.
        Calendar c = (Calendar)fragment.calendar.clone();
        // 7, 11, 12 and 13 are DAY_OF_WEEK, HOUR_OF_DAY, MINUTE and SECOND. Anchor Wednesday 16
        // January with Sunday first gives Sunday 13 January 00:00 to Sunday 27 January 00:00.
        c.set(7, c.getFirstDayOfWeek());
        c.set(11, 0);
        c.set(12, 0);
        c.set(13, 0);
        Long from = Long.valueOf(c.getTimeInMillis());
        // First day-of-year index. The loop covers it and the next 13 days, each counted from the
        // first, so the two weeks may run across New Year.
        int position = c.get(6);
        c.add(6, 14);
        Long to = Long.valueOf(c.getTimeInMillis());
        ArrayList result = AtWorkApplication.getDatabase().getEventsBetween(from, to);
        Long hoursRound = Long.valueOf(0L);
        // With no attached activity, the rounding stays 0.
        if (fragment.activity != null)
            hoursRound = AppPreferences.getHoursRound(fragment.activity);
        ArrayList days = new ArrayList();
        int i = position;
        for(int last = i + 14; i < last; i++)
        {
            c.setTimeInMillis(from.longValue());
            c.add(6, i - position);
            // Each day receives the complete two-week event list.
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

    final BiWeekEventListFragment fragment;
}
