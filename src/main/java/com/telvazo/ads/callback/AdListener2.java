/*
 * Callbacks for an ad being shown, closed or clicked.
 */
package com.telvazo.ads.callback;

public interface AdListener2 {
    public void onShown();

    public void onClosed();

    public void onClicked();
}
