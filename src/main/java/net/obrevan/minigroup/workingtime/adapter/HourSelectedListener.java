package net.obrevan.minigroup.workingtime.adapter;

import android.view.View;
import android.widget.AdapterView;

import net.obrevan.minigroup.workingtime.preferences.AppPreferences;

class HourSelectedListener implements AdapterView.OnItemSelectedListener {
    final DayHoursAdapter owner;
    final int position;

    HourSelectedListener(DayHoursAdapter adapter, int pos) {
        owner = adapter;
        position = pos;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int selected, long id) {
        // Reads all day hours and writes them all back. Only slot position changes, and it takes
        // the value at the same index as the chosen label; the adapter keeps it for a rebind.
        Double[] hours = AppPreferences.getStandardDayHours(owner.context);
        hours[position] = Double.valueOf(owner.valueAdapter.getItem(selected).toString());
        owner.hours[position] = hours[position];
        AppPreferences.setStandardDayHours(owner.context, hours);
    }

    @Override
    public void onNothingSelected(AdapterView adapter) {
    }
}
