/*
 * Stand-in for com.google.android.gms.analytics.Tracker (Google Analytics for Android): nothing is
 * sent anywhere, each hit is logged (tag "GAv4") with the current screen name as "&cd", e.g.
 * "Hit {&cd=Brawl Stars: HomeActivity, &t=event, &ec=Menu, &ea=Puzzle, &el=Click}".
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Tracker {
    static final String TAG = "GAv4";

    private String screenName;

    Tracker() {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new LinkedHashMap<>();
        if (screenName != null) {
            hit.put("&cd", screenName);
        }
        hit.putAll(params);
        Log.i(TAG, "Hit " + hit);
    }
}
