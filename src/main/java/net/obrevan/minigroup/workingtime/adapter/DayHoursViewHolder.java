/*
 * Caches a day row's label and spinner for DayHoursAdapter rebinds.
 */
package net.obrevan.minigroup.workingtime.adapter;

import android.widget.Spinner;
import android.widget.TextView;

class DayHoursViewHolder {
    TextView title;
    Spinner spinner;
}
