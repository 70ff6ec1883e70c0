/*
 * Stand-in for com.google.android.gms.ads.AdListener (Google Play services Ads): the callbacks of
 * a banner or interstitial load, delivered on the main thread.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
