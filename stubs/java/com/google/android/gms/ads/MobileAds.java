/*
 * Stand-in for com.google.android.gms.ads.MobileAds (Google Play services Ads): start-up and the
 * rewarded video ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
        Log.d(StandInAds.TAG, "MobileAds initialized, app id " + applicationCode);
    }

    /**
     * A new rewarded video ad for this context (an activity: the ad opens its window on it).
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new StandInRewardedVideoAd(context);
    }
}
