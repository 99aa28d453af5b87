/*
 * Computes worked time, extra time and a progress percentage for the day containing the current
 * time and publishes them as the /wheel_data data item. Worked and extra time are shown either as
 * decimal hours or as a duration, depending on the decimal-time preference. Extra time stays empty
 * unless worked hours exceed the standard hours for that weekday. The map is sent through the
 * callbacks' client with a WheelChartSendCallback attached.
 */
package net.obrevan.minigroup.workingtime.services;

import android.os.AsyncTask;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.obrevan.minigroup.workingtime.backup.TimeUtils;
import net.obrevan.minigroup.workingtime.model.WorkDay;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;

class WheelChartTask extends AsyncTask {

    final WheelChartConnectionCallbacks callbacks;

    WheelChartTask(WheelChartConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
    }

    @Override
    protected Object doInBackground(Object... params) {

        try {
            Calendar startDate = Calendar.getInstance(Locale.getDefault());

            WorkDay workDay = new WorkDay(
                    startDate.getTimeInMillis(),
                    AppPreferences.getHoursRound(callbacks.service.getApplicationContext())
            );
            // Called once, before any worked-time getter below, so every figure is taken from the
            // same WorkDay.
            workDay.queryEvents();

            /**  Calculate and format daily work **/
            String dailyWorkedTime, dailyExtraTime;
            boolean decimalTime = AppPreferences.isDecimalTime(callbacks.service);

            dailyWorkedTime = decimalTime ? TimeUtils.formatHoursUnit(
                    workDay.getWorkedHours(callbacks.service),
                    callbacks.service,
                    true)
                    : TimeUtils.formatDuration(workDay.getWorkedMillis());

            Double dailyWorkedHours = workDay.getWorkedHours(callbacks.service);
            Long dailyWorkedMillis = workDay.getWorkedMillis();
            // Extra time is computed both in hours and in millis: the hours value decides whether
            // any extra is shown, and the millis value only feeds the duration format.
            Double dailyExtraHours = (dailyWorkedHours - AppPreferences.getStandardDayHour(callbacks.service, workDay.getWeekdayIndex()));
            Long dailyExtraMillis = (dailyWorkedMillis - TimeUtils.decimalHoursToMillis(AppPreferences.getStandardDayHour(callbacks.service, workDay.getWeekdayIndex())));

            // A day at or under the standard, where the difference is zero or negative, gets an
            // empty string rather than a negative figure.
            if (dailyExtraHours > 0)
                dailyExtraTime = decimalTime ? TimeUtils.formatHoursUnit(dailyExtraHours, callbacks.service, false)
                        : TimeUtils.formatDuration(dailyExtraMillis);
            else
                dailyExtraTime = "";

            /* Calculate progress percentage of the day work */
            Long standardMillis = TimeUtils.decimalHoursToMillis(
                    AppPreferences.getStandardDayHour(callbacks.service.getApplicationContext(), workDay.getWeekdayIndex()));
            Long workedMillis = workDay.getWorkedMillis();

            /** Set work percentage **/
            float dailyProgress = 0;
            // A weekday with zero standard hours leaves the progress at 0 instead of dividing by
            // zero.
            if (standardMillis > 0) {
                // The result is a percentage and is not capped. For example, 6 h worked against an
                // 8 h standard gives 21,600,000 × 100 / 28,800,000 = 75, and 10 h gives 125. The
                // leading 1f makes the product a float, so multiplying by 100 cannot overflow a
                // long.
                dailyProgress = (1f * workedMillis * 100f / standardMillis);
            }

            PutDataMapRequest putDataReq = PutDataMapRequest.create("/wheel_data");
            DataMap dataMap = putDataReq.getDataMap();
            dataMap.putString("wheel_standard_hours", dailyWorkedTime);
            dataMap.putString("wheel_extra_hours", dailyExtraTime);
            dataMap.putFloat("wheel_percentage", dailyProgress);
            // The send time makes each put differ from the previous one, even when the figures are
            // unchanged.
            dataMap.putLong("time", new Date().getTime());
            Wearable.DataApi.putDataItem(callbacks.apiClient, putDataReq.asPutDataRequest())
                    .setResultCallback(new WheelChartSendCallback(this));

        }
        catch (Exception e) {

        }
        return null;
    }

}
