/*
 * Opens the day details screen for the tapped chart point and passes that day's timestamp as the
 * "timestamp" extra.
 */
package net.obrevan.minigroup.workingtime.ui;

import android.content.Intent;
import android.graphics.Rect;

import com.db.chart.listener.OnEntryClickListener;

import net.obrevan.minigroup.workingtime.activities.DayEventDetailsActivity;
import net.obrevan.minigroup.workingtime.model.WorkDay;

class ChartEntryClickListener implements OnEntryClickListener {
    final MonthChartFragment owner;

    ChartEntryClickListener(MonthChartFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(int setIndex, int entryIndex, Rect rect) {
        Intent dayDetailIntent = new Intent(owner.activity, DayEventDetailsActivity.class);
        // entryIndex indexes owner.entries, which holds one WorkDay per day of the month, so entry
        // 0 is day 1; setIndex is ignored, so a point on either line opens the same day.
        dayDetailIntent.putExtra("timestamp", ((WorkDay) owner.entries.get(entryIndex)).getTimeInMillis());
        owner.startActivity(dayDetailIntent);
    }
}
