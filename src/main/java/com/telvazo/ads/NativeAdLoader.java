package com.telvazo.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telvazo.ads.callback.AdViewListener;
import com.telvazo.ads.task.UrlFetchTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Fills a house native ad card from the JSON at a URL (see AdManager.parseAds) with the first ad
 * of the list, then calls onImpression (the listener shows the card). When the fetch fails, the
 * JSON is bad or holds no ad, the card is kept hidden and onDismiss is called.
 */
public class NativeAdLoader {
    private static final String TAG = "NativeAdLoader";

    private Activity activity;
    private String url;
    private View container;
    private AdViewListener listener;

    public NativeAdLoader(Activity activity) {
        this.activity = activity;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The card holding the AdResources.Id.goplayAds_* views.
     */
    public void setContainer(View container) {
        this.container = container;
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    /**
     * Fetches the URL off the main thread; the card is filled on the main thread.
     */
    public void load() {
        new UrlFetchTask(url, new UrlFetchTask.Callback() {
            @Override
            public void onResult(String result) {
                show(result);
            }
        }).execute();
    }

    private void show(String result) {
        if (result == null) {
            dismiss("fetch failed: " + url);
            return;
        }
        List<JSONObject> ads;
        try {
            ads = AdManager.parseAds(result);
        } catch (JSONException e) {
            dismiss("bad JSON from " + url + ": " + e.getMessage());
            return;
        }
        if (ads.isEmpty()) {
            dismiss("no ads at " + url);
            return;
        }
        AdManager.keepAds(ads);

        final JSONObject ad = ads.get(0);
        ((TextView) container.findViewById(AdResources.Id.goplayAds_title)).setText(ad.optString("title"));
        ((TextView) container.findViewById(AdResources.Id.goplayAds_description)).setText(ad.optString("description"));
        ((TextView) container.findViewById(AdResources.Id.goplayAds_price)).setText(ad.optString("price"));
        ((RatingBar) container.findViewById(AdResources.Id.goplayAds_rating)).setRating((float) ad.optDouble("rating", 0));
        Button cta = container.findViewById(AdResources.Id.goplayAds_cta);
        cta.setText(ad.optString("cta"));
        AdManager.loadImage(ad.optString("icon"), (ImageView) container.findViewById(AdResources.Id.goplayAds_app_icon));
        AdManager.loadImage(ad.optString("header"), (ImageView) container.findViewById(AdResources.Id.goplayAds_header_image));

        View.OnClickListener openAd = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.openLink(activity, ad.optString("link"));
            }
        };
        container.setOnClickListener(openAd);
        // The button takes its own clicks, so it gets the same action.
        cta.setOnClickListener(openAd);

        if (listener != null) {
            listener.onImpression();
        }
    }

    private void dismiss(String reason) {
        Log.w(TAG, reason);
        container.setVisibility(View.GONE);
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
