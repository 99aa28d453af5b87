/*
 * Loads one month of events off the main thread and draws them as a line chart in the owning
 * MonthChartFragment. computeMonthData runs in the background: it fetches the month's events once,
 * then builds one WorkDay per calendar day from them. showChart runs on the main thread. It stores
 * the list in owner.entries for entry clicks and plots two sets: the worked hours per day and the
 * standard hours for each day's weekday. The task shares owner.calendar, owner.activity and the
 * owner's views, and changes nothing visible once the activity has been detached.
 */
package net.obrevan.minigroup.workingtime.ui;

import android.os.AsyncTask;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.application.AtWorkApplication;
import net.obrevan.minigroup.workingtime.backup.TimeUtils;
import net.obrevan.minigroup.workingtime.model.WorkDay;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;

/**
 * The month loading task.
 */
public class MonthDataTask extends AsyncTask {
    final MonthChartFragment owner;
    /**
     * When false, the chart is refreshed in place without first being hidden behind the progress
     * bar.
     */
    private final boolean showProgress;

    @Override
    protected ArrayList doInBackground(Object[] params) {
        return computeMonthData(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showChart((ArrayList) result);
    }

    public MonthDataTask(MonthChartFragment owner, boolean showProgress) {
        super();
        this.owner = owner;
        this.showProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showProgress) {
            owner.progressBar.setVisibility(View.VISIBLE);
            owner.emptyView.setVisibility(View.GONE);
            owner.chartView.setVisibility(View.GONE);
        }
    }

    protected ArrayList computeMonthData(Object... params) {
        int year = owner.calendar.get(Calendar.YEAR);
        int month = owner.calendar.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based and the query receives month + 1, so March (2) is passed as
        // 3.
        ArrayList events = AtWorkApplication.getDatabase().getEventsByYearMonth(year, month + 1);
        // getActualMaximum gives the month's real length, for example 29 for February 2016 or 31
        // for March.
        int maxDays = owner.calendar.getActualMaximum(Calendar.DATE);
        // Without an activity the preference cannot be read, so hoursRound stays 0.
        Long hoursRound = 0l;
        if (owner.activity != null) {
            hoursRound = AppPreferences.getHoursRound(owner.activity);
        }
        ArrayList<WorkDay> days = new ArrayList<WorkDay>();
        for (int i = 1; i <= maxDays; i++) {
            // Setting DATE on the shared calendar leaves it on the month's last day after the
            // loop; YEAR and MONTH stay unchanged, and the export menu and later loads read them.
            owner.calendar.set(Calendar.DATE, i);
            // Every WorkDay receives the whole month's event list together with the rounding
            // interval.
            days.add(new WorkDay(owner.calendar.getTimeInMillis(), hoursRound, events));
        }
        return days;
    }

    protected void showChart(ArrayList result) {
        super.onPostExecute(result);
        // When the fragment was detached while the task ran, no view or resource is touched.
        if (owner.activity != null) {
            owner.progressBar.setVisibility(View.GONE);
            if ((result == null || result.isEmpty()) || (owner.activity == null)) {
                owner.chartView.setVisibility(View.VISIBLE);
                owner.emptyView.setVisibility(View.VISIBLE);
            } else {
                // Storing the list lets ChartEntryClickListener map entry index i to day i + 1.
                owner.entries = result;
                // reset clears the sets of an earlier load, so repeated loads do not stack extra
                // lines.
                owner.chartView.reset();
                Double[] standardTimes = AppPreferences.getStandardDayHours(owner.activity);
                com.db.chart.model.LineSet workedSet = new com.db.chart.model.LineSet();
                com.db.chart.model.LineSet standardSet = new com.db.chart.model.LineSet();
                for (int i = 0; i < result.size(); i++) {
                    WorkDay day = (WorkDay) result.get(i);
                    String label;
                    if (owner.showAllLabels) {
                        label = day.getShortDate();
                    } else {
                        // Only every fourth point is labelled: indexes 0, 4, 8 and so on, which
                        // are days 1, 5, 9 and onward.
                        label = i % 4 == 0 ? day.getShortDate() : "";
                    }
                    // Worked milliseconds are converted to decimal hours to match the hour-scaled
                    // y axis.
                    workedSet.addPoint(label, TimeUtils.toDecimalHours(day.getWorkedMillis()).floatValue());
                    // standardTimes is indexed by the day's weekday index, so the grey line
                    // follows the standard hours set for each weekday.
                    standardSet.addPoint("", standardTimes[day.getWeekdayIndex()].floatValue());
                }
                workedSet.setSmooth(true).setDotsColor(owner.activity.getResources().getColor(R.color.white))
                    .setDotsRadius(com.db.chart.Tools.fromDpToPx(3f))
                    .setColor(owner.activity.getResources().getColor(R.color.white))
                    .setFill(owner.activity.getResources().getColor(R.color.transparent_white))
                    .setThickness(com.db.chart.Tools.fromDpToPx(1f));

                owner.chartView.addData(workedSet);
                standardSet.setColor(owner.activity.getResources().getColor(R.color.very_light_grey))
                    .setThickness(0.1f)
                    .setSmooth(false)
                    .setFill(owner.activity.getResources().getColor(R.color.transparent_grey));

                owner.chartView.addData(standardSet);
                owner.chartView.setBorderSpacing(com.db.chart.Tools.fromDpToPx(10f))
                    .setGrid(com.db.chart.view.ChartView.GridType.HORIZONTAL, owner.paint)
                    .setXAxis(false)
                    .setYLabels(com.db.chart.view.AxisController.LabelPosition.OUTSIDE)
                    .setYAxis(false)
                    .setXLabels(com.db.chart.view.AxisController.LabelPosition.OUTSIDE)
                    .setAxisBorderValues(0, 16, 2)
                    .setLabelsFormat(new DecimalFormat("##'h'"));
                owner.chartView.show(1);
                com.db.chart.view.animation.Animation noop_animation = new com.db.chart.view.animation.Animation(10);
                owner.chartView.show(noop_animation);
                owner.emptyView.setVisibility(View.GONE);
                owner.chartView.setVisibility(View.VISIBLE);
            }
        }
    }
}
