/*
 * Reloads the events of the fragment's current day in the background and fills the day details
 * screen with them. loadDay queries owner.day in place and returns that same object. showDay then
 * runs on the main thread, and only while an activity is attached: it sets up the event list or
 * the empty view, hooks up the floating add button, and writes the worked, extra, standard, pause
 * and per-session totals. Each figure is shown either as decimal hours with a unit or as a
 * duration from milliseconds, as owner.decimalTime selects. The task reads and writes many
 * DayDetailsFragment fields directly.
 */
package net.obrevan.minigroup.workingtime.ui;

import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.adapter.EventListAdapter;
import net.obrevan.minigroup.workingtime.backup.TimeUtils;
import net.obrevan.minigroup.workingtime.model.Event;
import net.obrevan.minigroup.workingtime.model.WorkDay;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;

class DayLoadTask extends AsyncTask {
    final DayDetailsFragment owner;

    DayLoadTask(DayDetailsFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected WorkDay doInBackground(Object[] params) {
        return loadDay(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showDay((WorkDay) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The progress bar and the empty view are both hidden before the query; showDay then
        // decides whether the list or the empty view becomes visible.
        owner.progressBar.setVisibility(View.GONE);
        owner.emptyView.setVisibility(View.GONE);
    }

    protected WorkDay loadDay(Object... params) {
        // queryEvents fills owner.day itself, so the result and the fragment share one WorkDay
        // object.
        owner.day.queryEvents();
        return owner.day;
    }

    protected void showDay(WorkDay result) {
        super.onPostExecute(result);
        // A detached fragment has no activity; in that case the whole update is skipped and no
        // view is touched.
        if (owner.activity != null) {
            if (result != null && result.hasEvents()) {
                // The fragment also serves as the adapter's callback owner and as its item-click
                // listener.
                owner.adapter = new EventListAdapter(owner.savedState, owner.activity, R.layout.list_item_event,
                    result.getEvents(), owner.getFragmentManager(), owner);
                owner.adapter.setAdapterView(owner.listView);
                owner.adapter.setOnItemClickListener(owner);
                owner.emptyView.setVisibility(View.GONE);
                owner.listView.setVisibility(View.VISIBLE);
                // Selecting the last position scrolls to the final event in the list; with 4
                // events this selects index 3.
                owner.listView.setSelection(owner.adapter.getCount() - 1);
            } else {
                // An adapter with an empty list is set so that rows from an earlier load are not
                // kept.
                owner.listView.setAdapter(new EventListAdapter(owner.savedState, owner.activity, R.layout.list_item_event,
                    new ArrayList<Event>(), owner.getFragmentManager(), owner));
                owner.emptyView.setText(owner.getString(R.string.no_events));
                owner.emptyView.setVisibility(View.VISIBLE);
                owner.listView.setVisibility(View.GONE);
            }

            FloatingActionButton fabButton = (FloatingActionButton) owner.rootView.findViewById(R.id.fab);
            // The layout may lack the button. When present, it is attached to the list view and
            // opens the add-event dialog.
            if (fabButton != null) {
                fabButton.attachToListView(owner.listView);
                fabButton.setOnClickListener(new FabClickListener(this));
            }

            Double hours = owner.day.getWorkedHours(owner.activity);
            Long millis = owner.day.getWorkedMillis();

            TextView totalHoursTextView = (TextView) owner.rootView.findViewById(R.id.day_total_hours);
            // When decimalTime is set, values show as decimal hours with a unit. Otherwise they show
            // as durations built from milliseconds.
            if (owner.decimalTime) {
                totalHoursTextView.setText(TimeUtils.formatHoursWithUnit(hours, owner.activity));
            } else {
                totalHoursTextView.setText(TimeUtils.formatDuration(millis));
            }

            TextView extraHoursTextView = (TextView) owner.rootView.findViewById(R.id.day_extra_hours);
            // Extra time is what was worked beyond the configured standard hours for this weekday,
            // clamped below at zero.
            Double extraHours = hours - AppPreferences.getStandardDayHour(owner.activity,
                owner.day.getWeekdayIndex());
            // The millisecond path repeats the same calculation with the standard hours converted
            // to milliseconds, so the duration display works from milliseconds throughout.
            Long extraMillis = millis - TimeUtils.decimalHoursToMillis(AppPreferences.getStandardDayHour(owner.activity,
                owner.day.getWeekdayIndex()));
            if (extraHours < 0) {
                extraHours = 0.0;
            }
            if (extraMillis < 0) {
                extraMillis = 0L;
            }
            if (owner.decimalTime) {
                extraHoursTextView.setText(TimeUtils.formatHoursWithUnit(extraHours, owner.activity));
            } else {
                extraHoursTextView.setText(TimeUtils.formatDuration(extraMillis));
            }

            TextView standardHoursTextView = (TextView) owner.rootView.findViewById(R.id.day_standard_hours);
            // Standard time is the worked time minus the extra. With 9.5 h worked and 8 h
            // standard, extra is 1.5 and standard is 8; with 6 h worked, extra is 0 and standard
            // is 6.
            Double standardHours = hours - extraHours;
            Long standardMillis = millis - extraMillis;
            if (owner.decimalTime) {
                standardHoursTextView.setText(TimeUtils.formatHoursWithUnit(standardHours, owner.activity));
            } else {
                standardHoursTextView.setText(TimeUtils.formatDuration(standardMillis));
            }

            // The session lengths are decimal hours; they are converted to milliseconds for the
            // duration display.
            Double[] sessions = owner.day.getPauses();
            // Session rows are built only for two or more sessions. The container is emptied first
            // so a reload neither duplicates nor keeps old rows.
            LinearLayout sessionLayout = (LinearLayout) owner.rootView.findViewById(R.id.day_sessions);
            sessionLayout.removeAllViews();
            if (sessions.length > 1) {
                LayoutInflater inflater;
                for (int i = 0; i < sessions.length; i++) {
                    inflater = owner.activity.getLayoutInflater();
                    View pauseView = inflater.inflate(R.layout.layout_session, null);
                    ((TextView) pauseView.findViewById(R.id.day_session_label)).setText(String.format(
                        owner.activity.getString(R.string.session), i + 1));
                    TextView sessionHoursTextView = (TextView) pauseView.findViewById(R.id.day_session_hours);
                    if (owner.decimalTime) {
                        sessionHoursTextView.setText(TimeUtils.formatHoursWithUnit(sessions[i], owner.activity));
                    } else {
                        sessionHoursTextView.setText(TimeUtils.formatDuration(TimeUtils.decimalHoursToMillis(sessions[i])));
                    }
                    sessionLayout.addView(pauseView);
                }
            }

            TextView pauseHoursTextView = (TextView) owner.rootView.findViewById(R.id.day_pause_hours);
            if (owner.decimalTime) {
                pauseHoursTextView.setText(TimeUtils.formatHoursWithUnit(owner.day.getBreakHours(), owner.activity));
            } else {
                pauseHoursTextView.setText(TimeUtils.formatDuration(owner.day.getBreakMillis()));
            }

            // When the extra-time preference is off, the extra-hours block is hidden; the null
            // check allows for layouts that lack it.
            if (!AppPreferences.isExtraTime(owner.activity)) {
                LinearLayout extraTimeLayout = (LinearLayout) owner.rootView.findViewById(R.id.layout_extra_time);
                if (extraTimeLayout != null) {
                    extraTimeLayout.setVisibility(View.GONE);
                }
            }

            // This rebuilds the options menu once the day has loaded; invalidateOptionsMenu exists
            // only from API 11.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                owner.activity.invalidateOptionsMenu();
            }
        }
    }
}
