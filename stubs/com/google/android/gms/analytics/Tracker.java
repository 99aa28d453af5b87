// Stand-in for the analytics tracker: accepts the screen name and the hits, and sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    public void setScreenName(String screenName) {
    }

    public void enableExceptionReporting(boolean enable) {
    }

    public void send(Map<String, String> hit) {
    }
}
