/*
 * Decides from Remote Config values whether to ask the user to update, and if so passes the
 * package name, dialog title and dialog text to a listener. It compares the configured latest
 * version with the installed version name. The builder only gathers the listener and context, and
 * buildAndCheck runs the check at once. The check reads whatever values are active when it is
 * called, so the result depends on whether a fetch has been activated.
 */
package com.telvazo.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class UpdateChecker {
    private UpdateListener listener;
    private Context context;

    public UpdateChecker(UpdateListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    public void checkForUpdate() {
        final FirebaseRemoteConfig firebaseConfig=FirebaseRemoteConfig.getInstance();
        // When this flag is false nothing else is read and the listener is never called.
        if (firebaseConfig.getBoolean("update_me_required")) {
            String latest = firebaseConfig.getString("update_latest_app_version");
            String current = getAppVersion(this.context);
            String packageName = firebaseConfig.getString("update_package_name");
            String updateTitle = firebaseConfig.getString("update_dialog_title");
            String updateMessage = firebaseConfig.getString("update_dialog_description");

            // This is plain string equality, not ordering, so "1.2" and "1.10" count as different.
            // TextUtils.equals also treats two nulls as equal.
            if (!TextUtils.equals(latest, current) && this.listener != null) {
                this.listener.onUpdateRequired(packageName, updateTitle, updateMessage);
            }

        }
    }

    public static UpdateCheckerBuilder createBuilder(Context context) {
        return new UpdateCheckerBuilder(context);
    }
    /**
     * Returns the current version name without letters and dashes.
     *
     * @param context context
     * @return currentVersion
     */
    private String getAppVersion(Context context) {
        // Stays "" when the package is not found, and "" then differs from any non-empty latest
        // version.
        String result = "";
        try {
            result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // Strips letters and dashes, e.g. "1.2.0-beta" becomes "1.2.0".
            result = result.replaceAll("[a-zA-Z]|-", "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static class UpdateCheckerBuilder {
        private UpdateListener listener;
        private Context context;

        public UpdateCheckerBuilder(Context context) {
            this.context = context;
        }

        public UpdateCheckerBuilder setListener(UpdateListener listener) {
            this.listener = listener;
            return this;
        }

        public UpdateChecker build() {
            return new UpdateChecker(this.listener, this.context);
        }

        /**
         * Returns the checker after the check has run; any listener has already been called
         * synchronously by then.
         */
        public UpdateChecker buildAndCheck() {
            UpdateChecker updateChecker = this.build();
            updateChecker.checkForUpdate();
            return updateChecker;
        }
    }

    public interface UpdateListener {
        public void onUpdateRequired(String packageName, String updateDialogTitle, String updateDialogMessage);
    }
}
