package net.obrevan.minigroup.workingtime.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain holder for one row's views. Every field stays null until it is assigned.
 */
class RowHolder {
    TextView titleText;
    TextView subtitleText;
    TextView detailText;
    TextView timeText;
    TextView extraText;
    ImageView iconImage;
}
