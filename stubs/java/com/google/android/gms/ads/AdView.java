/*
 * Stand-in for com.google.android.gms.ads.AdView (Google Play services Ads): a banner inflated
 * from a layout. A load answers later on the main thread; it fails with
 * AdRequest.ERROR_CODE_NETWORK_ERROR without a network, else the banner shows a plain box with
 * the text "Ad".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        final int error = StandInAds.networkError(getContext());
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (error < 0 && getChildCount() == 0) {
                    TextView box = new TextView(getContext());
                    box.setText("Ad");
                    box.setGravity(Gravity.CENTER);
                    box.setTextColor(Color.BLACK);
                    box.setBackgroundColor(Color.LTGRAY);
                    int height = (int) (50 * getResources().getDisplayMetrics().density);
                    addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                }
                // Read when the answer comes: the app sets the listener after loadAd.
                if (adListener != null) {
                    if (error < 0) {
                        adListener.onAdLoaded();
                    } else {
                        adListener.onAdFailedToLoad(error);
                    }
                }
            }
        });
    }

    /**
     * Nothing refreshes between loads, so there is nothing to pause.
     */
    public void pause() {
    }

    public void resume() {
    }

    /**
     * Drops the box and any answer still to come.
     */
    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
