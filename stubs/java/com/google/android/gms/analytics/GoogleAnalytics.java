/*
 * Stand-in for com.google.android.gms.analytics.GoogleAnalytics (Google Analytics for Android):
 * the one instance of the process, which makes trackers.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * A tracker; its configuration (the xml resource) is not read here.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
