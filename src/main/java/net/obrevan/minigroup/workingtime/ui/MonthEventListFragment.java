/*
 * Shows one month of work days as a list, where the month is the "position" argument counted from
 * January 2013. Each onResume applies the rounding preference and starts a MonthEventsLoadTask.
 * That task reads this fragment's calendar, views and scroll fields, and writes back events,
 * footerView and footerPanel. The scroll offset is saved on pause so that the next load can
 * restore it. The fragment also handles item clicks for the list and is a Callback whose run()
 * reloads without the progress bar.
 */
package net.obrevan.minigroup.workingtime.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.b.a.EdgePanel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.activities.DayEventDetailsActivity;
import net.obrevan.minigroup.workingtime.activities.ExportActivity;
import net.obrevan.minigroup.workingtime.backup.AnalyticsTracker;
import net.obrevan.minigroup.workingtime.callback.Callback;
import net.obrevan.minigroup.workingtime.cache.EventDatabase;
import net.obrevan.minigroup.workingtime.model.WorkDay;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;

/**
 * The fragment used to list the events.
 */
public class MonthEventListFragment extends Fragment implements AdapterView.OnItemClickListener, Callback {

    protected Activity activity;
    ArrayList events;
    protected int position;
    protected Calendar calendar;
    View footerView;
    /**
     * -10000 means no offset has been saved; the load task restores scrolling only when this field
     * and savedScrollPosition both differ from their marker values.
     */
    int savedScrollTop = -10000;
    /**
     * Only the first onResume shows the progress bar; later reloads leave the current list visible
     * while they load.
     */
    private boolean firstLoad = true;
    ListView listView;
    TextView emptyView;
    int savedScrollPosition = -1;
    LinearLayout loadingProgressBar;
    EdgePanel footerPanel;
    boolean decimalHours;
    Bundle savedState;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;

        this.position = getArguments().getInt("position", 0);

        decimalHours = AppPreferences.isDecimalTime(activity);

        // A retained instance keeps these fields, including the saved scroll position and the
        // footer panel, across configuration changes.
        setRetainInstance(true);

        //Fragment owns options menu items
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

        //inflate the root view
        View root = inflater.inflate(R.layout.fragment_event_list, container, false);

        //find the listView
        listView = (ListView) root.findViewById(android.R.id.list);
        loadingProgressBar = (LinearLayout) root.findViewById(R.id.loading_data_progress_bar);
        emptyView = (TextView) root.findViewById(R.id.empty_data);

        //calculate the month from the position
        calendar = Calendar.getInstance(Locale.getDefault());

        //set the calendar
        calendar.set(Calendar.YEAR, 2013);
        // For example, position 0 gives January 2013 and position 14 gives March 2014, because
        // add() carries the month overflow into the year.
        calendar.set(Calendar.MONTH, Calendar.JANUARY); //both calendar and position indexed from zero
        calendar.add(Calendar.MONTH, this.position);
        // Calendar.SUNDAY is 1, so a stored first day of 0 maps to Sunday and a stored 1 maps to
        // Monday.
        calendar.setFirstDayOfWeek(AppPreferences.getFirstDay(activity) + 1);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        //reload in case the user changed the round value
        EventDatabase.setRoundingInterval(AppPreferences.getHoursRound(activity));
        this.loadEvents(firstLoad);
        firstLoad = false;
    }

    @Override
    public void onPause() {
        saveScrollPosition();
        super.onPause();
    }

    public void saveScrollPosition() {
        if (this.listView != null) {
            savedScrollPosition = this.listView.getFirstVisiblePosition();
            View topView = listView.getChildAt(0);
            // An empty list has no child at index 0, so the offset falls back to 0 while the
            // position is still recorded.
            savedScrollTop = (topView == null ? 0 : topView.getTop());
        }
    }

    protected void loadEvents(boolean showProgressBar) {
        //execute in background to avoid ugly transitions and freezes
        new MonthEventsLoadTask(this, showProgressBar).execute(0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            //Set screen name.
            AnalyticsTracker.trackScreen("MonthEventListFragment");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The load task checks this field for null and skips all binding once the fragment is
        // detached.
        this.activity = null;
    }

    /**
     * Reloads the month events without showing the progress bar.
     */
    @Override
    public void run() {
        // The load task passes this fragment to DayEventAdapter as its Callback.
        this.loadEvents(false);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent i = new Intent(activity, DayEventDetailsActivity.class);
        // The list has one row per day of the month, in order, so the row position indexes events
        // directly; row 0 is day 1.
        WorkDay clickedDay = (WorkDay) events.get(position);
        i.putExtra("timestamp", clickedDay.getTimeInMillis());
        startActivity(i);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.options_export, menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = false;

        switch (item.getItemId()) {
            case R.id.menu_export:
                Intent i = new Intent(activity, ExportActivity.class);

                //get the date to work with (the N month from inception)
                i.putExtra("defaultYear", calendar.get(Calendar.YEAR));
                // Calendar months are zero-based, so March is passed as 2; the year and month are
                // the ones derived from position in onCreateView.
                i.putExtra("defaultMonth", calendar.get(Calendar.MONTH));
                startActivity(i);
                handled = true;
                break;
            default:
                break;
        }
        // Returning false for any other item lets the default menu handling continue.
        return handled;
    }
}
