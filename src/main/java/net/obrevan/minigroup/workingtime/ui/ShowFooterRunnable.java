/*
 * When run, shows the owning load task's footer panel; bindEvents posts it with a 100 ms delay.
 */
package net.obrevan.minigroup.workingtime.ui;

class ShowFooterRunnable implements Runnable {
    final MonthEventsLoadTask outer;

    ShowFooterRunnable(MonthEventsLoadTask monthEventsLoadTask) {
        outer = monthEventsLoadTask;
    }

    @Override
    public void run() {
        outer.fragment.footerPanel.show(true);
    }
}
