/*
 * Collects export settings and shares an exported file. The settings are a date range chosen by
 * month, year or week, a file format and a set of columns. onCreate fills the spinners, sets the
 * range to the current month and hands this activity to listener objects. startDate and endDate
 * are shared state that filterByMonth, filterByYear and filterByWeek rewrite and echo into two
 * text fields. Year spinner positions index the years array, month positions are Calendar months
 * from 0, and week positions are week numbers less one. checkWritePermission requests storage
 * permission when missing, and onRequestPermissionsResult then starts ExportTask.
 */
package net.obrevan.minigroup.workingtime.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.application.AtWorkApplication;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;
import net.obrevan.minigroup.workingtime.support.AndroidUtils;
import net.obrevan.minigroup.workingtime.view.banner.BannerController;
import net.obrevan.minigroup.workingtime.view.drawerlayout.DrawerController;
import net.obrevan.minigroup.workingtime.view.drawerlayout.DrawerMenuItem;

public class ExportActivity extends AppCompatActivity {

    final Activity activity = this;

    /**
     * Request code sent with the storage permission request and compared in
     * onRequestPermissionsResult before the export starts.
     */
    private static int permissionRequestCode = 2;

    private DrawerController drawerController;

    private BannerController bannerController;

    /**
     * Show startDate and endDate as text in the device's date format; every filter method rewrites
     * both.
     */
    EditText dateFromInput;
    EditText dateToInput;

    Spinner periodSpinner;
    private Spinner yearSpinner;
    private Spinner monthSpinner;
    private Spinner weekSpinner;
    Spinner formatSpinner;

    /**
     * The range to export, shared with the listeners built from this activity. It starts on the
     * first of the current month at 00:00:00 and ends on that month's last day at 23:59:59.
     */
    Calendar startDate;
    Calendar endDate;

    /**
     * A position in the year spinner is an index into this array, which is why each filter method
     * reads years at the year spinner's selected position.
     */
    private String[] years;

    /**
     * Parallel to columnNames: columnSelected[i] tells whether column i is chosen, and every entry
     * starts as true.
     */
    String[] columnNames;
    boolean[] columnSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_export);

        bannerController = new BannerController(this);

        // set toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getString(R.string.export));

        // setup drawer menu
        drawerController = new DrawerController(this, toolbar, DrawerMenuItem.MENU_EXPORT);

        // layouts
        final LinearLayout monthFilterLayout = (LinearLayout) findViewById(R.id.filter_month_layout);
        final LinearLayout weekFilterLayout = (LinearLayout) findViewById(R.id.filter_week_layout);
        final LinearLayout yearFilterLayout = (LinearLayout) findViewById(R.id.filter_year_layout);
        final LinearLayout dateFromFilterLayout = (LinearLayout) findViewById(R.id.filter_date_from_layout);
        final LinearLayout dateToFilterLayout = (LinearLayout) findViewById(R.id.filter_date_to_layout);

        periodSpinner = (Spinner) findViewById(R.id.filter_period);
        yearSpinner = (Spinner) findViewById(R.id.filter_year);
        weekSpinner = (Spinner) findViewById(R.id.filter_week);
        monthSpinner = (Spinner) findViewById(R.id.filter_month);
        formatSpinner = (Spinner) findViewById(R.id.filter_format);

        // One is added so the preference value fits Calendar's day constants (SUNDAY = 1). Every
        // calendar here gets the same week start, so their week fields agree.
        int firstDay = AppPreferences.getFirstDay(activity) + 1;
        Calendar defaultCal = Calendar.getInstance(Locale.getDefault());
        defaultCal.setFirstDayOfWeek(firstDay);

        startDate = Calendar.getInstance(Locale.getDefault());
        startDate.setFirstDayOfWeek(firstDay);
        // getMinimum(DAY_OF_MONTH) is 1, so the start becomes the first of the current month at
        // midnight.
        startDate.set(Calendar.DAY_OF_MONTH, startDate.getMinimum(Calendar.DAY_OF_MONTH));
        startDate.set(Calendar.HOUR_OF_DAY, 0);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.SECOND, 0);
        endDate = Calendar.getInstance(Locale.getDefault());
        endDate.setFirstDayOfWeek(firstDay);
        // The day after the month's last day, less one day: the last day of the current month.
        endDate.set(Calendar.DAY_OF_MONTH, endDate.getActualMaximum(Calendar.DAY_OF_MONTH) + 1);
        endDate.add(Calendar.DAY_OF_YEAR, -1);
        endDate.set(Calendar.HOUR_OF_DAY, 23);
        endDate.set(Calendar.MINUTE, 59);
        endDate.set(Calendar.SECOND, 59);

        // read years, months, weeks and fill selection fields

        years = AtWorkApplication.getDatabase().getEventYears();
        // With no stored event years, or a null result, the array still gets one entry, the
        // current year, so indexing it by spinner position always finds a value.
        if (years == null || years.length == 0) {
            years = new String[]{String.valueOf(defaultCal.get(Calendar.YEAR))};
        }

        // period selection listener

        ArrayAdapter<CharSequence> periodAdapter = ArrayAdapter.createFromResource(this, R.array.array_export_type, android.R.layout.simple_spinner_item);
        periodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        periodSpinner.setAdapter(periodAdapter);
        // Position 0 is the month period, matching the current-month range set above.
        periodSpinner.setSelection(0);
        periodSpinner.setOnItemSelectedListener(new ExportTypeSelectedListener(this,
                dateFromFilterLayout, dateToFilterLayout, monthFilterLayout, weekFilterLayout, yearFilterLayout));

        // filter from

        dateFromInput = (EditText) findViewById(R.id.filter_date_from);
        dateFromInput.setText(DateFormat.getDateFormat(activity).format(new Date(startDate.getTimeInMillis())));
        dateFromInput.setOnClickListener(new StartDateClickListener(this));

        // filter to

        dateToInput = (EditText) findViewById(R.id.filter_date_to);
        dateToInput.setText(DateFormat.getDateFormat(activity).format(new Date(endDate.getTimeInMillis())));
        dateToInput.setOnClickListener(new EndDateClickListener(this));

        // filter by year

        final ArrayAdapter yearAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, years);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(yearAdapter);
        yearSpinner.setOnItemSelectedListener(new ExportYearSelectedListener(this));
        // Preselects the current year when it is among the offered years; otherwise the spinner
        // stays on its first entry.
        for (int i = 0; i < yearAdapter.getCount(); i++) {
            if (((String) yearAdapter.getItem(i)).equals(String.valueOf(defaultCal.get(Calendar.YEAR))))
                yearSpinner.setSelection(i);
        }
        // A defaultYear extra overrides that choice only when its year is in the list; an unknown
        // year keeps the earlier selection.
        if (getIntent().hasExtra("defaultYear")) {
            String s = String.valueOf(getIntent().getIntExtra("defaultYear", defaultCal.get(Calendar.YEAR)));
            for (int i = 0; i < yearAdapter.getCount(); i++) {
                if (((String) yearAdapter.getItem(i)).equals(s))
                    yearSpinner.setSelection(i);
            }
        }

        // filter by month

        String[] monthTitle = new String[12];
        Calendar tempCal = Calendar.getInstance();
        tempCal.setFirstDayOfWeek(firstDay);
        tempCal.set(Calendar.MONTH, Calendar.JANUARY);
        // tempCal keeps today's day of month, but add clamps it: from January 31 it goes to
        // February 28 or 29, not into March, so the twelve names are twelve different months.
        for (int i = 0; i < 12; i++) {
            // %tB gives the full month name of tempCal in the default locale.
            monthTitle[i] = AndroidUtils.capitalize(String.format(Locale.getDefault(), "%tB", tempCal));
            tempCal.add(Calendar.MONTH, 1);
        }
        ArrayAdapter monthAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, monthTitle);
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthSpinner.setAdapter(monthAdapter);
        // Month positions equal Calendar.MONTH values, 0 for January, so the current month is
        // selected directly; a defaultMonth extra uses the same numbering.
        monthSpinner.setSelection(defaultCal.get(Calendar.MONTH));
        monthSpinner.setOnItemSelectedListener(new ExportMonthSelectedListener(this));
        if(getIntent().hasExtra("defaultMonth")) {
            monthSpinner.setSelection(getIntent().getIntExtra("defaultMonth", defaultCal.get(Calendar.MONTH)));
        }

        // filter by week

        String[] weekTitle = new String[53];
        // 53 entries cover the largest WEEK_OF_YEAR a year can have; position i is labelled week i
        // + 1.
        for (int i = 0; i < 53; i++) {
            weekTitle[i] = getString(R.string.week) + " " + (i + 1);
        }
        final ArrayAdapter weekAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, weekTitle);
        weekAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        weekSpinner.setAdapter(weekAdapter);
        // WEEK_OF_YEAR starts at 1, so week 12 selects position 11.
        weekSpinner.setSelection(defaultCal.get(Calendar.WEEK_OF_YEAR) - 1);
        weekSpinner.setOnItemSelectedListener(new ExportWeekSelectedListener(this));
        // defaultWeek is a WEEK_OF_YEAR, so its spinner position is one less; it also switches the
        // period to week (position 2).
        if(getIntent().hasExtra("defaultWeek")) {
            weekSpinner.setSelection(getIntent().getIntExtra("defaultWeek", defaultCal.get(Calendar.WEEK_OF_YEAR)) - 1);
            periodSpinner.setSelection(2);
        }

        // report format

        ArrayAdapter<CharSequence> formatAdapter = ArrayAdapter.createFromResource(this, R.array.array_export_format, android.R.layout.simple_spinner_item);
        formatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        formatSpinner.setAdapter(formatAdapter);
        formatSpinner.setSelection(0);

        // columns

        columnNames = getResources().getStringArray(R.array.array_export_columns);
        columnSelected = new boolean[columnNames.length];
        for(int i = 0; i<columnSelected.length; i++)
            columnSelected[i] = true;

        Button openDialog = (Button) findViewById(R.id.filter_columns);
        openDialog.setOnClickListener(new ColumnsClickListener(this));

        // export button

        final Button exportButton = (Button) findViewById(R.id.export_button);
        exportButton.setOnClickListener(new ExportClickListener(this));
    }

    /**
     * Recomputes the range for a period position: 0 by month, 1 by year and 2 by week, each
     * reading its own spinner's current selection. Any other position leaves the range untouched.
     */
    void applyFilterSelection(int selected) {
        switch (selected) {
            case 0: {
                int selectedMonth = monthSpinner.getSelectedItemPosition();
                filterByMonth(selectedMonth);
                break;
            }
            case 1: {
                int selectedYear = yearSpinner.getSelectedItemPosition();
                filterByYear(selectedYear);
                break;
            }
            case 2: {
                int selectedWeek = weekSpinner.getSelectedItemPosition();
                filterByWeek(selectedWeek);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sets both ends to the selected year and month, with the start on day 1 and the end on the
     * largest day any month has, 31. The times of day set in onCreate stay as they are.
     */
    final void filterByMonth(int monthPos) {
        startDate.set(Calendar.YEAR, Integer.valueOf(years[yearSpinner.getSelectedItemPosition()]));
        endDate.set(Calendar.YEAR, Integer.valueOf(years[yearSpinner.getSelectedItemPosition()]));

        startDate.set(Calendar.MONTH, monthPos);
        endDate.set(Calendar.MONTH, monthPos);

        startDate.set(Calendar.DAY_OF_MONTH, 1);
        endDate.set(Calendar.DAY_OF_MONTH, endDate.getMaximum(Calendar.DAY_OF_MONTH));
        // A lenient Calendar rolls day 31 of a shorter month into the next month, so the end steps
        // back one day at a time until it is back in the start's month. For April, 31 resolves to
        // May 1 and one step gives April 30; for February 2024 it resolves to March 2 and two
        // steps give February 29.
        while (endDate.get(Calendar.MONTH) != startDate.get(Calendar.MONTH)) {
            endDate.add(Calendar.DAY_OF_YEAR, -1);
        }
        dateFromInput.setText(DateFormat.getDateFormat(activity).format(new Date(startDate.getTimeInMillis())));
        dateToInput.setText(DateFormat.getDateFormat(activity).format(new Date(endDate.getTimeInMillis())));
    }

    /**
     * Moves the range to the seven days of week weekPos + 1 in the year selected in the year
     * spinner.
     */
    final void filterByWeek(int weekPos) {
        startDate.set(Calendar.YEAR, Integer.valueOf(years[yearSpinner.getSelectedItemPosition()]));
        endDate.set(Calendar.YEAR, Integer.valueOf(years[yearSpinner.getSelectedItemPosition()]));

        startDate.set(Calendar.DAY_OF_YEAR, 0);
        endDate.set(Calendar.DAY_OF_YEAR, 0);

        startDate.set(Calendar.MONTH, Calendar.JANUARY);
        endDate.set(Calendar.MONTH, Calendar.JANUARY);

        // Week position N is the week that this calendar numbers N + 1 in the selected year (the
        // number the spinner shows); its first day may still lie in the year before.
        startDate.set(Calendar.WEEK_OF_YEAR, weekPos + 1);
        endDate.set(Calendar.WEEK_OF_YEAR, weekPos + 1);

        // Both move to the configured first day of that week. The end adds 6 days, so the range
        // covers seven days. The end keeps its 23:59:59 time, and add carries it into the next
        // year when needed.
        startDate.set(Calendar.DAY_OF_WEEK, startDate.getFirstDayOfWeek());
        endDate.set(Calendar.DAY_OF_WEEK, endDate.getFirstDayOfWeek());
        endDate.add(Calendar.DAY_OF_YEAR, 6);

        dateFromInput.setText(DateFormat.getDateFormat(activity).format(new Date(startDate.getTimeInMillis())));
        dateToInput.setText(DateFormat.getDateFormat(activity).format(new Date(endDate.getTimeInMillis())));
    }

    /**
     * With the month period (position 0), only the year changes and the month and days are kept.
     * With the year period (1), the range becomes January 1 to December 31. For any other period,
     * the dates stay as they are and only the text is refreshed.
     */
    final void filterByYear(int yearPos) {
        if(periodSpinner.getSelectedItemPosition()==0) {
            startDate.set(Calendar.YEAR, Integer.valueOf(years[yearPos]));
            endDate.set(Calendar.YEAR, Integer.valueOf(years[yearPos]));
        } else if(periodSpinner.getSelectedItemPosition()==1) {
            startDate.set(Calendar.YEAR, Integer.valueOf(years[yearPos]));
            endDate.set(Calendar.YEAR, Integer.valueOf(years[yearPos]));

            startDate.set(Calendar.MONTH, Calendar.JANUARY);
            startDate.set(Calendar.DAY_OF_MONTH, 1);
            endDate.set(Calendar.MONTH, Calendar.DECEMBER);
            endDate.set(Calendar.DAY_OF_MONTH, 31);
        }

        dateFromInput.setText(DateFormat.getDateFormat(activity).format(new Date(startDate.getTimeInMillis())));
        dateToInput.setText(DateFormat.getDateFormat(activity).format(new Date(endDate.getTimeInMillis())));
    }

    /**
     * Sends the file at the given path as a file Uri of type text/csv, with an empty subject, text
     * and recipient, to whichever app handles ACTION_SEND for that type.
     */
    void shareExportFile(String filename) {
        File file = new File(filename);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "");
        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        sendIntent.setType("text/csv");
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
        activity.startActivity(sendIntent);
    }

    @Override
    public void onBackPressed() {
        // When the drawer is not the large version, back first closes an open drawer instead of
        // leaving.
        if (!(drawerController.isLargeVersion()) && drawerController.isDrawerOpen()) {
            drawerController.toggleDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware menu key toggles the drawer instead of showing a menu.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            drawerController.toggleDrawer();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items of its own, so the toolbar shows only what the superclass provides.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            drawerController.toggleDrawer();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerController.getDrawerToggle().syncState();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerController.getDrawerToggle().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPause() {
        bannerController.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Records this class in the application on every resume; the drawer is closed so that
        // returning to the screen shows it shut.
        AtWorkApplication.getInstance().setStartActivityClass(this.getClass());
        drawerController.closeDrawer();

        bannerController.resume();
    }

    @Override
    public void onDestroy() {
        bannerController.destroy();

        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        boolean eventConsumed = false;

        int keycode = event.getKeyCode();
        // Only the release of the menu key is intercepted here; its press and every other event go
        // on through normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keycode == KeyEvent.KEYCODE_MENU) {
                drawerController.toggleDrawer();
                eventConsumed = true;
            }
        }
        if (eventConsumed)
            return true;
        else
            return super.dispatchKeyEvent(event);
    }

    /**
     * Returns true only when write access to external storage is already held. Otherwise it asks
     * for it under permissionRequestCode and returns false at once, because the user's answer
     * arrives later in onRequestPermissionsResult.
     */
    final boolean checkWritePermission() {

        if (ActivityCompat.checkSelfPermission(ExportActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(ExportActivity.this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(ExportActivity.this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(ExportActivity.this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // check which permission was granted
        if (requestCode == permissionRequestCode) {
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so a non-negative first result
            // means granted. An empty result array, as when the request is interrupted, starts
            // nothing.
            if (grantResults.length > 0 && grantResults[0] >= 0) {
                ExportTask exportTask = new ExportTask(this);
                exportTask.execute(0);
            }
        }
    }
}
