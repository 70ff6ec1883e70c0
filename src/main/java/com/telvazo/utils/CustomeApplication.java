/*
 * Sets up the whole process once at app start. It starts the ads SDK, writes zero into two
 * counters in the "myPrefsKey" preferences, subscribes to the "news" messaging topic, and seeds
 * Remote Config with the update keys that UpdateChecker later reads. The analytics instance is
 * kept in a static field so that getTracker can build its tracker on demand.
 */
package com.telvazo.utils;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telvazo.gamesforkids.puzzle.brawlstars.R;
import com.telvazo.rate.ContextInitializer;

import java.util.HashMap;
import java.util.Map;

public class CustomeApplication extends Application {
    public int levelsNumber = 0;
    public int playNumber = 0;
    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this, getResources().getString(R.string.ad_appId));

        // Both counters are written back as 0 on every process start, so they only ever count
        // within the current run of the app.
        levelsNumber = 0;
        this.getSharedPreferences("myPrefsKey", Context.MODE_PRIVATE).edit().putInt("levels_number", levelsNumber).apply();

        playNumber = 0;
        this.getSharedPreferences("myPrefsKey", Context.MODE_PRIVATE).edit().putInt("play_number", playNumber).apply();
        ContextInitializer.init(getApplicationContext());
        analytics = GoogleAnalytics.getInstance(this);
        FirebaseMessaging.getInstance().subscribeToTopic("news");
       final FirebaseRemoteConfig firebaseConfig= FirebaseRemoteConfig.getInstance();
        // getBoolean and getString return these defaults until a fetch is activated; with
        // "update_me_required" false, UpdateChecker reports nothing before then.
        Map<String,Object> firebaseDefaults = new HashMap<>();

        // Set default Remote Config parameter values.
        firebaseDefaults.put("update_me_required",false);
        firebaseDefaults.put("update_latest_app_version","1.0.0");
        firebaseDefaults.put("update_package_name",getPackageName());
        firebaseDefaults.put("update_dialog_title",getResources().getString(R.string.update_dialog_title));
        firebaseDefaults.put("update_dialog_description",getResources().getString(R.string.update_dialog_description));

        firebaseConfig.setDefaults(firebaseDefaults);

        // The argument is the cache expiration in seconds, so values cached more than 5 seconds
        // ago are fetched again.
        firebaseConfig.fetch(5L)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // When a fetch fails nothing is activated, and the previously active or
                        // default values stay in use.
                        if (task.isSuccessful()) {
                            // Once the config is successfully fetched it must be activated before newly fetched
                            // values are returned.
                            firebaseConfig.activateFetched();
                        }
                    }
                });
    }
    /**
     * Builds the tracker on the first call and returns that same tracker afterwards; synchronized
     * so that two threads cannot each build one. It relies on onCreate having already set
     * analytics.
     */
    synchronized public Tracker getTracker() {
        if (tracker == null) {
            tracker = analytics.newTracker(R.xml.global_tracker);
        }
        return tracker;
    }
    private static GoogleAnalytics analytics;
    private static Tracker tracker;
}
