/*
 * Backs a month list where each row is one WorkDay, showing the day name, the worked time and
 * optional coloured markers for target hours, notes and location. Display preferences are read
 * once in the constructor. In multi-choice action mode it offers copy, delete and select-all.
 * Delete removes the events of the checked days from the database and keeps them in removedEvents,
 * and its toast button calls restoreDeleted through UndoDeleteListener. Copy opens a date picker
 * whose EventCopyDateListener duplicates the single checked day's events. After either change the
 * fragment runs again to reload the list.
 */
package net.obrevan.minigroup.workingtime.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;
import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.OnClickWrapper;
import com.manuelpeinado.multichoiceadapter.ItemClickInActionModePolicy;
import com.manuelpeinado.multichoiceadapter.MultiChoiceArrayAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.application.AtWorkApplication;
import net.obrevan.minigroup.workingtime.backup.TimeUtils;
import net.obrevan.minigroup.workingtime.backup.WorkNotifications;
import net.obrevan.minigroup.workingtime.model.Event;
import net.obrevan.minigroup.workingtime.model.WorkDay;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;
import net.obrevan.minigroup.workingtime.support.AndroidUtils;
import net.obrevan.minigroup.workingtime.ui.MonthEventListFragment;

public class DayEventAdapter extends MultiChoiceArrayAdapter {

    final MonthEventListFragment fragment;
    final Context context;
    /**
     * Target hours per weekday, indexed by WorkDay.getWeekdayIndex(); read only in the
     * constructor, so later preference changes reach only a new adapter.
     */
    private Double[] dailyLimits;
    private boolean showIndicators;
    /**
     * Set in onCreateActionMode and null until an action mode has been created, which is why
     * getViewImpl checks it before use.
     */
    private MenuItem copyMenuItem;
    private final int whiteColor;
    private final int greyColor;
    /**
     * Events removed by the most recent delete; each delete replaces the list, so undo restores
     * only the last batch.
     */
    private ArrayList removedEvents;
    /**
     * True shows worked time as decimal hours with a unit, false as a formatted duration from
     * milliseconds.
     */
    private boolean decimalTime;

    public DayEventAdapter(Bundle savedInstanceState, Context aContext, int mode, ArrayList strings, MonthEventListFragment frag) {
        super(savedInstanceState, aContext, mode, strings);
        context = aContext;
        fragment = frag;

        dailyLimits = AppPreferences.getStandardDayHours(context);
        showIndicators = AppPreferences.isColorsIndicator(context);
        decimalTime = AppPreferences.isDecimalTime(context);

        this.greyColor = context.getResources().getColor(R.color.grey);
        this.whiteColor = context.getResources().getColor(R.color.white);
    }


    /**
     * Reuses a recycled row and takes its cached views from the tag; a new row is inflated without
     * attaching to parent, because the list attaches it.
     */
    @Override
    public View getViewImpl(int position, View row, ViewGroup parent) {

        EventViewHolder holder = null;

        if (row == null) {
            LayoutInflater inflater =
                    LayoutInflater.from(context);

            row = inflater.inflate(
                    R.layout.list_item_day_event, parent, false);
            holder = new EventViewHolder();
            holder.dayText = (TextView) row.findViewById(R.id.event_day);
            holder.hoursText = (TextView) row.findViewById(R.id.event_hours);
            holder.hoursIndicator = (LinearLayout) row.findViewById(R.id.hours_indicator_layout);
            holder.notesIndicator = (LinearLayout) row.findViewById(R.id.notes_indicator_layout);
            holder.locationButton = (ImageView) row.findViewById(R.id.event_location_button);

            row.setTag(holder);
        } else {
            holder = (EventViewHolder) row.getTag();
        }

        // Each styled property is set in both branches, so a recycled row never keeps another
        // day's colour, font or visibility.
        WorkDay aDate = (WorkDay) getItem(position);
        holder.dayText.setText(aDate.getDayName());

        if (aDate.hasEvents()) {
            holder.dayText.setTextColor(whiteColor);
            holder.hoursText.setVisibility(View.VISIBLE);
            if (decimalTime)
                holder.hoursText.setText(TimeUtils.formatHoursWithUnit(aDate.getWorkedHours(context), context));
            else
                holder.hoursText.setText(TimeUtils.formatDuration(aDate.getWorkedMillis()));
        }
        else {
            holder.dayText.setTextColor(greyColor);
            // INVISIBLE rather than GONE keeps the space the hours text takes in the row layout.
            holder.hoursText.setVisibility(View.INVISIBLE);
        }
        if (aDate.isToday())
            holder.dayText.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        else
            holder.dayText.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));

        // Copy is only offered while exactly one day is selected
        if (getItemClickInActionModePolicy().equals(ItemClickInActionModePolicy.SELECT) && copyMenuItem != null) {
            // This runs on every row bind, so the copy item follows the checked count each time
            // rows are redrawn.
            if (getCheckedItemCount() != 1)
                copyMenuItem.setVisible(false);
            else
                copyMenuItem.setVisible(true);
        }

        if (showIndicators) {

            // Future days and weekdays whose target is zero or below get no hours colour; with a
            // target of 8, 6.5 worked hours shows red and 8 or more shows green.
            if (aDate.isFuture()) {
                holder.hoursIndicator.setBackgroundDrawable(null);
            }
            else {
                Double limit = dailyLimits[aDate.getWeekdayIndex()];
                if (limit <= 0)
                    holder.hoursIndicator.setBackgroundDrawable(null);
                else {
                    if (aDate.getWorkedHours(context) < limit)
                        holder.hoursIndicator.setBackgroundResource(R.color.indicator_red);
                    else
                        holder.hoursIndicator.setBackgroundResource(R.color.indicator_green);
                }
            }

            // Any non-empty notes string, even whitespace only, shows the blue marker.
            if (aDate.getNotes().equals(""))
                holder.notesIndicator.setBackgroundDrawable(null);
            else
                holder.notesIndicator.setBackgroundResource(R.color.indicator_blue);

        }

        if (aDate.hasLocation())
            holder.locationButton.setVisibility(View.VISIBLE);
        else
            holder.locationButton.setVisibility(View.GONE);

        return (row);
    }

    /**
     * Returns false for items it does not handle, so the click is left to other handlers.
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        boolean ret = true;

        if (item.getItemId() == R.id.menu_event_delete) {
            deleteSelected();
        } else if (item.getItemId() == R.id.menu_event_select_all) {
            selectAll();
        } else if (item.getItemId() == R.id.menu_event_copy) {
            copyEvent();
        } else {
            ret = false;
        }

        return ret;
    }

    private void copyEvent() {
        // Copied so that sorting or indexing cannot affect the collection returned by getCheckedItems().
        List<Long> selected = new ArrayList<Long>(getCheckedItems());
        // Acts only when exactly one row is checked; the checked id is used directly as the list
        // position.
        if (selected.size() == 1) {
            final WorkDay oldEvent = (WorkDay) getItem(selected.get(0).intValue());
            if (oldEvent != null ) {

                final Calendar originalDate = Calendar.getInstance(Locale.getDefault());
                originalDate.setTimeInMillis(oldEvent.getTimeInMillis());

                // The picker opens on the source day; choosing that same day is refused by the
                // listener.
                CalendarDatePickerDialog ddb = CalendarDatePickerDialog.newInstance(new EventCopyDateListener(this, originalDate, oldEvent),
                        originalDate.get(Calendar.YEAR),
                        originalDate.get(Calendar.MONTH),
                        originalDate.get(Calendar.DAY_OF_MONTH));
                ddb.show(fragment.getFragmentManager(),"datePickerDialogFragment");
            }
        }

    }

    private void selectAll() {
        // Checks every position from 0 to getCount()-1, so for a 31-day month the title becomes
        // "31 / 31".
        for (int i = 0; i < getCount(); i++) {
            setItemChecked(i, true);
        }
    }

    /**
     * Checked positions are handled highest first, e.g. 9, 5, 2. Only days that had events add to
     * deletedDays, so checking three days of which two have events reports 2.
     */
    private void deleteSelected() {
        removedEvents = new ArrayList();
        int deletedDays = 0;
        List<Long> selected = new ArrayList<Long>(getCheckedItems());
        Collections.sort(selected, Collections.reverseOrder());
        for (Long k: selected)     {
            WorkDay oldEvent = (WorkDay) getItem(k.intValue());
            if (oldEvent.hasEvents()) {
                deletedDays++;
                // REMOVE
                for (Event item : (ArrayList<Event>) oldEvent.getEvents()) {
                    AtWorkApplication.getDatabase().deleteEvent(item);
                    removedEvents.add(item);
                }
                // Remove notification
                oldEvent.cancelNotification(context);
                // After cancelling, the day's notification is scheduled again only when
                // end-of-work notifications are enabled.
                if (AppPreferences.isNotificationEnd(context))
                    oldEvent.scheduleNotification(context);
            }
        }

        // After the loop the general work notification is cleared, action mode closed and the
        // scroll position saved before the fragment reloads the list.
        WorkNotifications.cancelNotification(context);
        finishActionMode();
        fragment.saveScrollPosition();
        fragment.run();
        SuperActivityToast toast = new SuperActivityToast(fragment.getActivity(), SuperToast.Type.BUTTON);
        toast.setAnimations(SuperToast.Animations.FADE);
        toast.setDuration(3500);
        toast.setBackground(SuperToast.Background.BLUE);
        toast.setTextSize(14);
        // A count of exactly one uses the singular string; any other count, zero included, is
        // formatted into the plural one.
        toast.setText((deletedDays == 1) ? context.getString(R.string.deleted_item_text) : String.format(context.getString(R.string.deleted_items_text), deletedDays));
        toast.setButtonText(context.getString(android.R.string.cancel));
        // The toast's cancel button triggers restoreDeleted through UndoDeleteListener.
        toast.setOnClickWrapper(new OnClickWrapper("OnClickWrapper", new UndoDeleteListener(this)));
        toast.show();

    }

    // Re-inserts the events removed by the last delete
    final void restoreDeleted() {
        for (final Event ne : (ArrayList<Event>)removedEvents) {
            // The location is stored against the new id, so it is inserted only when the id is
            // non-negative.
            long id = AtWorkApplication.getDatabase().insertEvent(ne);
            if (id >= 0) {
                if (ne.hasLocation()) {
                    AtWorkApplication.getDatabase().insertLocation(id, ne.getLocation());
                }
            }
        }
        if (AppPreferences.isNotificationEnd(context))
            new WorkDay(new Date().getTime(), Long.valueOf(AppPreferences.getHoursRound(context)), removedEvents).scheduleNotification(context);
        fragment.run();
    }

    @Override
    public String getActionModeTitle(int i) {
        // For example 3 checked rows out of 31 give "3 / 31".
        return String.format("%d / %d", i, getCount());
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.options_event_copy, menu);
        inflater.inflate(R.menu.options_event_delete, menu);
        inflater.inflate(R.menu.options_event_select_all, menu);

        copyMenuItem = menu.findItem(R.id.menu_event_copy);

        // On Honeycomb and later select-all is kept in the overflow menu instead of the action
        // bar.
        if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB))
            menu.findItem(R.id.menu_event_select_all).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        return (true);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the action mode that the menu was not changed.
        return false;
    }

}
