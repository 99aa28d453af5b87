/*
 * Opens a dialog that lists the seven weekday names, Monday first, in the device locale. Each name
 * is bound through DayHoursAdapter to the stored standard day hours. The names are built from a
 * Calendar before the dialog's list is inflated, and both buttons get listener objects that hold
 * this instance.
 */
package net.obrevan.minigroup.workingtime.ui;

import android.app.AlertDialog;
import android.preference.Preference;
import android.widget.ListView;

import java.util.Calendar;
import java.util.Locale;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.adapter.DayHoursAdapter;
import net.obrevan.minigroup.workingtime.support.AndroidUtils;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;

/**
 * Handles the click on the daily hours preference.
 */
class DailyHoursClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;

    DailyHoursClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        //Load day of week names, starting from monday
        final String[] weekdayNames = new String[7];
        // Setting DAY_OF_WEEK to MONDAY moves the date to the Monday of the current week, so the
        // loop below starts there whatever day today is.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        for (int i = 0; i < 7; i++) {
            // "%tA" gives the full weekday name in the default locale, and adding one day on each
            // pass fills indexes 0 to 6 with Monday through Sunday.
            weekdayNames[i] = AndroidUtils.capitalize(String.format(Locale.getDefault(), "%tA", day));

            //add one day
            day.add(Calendar.DAY_OF_WEEK, 1);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.activity);

        ListView modeList = (ListView) this.fragment.activity.getLayoutInflater().inflate(R.layout
                .layout_dialog_day_hours, null);

        DayHoursAdapter adapter = new DayHoursAdapter(this.fragment.activity, R.layout.list_item_day_hours,
                weekdayNames, AppPreferences.getStandardDayHours(this.fragment.activity));
        modeList.setAdapter(adapter);

        //build the dialog
        builder.setTitle(this.fragment.getString(R.string.pref_tit_daily_different_hours))
                .setView(modeList)

                .setPositiveButton(R.string.dialog_ok, new NoOpDialogOkListener(this))

                .setNegativeButton(R.string.dialog_cancel, new NoOpDialogClickListener(this));

        //create and show the dialog
        AlertDialog dialog = builder.create();
        dialog.show();

        // Returning false reports that this listener did not handle the click.
        return false;
    }
}
