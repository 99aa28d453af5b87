/*
 * Collapses the day details panel when the panel itself is tapped and switches the summary title's
 * arrow to the up icon, the same state ToggleSummaryClickListener sets when it collapses.
 */
package net.obrevan.minigroup.workingtime.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.obrevan.minigroup.workingtime.R;

class HideSummaryClickListener implements View.OnClickListener {
    final LinearLayout detailsView;
    final TextView summTitle;
    final DayDetailsFragment fragment;

    HideSummaryClickListener(DayDetailsFragment fragment, LinearLayout detailsView, TextView summTitle)
    {
        this.fragment = fragment;
        this.detailsView = detailsView;
        this.summTitle = summTitle;
    }

    @Override
    public void onClick(View v)
    {
        // GONE also frees the panel's layout space.
        detailsView.setVisibility(View.GONE);
        // Only the left drawable is set; the zeros clear any top, right and bottom drawables.
        summTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_keyboard_arrow_up_white_24dp, 0, 0, 0);
    }
}
