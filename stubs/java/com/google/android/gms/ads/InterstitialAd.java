/*
 * Stand-in for com.google.android.gms.ads.InterstitialAd (Google Play services Ads): a load
 * answers later on the main thread (error code 1 for an ad unit id not in AdMob's format, 2
 * without a network); show opens a plain full-screen "Ad" window with a close button.
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        final int error = StandInAds.loadError(context, adUnitId);
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                loaded = error < 0;
                // Read when the answer comes: the app sets some listeners after loadAd.
                if (adListener != null) {
                    if (loaded) {
                        adListener.onAdLoaded();
                    } else {
                        adListener.onAdFailedToLoad(error);
                    }
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Opens the loaded ad once: onAdOpened now, onAdClosed when its window is closed.
     */
    public void show() {
        if (!loaded || !StandInAds.canShow(context)) {
            return;
        }
        loaded = false;
        Dialog dialog = StandInAds.adDialog(context);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
        dialog.show();
        if (adListener != null) {
            adListener.onAdOpened();
        }
    }
}
