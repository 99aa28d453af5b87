/*
 * Shows one day's events as a pager page. The page position from the arguments becomes a date
 * counted from 1 January 2013, a WorkDay is built for that date, and DayLoadTask fills the list.
 * Data reloads on resume, when the page becomes visible once its list view exists, and when run()
 * is called as a Callback. Dialogs for adding events and editing notes, and a date picker for
 * copying the day, are opened from here through small listener classes that keep a reference back
 * to this fragment. activity is set on attach and cleared on detach, so code reading it after
 * detach sees null.
 */
package net.obrevan.minigroup.workingtime.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;

import java.util.Calendar;
import java.util.Locale;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.adapter.EventListAdapter;
import net.obrevan.minigroup.workingtime.backup.AnalyticsTracker;
import net.obrevan.minigroup.workingtime.callback.Callback;
import net.obrevan.minigroup.workingtime.cache.EventDatabase;
import net.obrevan.minigroup.workingtime.model.Event;
import net.obrevan.minigroup.workingtime.model.WorkDay;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;

public class DayDetailsFragment extends Fragment
    implements AdapterView.OnItemClickListener, Callback {
	/**
	 * Set in onAttach and cleared in onDetach.
	 */
	Activity activity;
	LinearLayout progressBar;
	EventListAdapter adapter;
	ListView listView;
	TextView emptyView;
	View rootView;
	Bundle savedState;
	/**
	 * Page index from the "position" argument, 0 if absent, used as the day offset from 1 January
	 * 2013.
	 */
	private int position;
	/**
	 * Rebuilt in each onCreateView from position and the current rounding preference.
	 */
	WorkDay day;
	boolean decimalTime;

	public DayDetailsFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
        // getArguments() must return a Bundle, so the fragment has to be created with arguments or
        // this line throws.
        position = getArguments().getInt("position", 0);
		// The decimal-time preference is read once per attach and kept in decimalTime.
		decimalTime = AppPreferences.isDecimalTime(activity);
		// A retained instance survives configuration changes, so fields such as day and position
		// outlive the rebuilt view.
		setRetainInstance(true);
		// Without this the options-menu callbacks below are not called.
		setHasOptionsMenu(true);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		savedState = savedInstanceState;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		savedState = savedInstanceState;
		rootView = inflater.inflate(R.layout.fragment_day_details, container, false);
        // Pages are counted in days from January 1st, 2013
        Calendar instance = Calendar.getInstance(Locale.getDefault());
        instance.set(2013, Calendar.JANUARY, 1);
        // Example: position 31 gives 1 January 2013 plus 31 days, 1 February 2013; the time of day
        // stays as it was when the Calendar was created.
        instance.add(Calendar.DAY_OF_YEAR, position);
			day = new WorkDay(instance.getTimeInMillis(), AppPreferences.getHoursRound(activity));
		listView = (ListView) rootView.findViewById(android.R.id.list);
        progressBar = (LinearLayout) rootView.findViewById(R.id.loading_data_progress_bar);
        emptyView = (TextView) rootView.findViewById(R.id.empty_data);
        // Tapping the empty placeholder opens the same dialog as adding an event from the menu
        // flow.
        emptyView.setOnClickListener(new AddEventClickListener(this));
        TextView daytv = (TextView) rootView.findViewById(R.id.event_day);
        daytv.setText(day.getLongDate());
		final LinearLayout summView = (LinearLayout) rootView.findViewById(R.id.day_summary_hours);
		final LinearLayout detailsView = (LinearLayout) rootView.findViewById(R.id.day_details);
        final TextView summTitle = (TextView) rootView.findViewById(R.id.day_total_hours_title);
		boolean enableExtraHours = AppPreferences.isExtraTime(activity);
		// With extra hours off, no listeners are set, so the summary panel cannot be expanded or
		// collapsed.
		if (enableExtraHours)
		{
			summView.setOnClickListener(new ToggleSummaryClickListener(this, detailsView, summTitle));
			detailsView.setOnClickListener(new HideSummaryClickListener(this, detailsView, summTitle));
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The rounding interval is pushed to EventDatabase before loading, so a preference changed
		// while paused applies to this load.
		EventDatabase.setRoundingInterval(AppPreferences.getHoursRound(activity));
		loadData();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void run() {
        loadData();
	}

    final void loadData() {
        // Each call starts a new DayLoadTask bound to this fragment.
        new DayLoadTask(this).execute(0);
    }

	final void showAddEventDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // EventOptionListener receives the index of the chosen entry in R.array.array_events.
        builder.setTitle(getString(R.string.event_add)).setItems(R.array.array_events, new EventOptionListener(this));
		builder.create().show();
	}

    final void showNoteDialog(final Event event) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with a null parent because the dialog provides the container.
        View view = inflater.inflate(R.layout.layout_dialog_add_note, null);
        final EditText note = (EditText) view.findViewById(R.id.note_text);
        note.setText(event.getNotes());
        // OK hands the edited field and the event to NoteSaveListener; the prefilled text means an
        // unchanged OK keeps the old note.
        builder.setTitle(getString(R.string.insert_note_text)).setView(view)
        .setPositiveButton(R.string.dialog_ok, new NoteSaveListener(this, note, event))
        .setNegativeButton(R.string.dialog_cancel, new NoOpClickListener(this));
        builder.create().show();
    }

    private void showDatePicker() {
		final Calendar calendar = Calendar.getInstance(Locale.getDefault());
		// The picker opens on this page's day, and CopyDateSetListener gets this same Calendar.
		calendar.setTimeInMillis(day.getTimeInMillis());
		CalendarDatePickerDialog.OnDateSetListener sdListener = new CopyDateSetListener(this, calendar);
		CalendarDatePickerDialog fragment = CalendarDatePickerDialog.newInstance(sdListener, calendar.get(Calendar.YEAR), 
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		fragment.show(getFragmentManager(), "datePickerDialogFragment");
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the copy item is handled; false lets other handlers process every other item.
		if (item.getItemId() == R.id.menu_event_copy) {
			showDatePicker();
			return true;
		}
		return false;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Tracking happens on every visible call, but reloading waits until onCreateView has set
		// listView, since this hint can arrive before the view exists.
		if (isVisibleToUser)
			AnalyticsTracker.trackScreen("DayDetailsFragment " + position);
		if (isVisibleToUser && listView != null)
            loadData();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so the retained fragment keeps no Activity after detach.
		activity = null;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// This position is the clicked list row and shadows the page field of the same name.
		adapter.editEvent(position);
	}
	
}
