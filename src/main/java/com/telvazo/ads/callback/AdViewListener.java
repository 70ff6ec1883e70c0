/*
 * Callbacks for impression and dismissal, plus a nested per-view click callback.
 */
package com.telvazo.ads.callback;

import android.view.View;

public interface AdViewListener {
    void onImpression();

    void onDismiss();

    interface ClickCallback {
        void onClick(View clickedView);
    }
}
