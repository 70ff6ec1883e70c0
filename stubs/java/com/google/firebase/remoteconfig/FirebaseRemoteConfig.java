/*
 * Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (Firebase Remote Config):
 * defaults, fetched values and active values. fetch takes the server's values from the properties
 * file (UTF-8) named by the system property "firebase.remoteconfig.file"; with none set there are
 * no server values. An unreadable file fails the fetch.
 */
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

/**
 * Holds defaults, fetched values and active values: fetch loads the server's values and stores
 * them as the fetched ones on the main thread, activateFetched moves them into the active map, and
 * getString and getBoolean look a key up in the active values first, then in the defaults.
 */
public class FirebaseRemoteConfig {
    private static final String FILE_PROPERTY = "firebase.remoteconfig.file";
    private static final String TAG = "FirebaseRemoteConfig";
    private static final Pattern TRUE = Pattern.compile("1|true|t|yes|y|on", Pattern.CASE_INSENSITIVE);
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> fetched;
    private Map<String, String> active = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    /**
     * This stub needs no initialized FirebaseApp, unlike Firebase, whose getInstance throws
     * IllegalStateException when the default app has not been initialized.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized void setDefaults(Map<String, Object> defaults) {
        this.defaults.clear();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            this.defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /**
     * Reads the server's values now; the task completes later on the main thread, when they
     * become the fetched values. The cache expiration is not used: every fetch reads the file.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        final FetchTask task = new FetchTask();
        final Map<String, String> values = new HashMap<>();
        String file = System.getProperty(FILE_PROPERTY);
        boolean read = true;
        if (file != null) {
            Properties properties = new Properties();
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                properties.load(reader);
                for (String key : properties.stringPropertyNames()) {
                    values.put(key, properties.getProperty(key));
                }
                Log.d(TAG, "Fetched " + values.size() + " values from " + file);
            } catch (IOException e) {
                read = false;
                Log.w(TAG, "Fetch failed: " + file + ": " + e);
            }
        }
        final boolean successful = read;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (successful) {
                    synchronized (FirebaseRemoteConfig.this) {
                        fetched = values;
                    }
                }
                task.complete(successful);
            }
        });
        return task;
    }

    /**
     * Makes the fetched values active; false when there were none to activate.
     */
    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public boolean getBoolean(String key) {
        String value = getValue(key);
        return value != null && TRUE.matcher(value).matches();
    }

    public String getString(String key) {
        String value = getValue(key);
        return value == null ? "" : value;
    }

    private synchronized String getValue(String key) {
        String value = active.get(key);
        return value != null ? value : defaults.get(key);
    }

    /**
     * The fetch's task; listeners are called on the main thread.
     */
    private static final class FetchTask extends Task<Void> {
        private final List<OnCompleteListener<Void>> listeners = new ArrayList<>();
        private boolean complete;
        private boolean successful;

        void complete(boolean successful) {
            this.complete = true;
            this.successful = successful;
            for (OnCompleteListener<Void> listener : listeners) {
                listener.onComplete(this);
            }
            listeners.clear();
        }

        @Override
        public Task<Void> addOnCompleteListener(final OnCompleteListener<Void> listener) {
            if (complete) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(FetchTask.this);
                    }
                });
            } else {
                listeners.add(listener);
            }
            return this;
        }

        @Override
        public boolean isSuccessful() {
            return successful;
        }
    }
}
