/*
 * Caches the five views of a DayEventAdapter row, kept in the row's tag so each is looked up only
 * once.
 */
package net.obrevan.minigroup.workingtime.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class EventViewHolder {
    TextView dayText;
    TextView hoursText;
    LinearLayout hoursIndicator;
    LinearLayout notesIndicator;
    ImageView locationButton;
}
