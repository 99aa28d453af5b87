/*
 * Loads one month of WorkDay entries off the main thread and binds them to the owning
 * MonthEventListFragment. onPreExecute can swap the list for a progress bar. doInBackground
 * queries the database for the fragment's year and month and builds one WorkDay for each calendar
 * day. onPostExecute fills the list, restores scrolling, writes the month totals into the footer
 * and wires its click listeners. The task reads and changes the fragment's fields directly,
 * including its calendar, and when it finishes it schedules ShowFooterRunnable.
 */
package net.obrevan.minigroup.workingtime.ui;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.b.a.EdgePanel;
import com.b.a.PanelPosition;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.adapter.DayEventAdapter;
import net.obrevan.minigroup.workingtime.application.AtWorkApplication;
import net.obrevan.minigroup.workingtime.backup.TimeUtils;
import net.obrevan.minigroup.workingtime.model.TimeTotals;
import net.obrevan.minigroup.workingtime.model.WorkDay;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;

public class MonthEventsLoadTask extends AsyncTask {
    final MonthEventListFragment fragment;
    private final boolean showLoading;

    public MonthEventsLoadTask(MonthEventListFragment a, boolean showLoading) {
        super();
        this.fragment = a;
        this.showLoading = showLoading;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showLoading) {
            // The fragment passes true only on its first load; the list and the empty view stay
            // hidden until bindEvents decides which of them to show.
            this.fragment.loadingProgressBar.setVisibility(View.VISIBLE);
            this.fragment.emptyView.setVisibility(View.GONE);
            this.fragment.listView.setVisibility(View.GONE);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return buildDayEvents(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        bindEvents((ArrayList) result);
    }

    protected ArrayList buildDayEvents(Object... params) {
        // Calendar.MONTH is zero-based while the query takes 1 to 12, hence the +1; for example,
        // March is MONTH 2 and is queried as 3.
        ArrayList dbEvents = AtWorkApplication.getDatabase().getEventsByYearMonth(this.fragment.calendar.get
                (Calendar.YEAR), this.fragment.calendar.get(Calendar.MONTH
                ) + 1);

        final int maxDays = this.fragment.calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // A detached fragment has no context from which to read the preference, so rounding falls
        // back to 0.
        Long round = 0L;

        if (this.fragment.activity != null) {
            round = AppPreferences.getHoursRound(this.fragment.activity);
        }

        ArrayList result = new ArrayList();

        for (int dayIndex = 1; dayIndex <= maxDays; dayIndex++) {
            // This moves the fragment's shared calendar, so after the loop it sits on the last day
            // of the month, for example the 30th for April.
            this.fragment.calendar.set(Calendar.DATE, dayIndex);
            //create the day and add to result list
            result.add(new WorkDay(this.fragment.calendar.getTimeInMillis(), round, dbEvents));
        }

        return result;
    }

    protected void bindEvents(ArrayList events) {
        super.onPostExecute(events);

        if (this.fragment.activity != null) {
            this.fragment.loadingProgressBar.setVisibility(View.GONE);

            // The footer panel is attached to the list once and reused by every later load of this
            // fragment instance.
            if (this.fragment.footerPanel == null) {
                this.fragment.footerPanel = new EdgePanel(fragment.activity, PanelPosition.BOTTOM);
                this.fragment.footerView = this.fragment.footerPanel.attach(this.fragment.listView, R.layout
                        .layout_footer_day_event_details, new FooterViewListener(this));
                this.fragment.footerPanel.setDetailsView(fragment.footerView.findViewById(R.id.month_details));
            }

            // On an empty result the empty view is shown and the footer totals are not updated.
            if (events == null || events.isEmpty() || this.fragment.activity == null) {
                this.fragment.emptyView.setVisibility(View.VISIBLE);
                this.fragment.listView.setVisibility(View.GONE);
            } else {
                this.fragment.events = events;

                DayEventAdapter adapter = new DayEventAdapter(fragment.savedState, this.fragment.activity, R.layout
                        .list_item_day_event, events, fragment);

                adapter.setAdapterView(this.fragment.listView);
                adapter.setOnItemClickListener(this.fragment);

                this.fragment.emptyView.setVisibility(View.GONE);
                this.fragment.listView.setVisibility(View.VISIBLE);

                //restore the saved scroll position, or scroll to the current day
                Calendar currentDate = Calendar.getInstance(Locale.getDefault());

                // A scroll offset saved in onPause takes precedence; without one, only the current
                // month scrolls to today.
                if (this.fragment.savedScrollTop != -10000 && this.fragment.savedScrollPosition != -1) {
                    this.fragment.listView.setSelection(this.fragment.savedScrollPosition);
                    this.fragment.listView.setSelectionFromTop(this.fragment.savedScrollPosition,
                            this.fragment.savedScrollTop);
                } else if (currentDate.get(Calendar.MONTH) == this.fragment.calendar.get(Calendar.MONTH)
                        && currentDate.get(Calendar.YEAR) == this.fragment.calendar.get(Calendar.YEAR)) {
                    int selectedDay = currentDate.get(Calendar.DAY_OF_MONTH);

                    // List rows start at day 1, so today's row is the day of the month minus one;
                    // for example, the 15th is row 14, placed 400 pixels below the top of the
                    // list.
                    this.fragment.listView.setSelection(selectedDay - 1);
                    this.fragment.listView.setSelectionFromTop(selectedDay - 1, 400);
                }

                //****set the footer month totals

                TimeTotals totals = new TimeTotals(this.fragment.activity, events, AppPreferences
                        .getStandardDayHours(fragment.activity));

                TextView totalHoursView = (TextView) this.fragment.footerView.findViewById(R.id.month_total_hours);
                // The decimal flag was read in onAttach, so a changed preference applies only
                // after the fragment is attached again.
                if (fragment.decimalHours) {
                    // Only the total uses the formatter with a unit; the standard and overtime
                    // values below use formatHours.
                    totalHoursView.setText(TimeUtils.formatHoursWithUnit(totals.getTotalValue(), this.fragment
                            .activity));
                } else {
                    totalHoursView.setText(TimeUtils.formatDurationPadded(totals.getTotalMillis()));
                }

                // Calculate the standard hours
                TextView standardHoursView = (TextView) this.fragment.footerView.findViewById(R.id.month_standard_hours);
                if (fragment.decimalHours) {
                    standardHoursView.setText(TimeUtils.formatHours(totals.getRegularValue(), this.fragment
                            .activity));
                } else {
                    standardHoursView.setText(TimeUtils.formatDurationPadded(totals.getRegularMillis()));
                }

                // Calculate the extra hours
                TextView extraHoursView = (TextView) this.fragment.footerView.findViewById(R.id.month_extra_hours);
                if (fragment.decimalHours) {
                    extraHoursView.setText(TimeUtils.formatHours(totals.getOvertimeValue(), this.fragment.activity));
                } else {
                    extraHoursView.setText(TimeUtils.formatDurationPadded(totals.getOvertimeMillis()));
                }

                // These rows are found in the activity's view hierarchy rather than in footerView,
                // and both are hidden when extra time is turned off.
                if (!AppPreferences.isExtraTime(fragment.activity)) {
                    this.fragment.activity.findViewById(R.id.layout_extra_time).setVisibility(View.GONE);
                    this.fragment.activity.findViewById(R.id.layout_standard_time).setVisibility(View.GONE);
                }

                TextView workedDaysView = (TextView) this.fragment.footerView.findViewById(R.id.month_worked_days);
                // Concatenating with "" turns the day count into text for setText.
                workedDaysView.setText("" + totals.getWorkedDays());

                final TextView dayTotalTitle = (TextView) this.fragment.footerView.findViewById(R.id
                        .day_total_hours_title);

                // Both listeners receive the same title view, so either one can switch its arrow
                // icon to match the state of the details view.
                this.fragment.footerView.setOnClickListener(new FooterToggleListener(this, dayTotalTitle));

                this.fragment.footerPanel.getDetailsView().setOnClickListener(new FooterHideListener(this, dayTotalTitle));

                //***show the footer
                this.fragment.footerView.setVisibility(View.VISIBLE);
            }


            //show the footer panel shortly after binding
            Handler h = new Handler();
            Runnable r = new ShowFooterRunnable(this);
            // The Handler posts to the thread that runs onPostExecute, so ShowFooterRunnable shows
            // the panel about 100 ms later, whether or not any events were found.
            h.postDelayed(r, 100);
        }
    }
}
