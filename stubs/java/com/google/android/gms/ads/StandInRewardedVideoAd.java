/*
 * Stand-in helper, not a class of Google Play services Ads: the RewardedVideoAd that
 * MobileAds.getRewardedVideoAdInstance gives. The "video" is a plain full-screen "Ad" window that
 * plays for VIDEO_MILLIS; closing it after that rewards, closing it earlier only closes.
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

final class StandInRewardedVideoAd implements RewardedVideoAd {
    static final long VIDEO_MILLIS = 5000;

    private final Context context;
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean played;

    StandInRewardedVideoAd(Context context) {
        this.context = context;
    }

    @Override
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd(String adUnitId, AdRequest adRequest) {
        final int error = StandInAds.loadError(context, adUnitId);
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                loaded = error < 0;
                if (listener != null) {
                    if (loaded) {
                        listener.onRewardedVideoAdLoaded();
                    } else {
                        listener.onRewardedVideoAdFailedToLoad(error);
                    }
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void show() {
        if (!loaded || !StandInAds.canShow(context)) {
            return;
        }
        loaded = false;
        played = false;
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                played = true;
            }
        };
        Dialog dialog = StandInAds.adDialog(context);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                handler.removeCallbacks(end);
                if (listener == null) {
                    return;
                }
                if (played) {
                    listener.onRewardedVideoCompleted();
                    listener.onRewarded(new RewardItem() {
                        @Override
                        public String getType() {
                            return "Reward";
                        }

                        @Override
                        public int getAmount() {
                            return 1;
                        }
                    });
                }
                listener.onRewardedVideoAdClosed();
            }
        });
        dialog.show();
        // A fixed delay on the main looper stands in for the video, unlike the real ad, whose
        // video runs for its own length. Under Robolectric, the looper must be advanced past
        // VIDEO_MILLIS before dismissal for a reward to be given.
        handler.postDelayed(end, VIDEO_MILLIS);
        if (listener != null) {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
        }
    }
}
