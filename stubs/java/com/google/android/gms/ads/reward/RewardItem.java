/*
 * Stand-in for com.google.android.gms.ads.reward.RewardItem (Google Play services Ads): the reward
 * a watched rewarded video gives.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
