/*
 * Lists one row per day name, each with a spinner for that day's standard working hours. The
 * spinner labels come from one string array and the numeric values from a parallel array at the
 * same indexes. The hours array, indexed like the names, picks each spinner's initial entry.
 * HourSelectedListener writes each choice back into that array and into the preferences.
 */
package net.obrevan.minigroup.workingtime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import net.obrevan.minigroup.workingtime.R;

public class DayHoursAdapter extends ArrayAdapter {

    final Context context;
    /**
     * Hours per row, indexed by list position, so it must be at least as long as the names array.
     */
    final Double[] hours;

    /**
     * Numeric values parallel to hourAdapter's labels; HourSelectedListener reads it by the
     * selected index to learn the hours behind a chosen label.
     */
    final ArrayAdapter valueAdapter;
    private final ArrayAdapter hourAdapter;

    public DayHoursAdapter(Context context, int textViewResourceId, String[] names, Double[] hours) {
        super(context, textViewResourceId, names);
        this.context = context;
        this.hours = hours;

        // Both adapters are built once here and shared by every row's spinner instead of being
        // created on each bind.
        hourAdapter = ArrayAdapter.createFromResource(context, R.array.array_daily_default_hours, android.R.layout.simple_spinner_item);
        valueAdapter = ArrayAdapter.createFromResource(context, R.array.array_daily_default_hours_values, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DayHoursViewHolder holder;

        CharSequence day = (CharSequence) getItem(position);
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.list_item_day_hours, parent, false);

            holder = new DayHoursViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.day_name);
            holder.spinner = (Spinner) convertView.findViewById(R.id.hour_spinner);
            convertView.setTag(holder);

        } else {
            holder = (DayHoursViewHolder) convertView.getTag();
        }
        holder.title.setText(day);
        // A fresh listener on each bind, set before the spinner is filled and selected, since a
        // recycled row may now show another day.
        holder.spinner.setOnItemSelectedListener(new HourSelectedListener(this, position));

        hourAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.spinner.setAdapter(hourAdapter);
        int selected = 0;
        // Finds the value entry that matches this day's hours. The double is turned into text and
        // ".0" is removed, so 8.0 becomes "8" and 7.5 stays "7.5", to match the resource strings.
        // If nothing matches, selected stays 0 and the first entry is shown.
        for (int i = 0; i < hourAdapter.getCount(); i++) {
            // The loop ends only once a nonzero index has been found. A match at index 0 leaves
            // selected at 0, which is the same result as no match.
            if (selected != 0) {
                break;
            }

            String currentValue = valueAdapter.getItem(i).toString();
            String targetValue = String.valueOf(hours[position]).replace(".0", "");
            if (targetValue.equals(currentValue)) {
                selected = i;
            }
        }
        holder.spinner.setSelection(selected);

        return convertView;
    }
}
