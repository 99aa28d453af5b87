/*
 * Refreshes the event activity's data when run, but skips it while the activity isn't in the
 * foreground.
 */
package net.obrevan.minigroup.workingtime.activities;

class EventRefreshRunnable implements Runnable {

    final EventActivity activity;

    EventRefreshRunnable(EventActivity a) { activity = a; }

    @Override public void run() {
        if(activity.inForeground)
            activity.refreshData();
    }
}
