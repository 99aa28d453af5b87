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

    public WeekChartLoadTask(WeekChartFragment fragment, boolean showProgress)
    {
        super(fragment, showProgress);
        this.fragment = fragment;
    }

	@Override
	protected ArrayList computeMonthData(Object... params) {
        // Works on a clone, so moving to the week start leaves the fragment's anchor untouched.
        Calendar c = (Calendar) fragment.calendar.clone();
        // With Sunday as the first day, an anchor of Wednesday 16 January gives from = Sunday 13
        // January 00:00 and to = Sunday 20 January 00:00.
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        Long from = c.getTimeInMillis();
        // Day of year of the week start. Each day below is the week start plus 0 to 6 days, so a
        // week across New Year keeps its dates.
        int position = c.get(Calendar.DAY_OF_YEAR);
        c.add(Calendar.DAY_OF_YEAR, 7);
        Long to = c.getTimeInMillis();
        ArrayList result = AtWorkApplication.getDatabase().getEventsBetween(from, to);
        Long hoursRound = 0L;
        // Without an attached activity, the rounding stays 0.
        if (fragment.activity != null)
            hoursRound = AppPreferences.getHoursRound(fragment.activity);
        ArrayList days = new ArrayList();
        int i = position;
        for (int last = i + 7; i < last; i++)
        {
            c.setTimeInMillis(from);
            c.add(Calendar.DAY_OF_YEAR, i - position);
            // Every day receives the whole week's event list.
            days.add(new WorkDay(c.getTimeInMillis(), hoursRound, result));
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
