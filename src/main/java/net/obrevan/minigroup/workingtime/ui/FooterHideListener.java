/*
 * Collapses the month footer's details view when it is clicked and sets the title's left drawable
 * to the up arrow, the same collapsed state that FooterToggleListener produces.
 */
package net.obrevan.minigroup.workingtime.ui;

import android.view.View;
import android.widget.TextView;

import net.obrevan.minigroup.workingtime.R;

/**
 * Hides the footer popup when it is clicked.
 */
class FooterHideListener implements View.OnClickListener {
    final MonthEventsLoadTask outer;
    final TextView view;

    FooterHideListener(MonthEventsLoadTask monthEventsLoadTask, TextView view) {
        outer = monthEventsLoadTask;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        outer.fragment.footerPanel.getDetailsView().setVisibility(View.GONE);

        this.view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_keyboard_arrow_up_white_24dp, 0, 0, 0);
    }
}
