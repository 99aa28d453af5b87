/*
 * Click listener for the month chart view; its onClick handler performs no action at all.
 */
package net.obrevan.minigroup.workingtime.ui;

import android.view.View;

class ChartClickListener implements View.OnClickListener {
    final MonthChartFragment owner;

    ChartClickListener(MonthChartFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
