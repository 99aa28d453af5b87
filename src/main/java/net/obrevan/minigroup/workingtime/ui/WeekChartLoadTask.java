package net.obrevan.minigroup.workingtime.ui;

import java.util.ArrayList;
import java.util.Calendar;

import net.obrevan.minigroup.workingtime.application.AtWorkApplication;
import net.obrevan.minigroup.workingtime.model.WorkDay;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;

/**
 * Builds seven WorkDay entries for the week that holds the fragment's anchor date.
 */
public class WeekChartLoadTask extends MonthDataTask {
    final WeekChartFragment fragment;

    public WeekChartLoadTask(WeekChartFragment weekchartfragment, boolean flag)
    {
        super(weekchartfragment, flag);
        fragment = weekchartfragment;
    }

	@Override
	protected ArrayList computeMonthData(Object... params) {
        // Works on a clone, so moving to the week start leaves the fragment's anchor untouched.
        Calendar c = (Calendar) fragment.calendar.clone();
        // Fields 7, 11, 12 and 13 are DAY_OF_WEEK, HOUR_OF_DAY, MINUTE and SECOND. With Sunday as
        // the first day, an anchor of Wednesday 16 January gives from = Sunday 13 January 00:00
        // and to = Sunday 20 January 00:00.
        c.set(7, c.getFirstDayOfWeek());
        c.set(11, 0);
        c.set(12, 0);
        c.set(13, 0);
        Long from = Long.valueOf(c.getTimeInMillis());
        // Day of year of the week start. Each day below is the week start plus 0 to 6 days, so a
        // week across New Year keeps its dates.
        int position = c.get(6);
        c.add(6, 7);
        Long to = Long.valueOf(c.getTimeInMillis());
        ArrayList result = AtWorkApplication.getDatabase().getEventsBetween(from, to);
        Long hoursRound = Long.valueOf(0L);
        // Without an attached activity, the rounding stays 0.
        if (fragment.activity != null)
            hoursRound = AppPreferences.getHoursRound(fragment.activity);
        ArrayList days = new ArrayList();
        int i = position;
        int len1 = i + 7;
        for (; i < len1; i++)
        {
            c.setTimeInMillis(from.longValue());
            c.add(6, i - position);
            // Every day receives the whole week's event list.
            days.add(new WorkDay(Long.valueOf(c.getTimeInMillis()), hoursRound, result));
        }

        return days;
    }

    @Override
    protected void showChart(ArrayList days) {
		super.showChart(days);
	}

	@Override
	protected ArrayList doInBackground(Object[] params) {
		return computeMonthData(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showChart((ArrayList) result);
	}
}
