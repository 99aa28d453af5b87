package net.obrevan.minigroup.workingtime.activities;

import android.view.View;

class EventUpdateClickListener implements View.OnClickListener {

    final EventActivity activity;

    EventUpdateClickListener(EventActivity a) { activity = a; }

    @Override public void onClick(View view) {
        // useSavedState is true only while this synchronous toggleEventType call runs.
        activity.useSavedState = true; activity.toggleEventType(); activity.useSavedState = false; }
}
