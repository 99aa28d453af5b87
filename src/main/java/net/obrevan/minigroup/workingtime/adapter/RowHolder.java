/*
 * Groups references to an event row's time, type, progress, note, address and location views.
 */
package net.obrevan.minigroup.workingtime.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class RowHolder {
    TextView timeText;
    TextView typeText;
    TextView inProgressText;
    TextView noteText;
    TextView addressText;
    ImageView locationButton;
}
