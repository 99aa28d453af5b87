/*
 * Builds one worked-time string per day of the month a watch asks for and publishes the list as
 * the /events data item. The request JSON comes from the message stored on the callbacks and
 * supplies year, month and position. The month's events are loaded once, and every day gets a
 * WorkDay built from that shared list. Each day's text is either decimal hours or a duration,
 * depending on the preference, or empty when nothing was worked. The list, the echoed position and
 * the current time go into the data map, which is sent through the callbacks' client with a
 * MonthEventsSendCallback attached.
 */
package net.obrevan.minigroup.workingtime.services;

import android.os.AsyncTask;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.obrevan.minigroup.workingtime.application.AtWorkApplication;
import net.obrevan.minigroup.workingtime.backup.TimeUtils;
import net.obrevan.minigroup.workingtime.model.Event;
import net.obrevan.minigroup.workingtime.model.WorkDay;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;

import org.json.JSONObject;

class MonthEventsTask extends AsyncTask {

    final MonthEventsConnectionCallbacks callbacks;

    MonthEventsTask(MonthEventsConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            // The message payload is decoded with the platform default charset and must be a JSON
            // object with integer year, month and position keys; a missing key throws and ends the
            // task before anything is sent.
            JSONObject json = new JSONObject(new String(callbacks.messageEvent.getData()));

            Calendar month = Calendar.getInstance(Locale.getDefault());
            // From the 1st, so today's day number can't carry a shorter month into the next one.
            month.set(Calendar.DAY_OF_MONTH, 1);
            month.set(Calendar.YEAR, json.getInt("year"));
            // The value is applied as a 0-based Calendar month, so 0 means January, and the query
            // below receives it plus one, 1 for January.
            month.set(Calendar.MONTH, json.getInt("month"));

            ArrayList<Event> events = AtWorkApplication.getDatabase().getEventsByYearMonth(
                    month.get(Calendar.YEAR),
                    month.get(Calendar.MONTH)+1);

            // This is the real length of the chosen month, for example 29 for February of a leap
            // year, so the list gets exactly one entry per calendar day.
            int maxDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            Long hoursRound = AppPreferences.getHoursRound(callbacks.service);

            ArrayList<WorkDay> workDays = new ArrayList<WorkDay>();
            for (int i = 1; i <= maxDay; i++) {
                // Only the day field changes; the time of day stays at the moment getInstance was
                // called.
                month.set(Calendar.DAY_OF_MONTH, i);
                workDays.add(new WorkDay(month.getTimeInMillis(), hoursRound, events));
            }

            ArrayList<String> hoursWorking = new ArrayList<String>();
            boolean decimal = AppPreferences.isDecimalTime(callbacks.service);
            for (int i = 0; i < workDays.size(); i++) {
                // Days without worked time still add an entry, an empty string, so index i always
                // stands for day i + 1.
                if (workDays.get(i).getWorkedMillis() > 0) {
                    if (decimal)
                        hoursWorking.add(TimeUtils.formatHoursUnit(workDays.get(i).getWorkedHours(callbacks.service), callbacks.service, false));
                    else
                        hoursWorking.add(TimeUtils.formatDuration(workDays.get(i).getWorkedMillis()));
                }
                else
                    hoursWorking.add("");
            }

            PutDataMapRequest putDataReq = PutDataMapRequest.create("/events");
            DataMap dataMap = putDataReq.getDataMap();
            dataMap.putStringArrayList("hours", hoursWorking);
            // The position from the request is echoed back unchanged.
            dataMap.putInt("position", json.getInt("position"));
            // The send time makes each put differ from the previous one, even when the hours list
            // is identical.
            dataMap.putLong("time", new Date().getTime());
            Wearable.DataApi.putDataItem(callbacks.apiClient, putDataReq.asPutDataRequest())
                    .setResultCallback(new MonthEventsSendCallback(this));

        }
        catch (Exception e) {

        }
        return null;
    }

}
