/*
 * Hides the footer panel's details view once the user starts a touch scroll on the list, reaching
 * the panel through the task's fragment; scroll positions are ignored.
 */
package net.obrevan.minigroup.workingtime.ui;

import android.view.View;
import android.widget.AbsListView;

/**
 * Folds the footer's month details away when the user starts scrolling the month list.
 */
class FooterViewListener implements AbsListView.OnScrollListener {

    final MonthEventsLoadTask outer;

    FooterViewListener(MonthEventsLoadTask monthEventsLoadTask) {
        outer = monthEventsLoadTask;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the start of a finger drag counts: flings and idle changes leave the details alone,
        // and a panel with no details view is skipped.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL && outer.fragment.footerPanel.getDetailsView() != null) {
            outer.fragment.footerPanel.getDetailsView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
