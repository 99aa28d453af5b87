package net.obrevan.minigroup.workingtime.backup;

import com.google.android.gms.analytics.p;
import com.google.android.gms.analytics.q;
import com.google.android.gms.analytics.v;

import net.obrevan.minigroup.workingtime.application.AtWorkApplication;
import net.obrevan.minigroup.workingtime.application.TrackerId;

public class AnalyticsTracker {

    /**
     * The tracker is looked up from the application on every call, and the value is attached only
     * when it is non-null.
     */
    public static void sendEvent(String category, String action, String label, Long value) {
        v t = AtWorkApplication.getInstance().getTracker(TrackerId.APP_TRACKER);

        q builder = new q();
        builder.a(category).b(action).c(label);
        if (value != null) {
            builder.a(value);
        }
        t.a(builder.a());
    }

    public static void sendScreen(String screenName) {
        v t = AtWorkApplication.getInstance().getTracker(TrackerId.APP_TRACKER);
        t.a(screenName);
        t.a(new p().a());
    }

}
