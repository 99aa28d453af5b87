package net.obrevan.minigroup.workingtime.ui;

import android.view.View;
import android.widget.TextView;

import net.obrevan.minigroup.workingtime.R;

/**
 * Shows the view from footerPanel.getDetailsView() when it is gone and hides it otherwise, with the arrow
 * pointing down while it is shown and up while it is hidden.
 */
class FooterToggleListener implements View.OnClickListener {
    final MonthEventsLoadTask outer;
    final TextView view;

    FooterToggleListener(MonthEventsLoadTask monthEventsLoadTask, TextView view) {
        outer = monthEventsLoadTask;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        /*
        On footer click, show the popup if it is hidden, hide it otherwise
         */
        if (outer.fragment.footerPanel.getDetailsView().getVisibility() == View.GONE) {
            outer.fragment.footerPanel.getDetailsView().setVisibility(View.VISIBLE);

            this.view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_keyboard_arrow_down_white_24dp, 0, 0, 0);
        } else {
            outer.fragment.footerPanel.getDetailsView().setVisibility(View.GONE);

            this.view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_keyboard_arrow_up_white_24dp, 0, 0, 0);
        }
    }
}
