/*
 * Expands or collapses the day details panel when the summary row is tapped, showing a down arrow
 * while open and an up arrow while closed. DayDetailsFragment installs it only when extra hours
 * are enabled.
 */
package net.obrevan.minigroup.workingtime.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.obrevan.minigroup.workingtime.R;

class ToggleSummaryClickListener implements View.OnClickListener {
    final LinearLayout detailsView;
    final TextView summTitle;
    final DayDetailsFragment fragment;

    ToggleSummaryClickListener(DayDetailsFragment fragment, LinearLayout detailsView, TextView summTitle)
    {
        this.fragment = fragment;
        this.detailsView = detailsView;
        this.summTitle = summTitle;
    }

    @Override
    public void onClick(View v)
    {
        // An INVISIBLE panel counts as hidden, so a tap shows it.
        if (detailsView.getVisibility() == View.VISIBLE)
        {
            // This branch leaves the same view state as HideSummaryClickListener, so either path
            // to closing looks alike.
            detailsView.setVisibility(View.GONE);
            summTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_keyboard_arrow_up_white_24dp, 0, 0, 0);
        } else
        {
            detailsView.setVisibility(View.VISIBLE);
            summTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_keyboard_arrow_down_white_24dp, 0, 0, 0);
        }
    }
}
