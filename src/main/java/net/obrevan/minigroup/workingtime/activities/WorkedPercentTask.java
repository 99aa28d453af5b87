/*
 * Works out, off the main thread, how much of today's standard working time has been worked and
 * shows it on the activity's wheel indicator. The view is found in onPreExecute, computePercent
 * runs in the background, and showPercent updates the wheel afterwards. The activity's
 * animateWheel flag makes only the first display animate.
 */
package net.obrevan.minigroup.workingtime.activities;

import android.os.AsyncTask;
import android.view.View;

import com.dlazaro66.wheelindicatorview.WheelIndicatorItem;
import com.dlazaro66.wheelindicatorview.WheelIndicatorView;

import java.util.Calendar;
import java.util.Locale;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.model.WorkDay;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;
import net.obrevan.minigroup.workingtime.backup.TimeUtils;

class WorkedPercentTask extends AsyncTask<Object, Object, Float> {

    final EventActivity activity;
    private WheelIndicatorView wheelIndicator;

    WorkedPercentTask(EventActivity a) { activity = a; }

    @Override protected Float doInBackground(Object... args) {
        return computePercent(args); }

    @Override protected void onPostExecute(Float percent) {
        showPercent(percent); }

    @Override protected void onPreExecute() {
        super.onPreExecute();
        // The view is found here because onPreExecute runs on the main thread before the
        // background step.
        wheelIndicator = (WheelIndicatorView) activity.findViewById(R.id.wheel_indicator_view); }

    protected Float computePercent(Object... args) {

        WorkDay workDay = new WorkDay(Calendar.getInstance(Locale.getDefault()).getTimeInMillis(),
                AppPreferences.getHoursRound(activity.context));
        workDay.queryEvents();
        Long standardMillis = TimeUtils.decimalHoursToMillis(
                AppPreferences.getStandardDayHour(activity.context, workDay.getWeekdayIndex()));
        Long workedMillis = workDay.getWorkedMillis();
        // Example: 21,600,000 ms worked against a standard of 28,800,000 ms gives 75. A standard
        // of zero gives 0 instead of dividing by zero. The result can exceed 100.
        return (standardMillis > 0) ? 1f * workedMillis * 100f / standardMillis : 0f;
    }

    protected void showPercent(Float percent) {

        super.onPostExecute(percent);
        // A percent of zero changes nothing on the wheel; otherwise Math.round turns, say, 74.6
        // into 75.
        if (percent > 0) {

            wheelIndicator.setVisibility(View.VISIBLE);
            wheelIndicator.setFilledPercent(Math.round(percent));
            wheelIndicator.addWheelIndicatorItem(new WheelIndicatorItem(100f,
                    activity.getResources().getColor(R.color.light_grey)));

            if (activity.animateWheel) { wheelIndicator.startItemsAnimation(); activity.animateWheel = false; }
            else { wheelIndicator.notifyDataSetChanged(); }
        }
    }
}
