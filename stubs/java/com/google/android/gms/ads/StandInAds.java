/*
 * Stand-in helper, not a class of Google Play services Ads: what the ad stand-ins of this package
 * share (the load check, delivery on the main thread, the full-screen ad window).
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.regex.Pattern;

final class StandInAds {
    static final String TAG = "Ads";
    private static final Pattern AD_UNIT_ID = Pattern.compile("ca-app-pub-\\d{16}/\\d{10}");

    private StandInAds() {
    }

    /**
     * The error code a load of this ad unit answers with, or -1 when the ad loads.
     */
    static int loadError(Context context, String adUnitId) {
        int error = adUnitId == null || !AD_UNIT_ID.matcher(adUnitId).matches()
                ? AdRequest.ERROR_CODE_INVALID_REQUEST : networkError(context);
        Log.d(TAG, "Ad unit " + adUnitId + (error < 0 ? ": loaded" : ": failed to load, error code " + error));
        return error;
    }

    /**
     * AdRequest.ERROR_CODE_NETWORK_ERROR without an active connected network, else -1.
     */
    @SuppressWarnings("deprecation")
    static int networkError(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? -1 : AdRequest.ERROR_CODE_NETWORK_ERROR;
    }

    /**
     * Runs the answer later on the main thread, never inside the caller.
     */
    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /**
     * False when the ad's activity is going away, so no window can be opened on it.
     */
    static boolean canShow(Context context) {
        return !(context instanceof Activity)
                || !(((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }

    /**
     * A plain full-screen window that says "Ad", with a "Close" button that dismisses it.
     */
    static Dialog adDialog(Context context) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.WHITE);

        TextView text = new TextView(context);
        text.setText("Ad");
        text.setTextSize(48);
        text.setTextColor(Color.BLACK);
        root.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        dialog.setContentView(root);
        return dialog;
    }
}
