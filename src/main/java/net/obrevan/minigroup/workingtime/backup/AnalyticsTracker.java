/*
 * Sends Google Analytics hits through the application's app tracker, fetched from the application
 * singleton on every call. trackEvent builds one event hit from category, action and label, and
 * trackScreen sets the tracker's screen name and then sends a screen view hit.
 */
package net.obrevan.minigroup.workingtime.backup;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import net.obrevan.minigroup.workingtime.application.AtWorkApplication;
import net.obrevan.minigroup.workingtime.application.TrackerId;

public class AnalyticsTracker {

    public static void trackEvent(String category, String action, String label, Long value) {
        Tracker t = AtWorkApplication.getInstance().getTracker(TrackerId.APP_TRACKER);

        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.setCategory(category).setAction(action).setLabel(label);
        // The value is optional: a null Long leaves the hit without a value instead of failing
        // when it is unboxed.
        if (value != null) {
            builder.setValue(value);
        }
        t.send(builder.build());
    }

    public static void trackScreen(String screenName) {
        Tracker t = AtWorkApplication.getInstance().getTracker(TrackerId.APP_TRACKER);
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

}
