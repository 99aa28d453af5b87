// Stand-in for the analytics tracker: keeps every hit it is sent, with the current screen name.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final List<Map<String, String>> hits = new ArrayList<>();
    private String screenName;
    private boolean exceptionReporting;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void enableExceptionReporting(boolean enable) {
        this.exceptionReporting = enable;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> copy = new HashMap<>(hit);
        if (screenName != null) {
            copy.put("screen", screenName);
        }
        hits.add(copy);
    }

    public List<Map<String, String>> getHits() {
        return hits;
    }
}
