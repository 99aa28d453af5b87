package net.obrevan.minigroup.workingtime.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.obrevan.minigroup.workingtime.R;

/**
 * Shows or hides the details panel and swaps the title arrow to match: up when collapsed, down
 * when expanded.
 */
class ToggleSummaryClickListener implements android.view.View.OnClickListener {
    final LinearLayout detailsView;
    final TextView summTitle;
    final DayDetailsFragment fragment;

    ToggleSummaryClickListener(DayDetailsFragment daydetailsfragment, LinearLayout linearlayout, TextView textview)
    {
        this.fragment = daydetailsfragment;
        detailsView = linearlayout;
        summTitle = textview;
    }

    @Override
    public void onClick(View v)
    {
        // 0 is View.VISIBLE and 8 is View.GONE. An INVISIBLE panel counts as hidden, so a tap
        // shows it.
        if (detailsView.getVisibility() == 0)
        {
            detailsView.setVisibility(8);
            summTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_keyboard_arrow_up_white_24dp, 0, 0, 0);
        } else
        {
            detailsView.setVisibility(0);
            summTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_keyboard_arrow_down_white_24dp, 0, 0, 0);
        }
    }
}
