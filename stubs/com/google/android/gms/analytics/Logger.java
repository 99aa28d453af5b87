// Stand-in for the analytics logger: accepts a level.
package com.google.android.gms.analytics;

public class Logger {

    public void setLogLevel(int level) {
    }
}
