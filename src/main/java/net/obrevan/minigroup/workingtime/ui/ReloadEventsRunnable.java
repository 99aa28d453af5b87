package net.obrevan.minigroup.workingtime.ui;

class ReloadEventsRunnable implements Runnable {
    final MonthEventsLoadTask outer;

    ReloadEventsRunnable(MonthEventsLoadTask monthEventsLoadTask) {
        outer = monthEventsLoadTask;
    }

    @Override
    public void run() {
        // Runs on the UI thread 100 ms after bindEvents.
        outer.fragment.footerPanel.show(true);
    }
}
