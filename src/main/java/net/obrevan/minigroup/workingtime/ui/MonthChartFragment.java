/*
 * Shows one month of worked hours as a line chart, with the month chosen by the "position"
 * argument counted from January 2013. onCreateView builds the views and the dashed grid paint,
 * fixes the calendar's month and starts MonthDataTask with a progress indicator. onResume
 * refreshes the database rounding interval and reruns the task without the indicator. The task
 * reads calendar, activity and the views from this fragment and writes the loaded WorkDay list
 * into entries, which ChartEntryClickListener indexes. activity is cleared on detach, and the task
 * checks it before touching the UI.
 */
package net.obrevan.minigroup.workingtime.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.db.chart.view.LineChartView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.activities.ExportActivity;
import net.obrevan.minigroup.workingtime.backup.AnalyticsTracker;
import net.obrevan.minigroup.workingtime.cache.EventDatabase;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;

public class MonthChartFragment extends Fragment {
    protected int position;
    protected Activity activity;
    protected Calendar calendar;

    LineChartView chartView;
    LinearLayout progressBar;
    TextView emptyView;
    Paint paint;
    ArrayList entries;
    protected boolean showAllLabels = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // position is read here, before onCreateView uses it as the month offset; a missing
        // argument gives 0, which is January 2013.
        this.position = getArguments().getInt("position", 0);
        // Retaining the instance keeps calendar, entries and paint across configuration changes,
        // while onAttach still runs again and refreshes activity.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_chart, container, false);
        progressBar = (LinearLayout) v.findViewById(R.id.loading_data_progress_bar);
        emptyView = (TextView) v.findViewById(R.id.empty_data);
        chartView = (LineChartView) v.findViewById(R.id.line_chart);
        chartView.setOnEntryClickListener(new ChartEntryClickListener(this));
        chartView.setOnClickListener(new ChartClickListener(this));
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.dark_grey));
        paint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(com.db.chart.Tools.fromDpToPx(0.75f));
        calendar = Calendar.getInstance(Locale.getDefault());
        // Worked example: position 14 starts from January 2013 and adds 14 months, giving March
        // 2014. Only YEAR and MONTH matter afterwards, because MonthDataTask overwrites the date.
        calendar.set(2013, Calendar.JANUARY, 1);
        calendar.add(Calendar.MONTH, position);
        // The preference value is shifted by one to fit Calendar's weekday constants, where SUNDAY
        // is 1.
        calendar.setFirstDayOfWeek(AppPreferences.getFirstDay(activity) + 1);
        // Because onResume follows view creation, the first display starts two loads: this one
        // with the progress indicator and a silent one.
        loadData(true);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The rounding interval is passed to the database before reloading, so the reload runs
        // with the current preference.
        EventDatabase.setRoundingInterval(AppPreferences.getHoursRound(activity));
        loadData(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Each call creates a new MonthDataTask, since an AsyncTask runs only once. showProgress only
     * decides whether onPreExecute hides the chart behind the progress bar.
     */
    protected void loadData(boolean showProgress) {
        (new MonthDataTask(this, showProgress)).execute(0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
            AnalyticsTracker.trackScreen("MonthChartFragment");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing activity lets MonthDataTask skip its UI work when it finishes after the
        // fragment has been detached.
        activity = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.options_export, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        if (item.getItemId() == R.id.menu_export) {
            Intent exportIntent = new Intent(activity, ExportActivity.class);
            // The export screen receives the displayed month; MONTH is Calendar's zero-based
            // value.
            exportIntent.putExtra("defaultYear", calendar.get(Calendar.YEAR));
            exportIntent.putExtra("defaultMonth", calendar.get(Calendar.MONTH));
            startActivity(exportIntent);
            result = true;
        }
        return result;
    }
}
