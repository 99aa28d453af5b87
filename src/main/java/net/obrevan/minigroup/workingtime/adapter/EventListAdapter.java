/*
 * Binds work events to list rows and lets the user edit them in place. Tapping a row's time opens
 * a radial time picker, tapping its type opens a type chooser, and tapping a note opens a text
 * dialog, each through a small listener class that calls back into this adapter. Those listeners
 * save changes to the application database, may reschedule the end-of-work notification, and then
 * call reload, which runs the callback supplied by the caller. Multi-selection comes from the
 * multichoice base class: its action mode offers delete and select-all, and delete removes events
 * from both the list and the database.
 */
package net.obrevan.minigroup.workingtime.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.view.ActionMode;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog;
import com.manuelpeinado.multichoiceadapter.MultiChoiceArrayAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.application.AtWorkApplication;
import net.obrevan.minigroup.workingtime.backup.WorkNotifications;
import net.obrevan.minigroup.workingtime.callback.Callback;
import net.obrevan.minigroup.workingtime.model.Event;
import net.obrevan.minigroup.workingtime.model.WorkDay;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;
import net.obrevan.minigroup.workingtime.support.AndroidUtils;

/**
 * Adapter per la visualizzazione della lista eventi
 * Sfrutta la libreria <code>multichoice-adapter</code> per la gestione dei multi elementi selezionati
 */
public class EventListAdapter extends MultiChoiceArrayAdapter {

    /**
     * Left package-visible so the listener classes can open dialogs, read preferences and start
     * activities with it.
     */
    final Context context;
    /**
     * Read once at construction, so a later change to this preference takes effect only in a new
     * adapter.
     */
    private final boolean locationEnabled;
    private final FragmentManager fragmentManager;
    /**
     * Captured when the adapter is built and never refreshed; getViewImpl compares event times
     * against this moment.
     */
    private final Calendar calendar;
    /**
     * Run by reload after every edit or deletion, so the caller decides how the list is refreshed.
     */
    private final Callback reloadCallback;

    public EventListAdapter(Bundle savedInstanceState, Context context, int textViewResourceId,
                             ArrayList data, FragmentManager fm, Callback callback) {

        // data must hold only Event objects, since every bind and every handler casts getItem
        // results to Event.
        super(savedInstanceState, context, textViewResourceId, data);
        this.context = context;
        locationEnabled = AppPreferences.isLocalization(context);
        this.fragmentManager = fm;
        this.reloadCallback = callback;
        this.calendar = Calendar.getInstance(Locale.getDefault());
    }

    /**
     * Listeners are created anew on every bind with the current position, so a recycled row never
     * acts on the event it showed before.
     */
    @Override
    protected View getViewImpl(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.list_item_event, parent, false);

            holder = new RowHolder();
            holder.timeText = (TextView) convertView.findViewById(R.id.event_time);
            holder.typeText = (TextView) convertView.findViewById(R.id.event_type);
            holder.noteText = (TextView) convertView.findViewById(R.id.event_note);
            holder.inProgressText = (TextView) convertView.findViewById(R.id.event_in_progress);
            holder.addressText = (TextView) convertView.findViewById(R.id.event_location);
            holder.locationButton = (ImageView) convertView.findViewById(R.id.event_location_button);
            convertView.setTag(holder);

        } else {
            holder = (RowHolder) convertView.getTag();
        }

        Event event = (Event) getItem(position);
        holder.timeText.setText(event.getTimeString(context));
        holder.timeText.setOnClickListener(new TimeClickListener(this, position));
        bindEvent(event, holder);

        holder.typeText.setOnClickListener(new TypeClickListener(this, position));
        holder.noteText.setOnClickListener(new NoteClickListener(this, position));

        // The in-progress label shows only on the last row, and only when that event is an entry
        // whose time is not later than the adapter's creation time. For example, with the adapter
        // built at 17:00, a final entry at 09:00 shows the label, while a final exit or an entry
        // at 18:00 does not. INVISIBLE is used rather than GONE, so the row keeps its space either
        // way.
        if ((position == getCount() - 1) && (event.getTimeInMillis() <= calendar.getTimeInMillis()) && event.isIn()) {
            holder.inProgressText.setVisibility(View.VISIBLE);
        } else {
            holder.inProgressText.setVisibility(View.INVISIBLE);
        }
        // The flag is fixed per adapter, so when location is off no row ever gets these two
        // listeners.
        if (locationEnabled) {
            holder.locationButton.setOnClickListener(new LocationToggleListener(this, holder));
            holder.addressText.setOnClickListener(new MapIntentListener(this, event));
        }
        return convertView;
    }

    /**
     * Sets the type label from the event kind and shows the note text only for note events.
     */
    private void bindEvent(Event event, RowHolder holder) {
        if (event.isIn()) {
            holder.typeText.setText(context.getString(R.string.event_in));
            holder.noteText.setVisibility(View.GONE);
        } else if (event.isOut()) {
            holder.typeText.setText(context.getString(R.string.event_out));
            holder.noteText.setVisibility(View.GONE);
        } else if (event.isNote()) {
            holder.typeText.setText(context.getString(R.string.event_note));
            holder.noteText.setVisibility(View.VISIBLE);
            holder.noteText.setText(event.getNotes());
        }
        if (locationEnabled) {
            if (event.hasLocation()) {
                holder.addressText.setText(event.getLocation().getAddress());
                // The toggle shows and hides together with its label, which share a parent.
                ((View) holder.locationButton.getParent()).setVisibility(View.VISIBLE);
            } else {
                // The text is cleared so a recycled row does not keep showing the address of the
                // event it held before.
                holder.addressText.setText("");
                ((View) holder.locationButton.getParent()).setVisibility(View.GONE);
            }
        }
    }

    /** Apre la finestra di dialogo per la modifica di una voce
     */
    public void editEvent(int position) {
        // Chains the time picker after the type chooser, whereas a tap on the type label passes
        // false and only changes the type.
        showEditDialog(position, true);
    }

    /**
     * A new Calendar set to the event's time supplies the picker's starting hour and minute. It is
     * then handed to TimePickedListener, which changes only those two fields and so keeps the
     * date. The picker uses a 24-hour clock when the device setting asks for one.
     */
    final void showTimePicker(int position) {
        final Event event = (Event) getItem(position);
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(event.getTimeInMillis());
        RadialTimePickerDialog radialTimePickerDialog =
                RadialTimePickerDialog.newInstance(
                            new TimePickedListener(this, calendar, event),
                            calendar.get(Calendar.HOUR_OF_DAY),
                            calendar.get(Calendar.MINUTE),
                            DateFormat.is24HourFormat(context));

        radialTimePickerDialog.setThemeDark(true);
        radialTimePickerDialog.show(fragmentManager, "timePickerDialogFragment");
    }

    /**
     * withTimePicker chooses the dialog title and is passed to EventTypeDialogListener, which then
     * either opens the time picker or saves the change and reloads. The order of array_events must
     * match that listener's indexes 0, 1 and 2.
     */
    void showEditDialog(int position, boolean withTimePicker) {
        final Event event = (Event) getItem(position);
        String title = withTimePicker ?
                context.getString(R.string.event_modify) : context.getString(R.string.event_modify_type);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setItems(R.array.array_events, new EventTypeDialogListener(this, event, withTimePicker, position));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    final void showNoteDialog(int position) {
        Event event = (Event) getItem(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent because the AlertDialog supplies the container for its custom
        // view.
        View layout = inflater.inflate(R.layout.layout_dialog_add_note, null);
        EditText editText = (EditText) layout.findViewById(R.id.note_text);
        editText.setText(event.getNotes());

        builder.setTitle(context.getString(R.string.insert_note_text))
                .setView(layout)
                .setPositiveButton(R.string.dialog_ok, new NoteSaveListener(this, editText, event))
                .setNegativeButton(R.string.dialog_cancel, new CancelClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    final void reload() {
        try {
            // A ClassCastException raised inside the callback is swallowed, so reload returns
            // normally in that case.
            reloadCallback.run();
        }   catch (ClassCastException e) {
            // Ignored
        }
    }

    /** Sovrascrive l'event listner del <code>ActionMode</code>
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {

        // Returns true only for the two items handled here.
        boolean result = true;
        if (menuItem.getItemId() == R.id.menu_event_delete) {
            deleteSelected();
        } else if (menuItem.getItemId() == R.id.menu_event_select_all){
            selectAll();
        } else {
            result = false;
        }

        return result;
    }

    private void selectAll() {
        for (int i=0;i<getCount();i++) {
            // Checks rows by position through the multichoice base, from 0 to the last row.
            setItemChecked(i, true);
        }
    }

    /**
     * Treats each checked id as a list position. The ids are sorted largest first, so removing a
     * row never shifts a row that is still to be removed: with rows 1 and 3 checked, row 3 goes
     * first and position 1 still points at the right event.
     */
    private void deleteSelected() {
        ArrayList<Event> removedEvents = new ArrayList<>();
        // Copied into a new list so it can be sorted before the loop starts removing rows.
        List<Long> idsToDelete = new ArrayList<>(getCheckedItems());
        Collections.sort(idsToDelete, Collections.reverseOrder());
        for (Long aLong : idsToDelete) {
            int key = aLong.intValue();
            Event event = (Event) getItem(key);
            remove(event);
            // Each event is removed from both the adapter and the database and kept for the
            // notification step below.
            AtWorkApplication.getDatabase().deleteEvent(event);
            removedEvents.add(event);

        }
        // The action mode closes only after all checked rows have been removed.
        finishActionMode();

        // Any pending notification is cancelled first. A WorkDay built from the current time and
        // the removed events then cancels its own notification. A new end notification is
        // scheduled only if that preference is on.
        WorkNotifications.cancelNotification(context);
        WorkDay workDay = new WorkDay(new Date().getTime(),
                                AppPreferences.getHoursRound(context), removedEvents);
        workDay.cancelNotification(context);
        if (AppPreferences.isNotificationEnd(context)) {
            workDay.scheduleNotification(context);
        }

        reload();
    }

    /** Questo metodo deve reistuire una stringa con il titolo della barra in modalità <code>CAB</code>
     * @param numElements numero di elmenti selezionati
     */
    @Override
    public String getActionModeTitle(int numElements) {
        // For example, 2 rows checked out of 7 gives "2 / 7".
        return String.format("%d / %d",numElements,getCount());
    }

    /** Crea l'action mode utilizzata quando si selezionano più eventi contemporaneamente
     *
     * @param mode l'ActionMode corrente
     * @param menu il menu da inflatare
     * @return ritorna true
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {

        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.options_event_delete, menu);
        inflater.inflate(R.menu.options_event_select_all, menu);
        // On Honeycomb and later, select-all is kept in the overflow menu instead of the action
        // bar.
        if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            menu.findItem(R.id.menu_event_select_all).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
        return true;

    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Returning false tells the framework the menu was not changed here.
        return false;
    }

}
