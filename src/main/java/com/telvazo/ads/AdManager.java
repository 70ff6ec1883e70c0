package com.telvazo.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The house ads: fetching from the ads server, and the house interstitial for the ads that
 * NativeAdLoader loaded last.
 */
public class AdManager {
    private static final String TAG = "AdManager";
    private static final int TIMEOUT_MS = 10000;

    /**
     * The ads loaded last, kept for the process; null until a load succeeds.
     */
    private static List<JSONObject> ads;
    /**
     * The interstitial shows the kept ads in turn.
     */
    private static int nextAd = 0;

    /**
     * GETs the URL and returns the body, or null when it fails. Blocks: call it off the main
     * thread (UrlFetchTask does).
     */
    public static String request(String url) {
        byte[] body = download(url);
        return body == null ? null : new String(body, StandardCharsets.UTF_8);
    }

    /**
     * Shows the house interstitial for one of the ads loaded last: its header image opens the
     * ad's link, the close button closes it. Does nothing when no ads are loaded.
     */
    public static void showAd(final Activity activity) {
        if (ads == null || ads.isEmpty()) {
            return;
        }
        final JSONObject ad = ads.get(nextAd % ads.size());
        nextAd++;

        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(AdResources.Layout.interstitial);

        ImageView image = dialog.findViewById(AdResources.Id.image);
        loadImage(ad.optString("header"), image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(activity, ad.optString("link"));
            }
        });

        dialog.findViewById(AdResources.Id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reads {"ads": [{...}, ...]}. Entries that are not objects, or lack a title or a link, are
     * dropped. Throws JSONException for bad JSON or a missing "ads" array.
     */
    static List<JSONObject> parseAds(String json) throws JSONException {
        JSONArray items = new JSONObject(json).getJSONArray("ads");
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null && item.optString("title").length() > 0
                    && item.optString("link").length() > 0) {
                list.add(item);
            }
        }
        return list;
    }

    static void keepAds(List<JSONObject> loaded) {
        ads = loaded;
        nextAd = 0;
    }

    static void openLink(Context context, String link) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "No app opens " + link);
        }
    }

    /**
     * Fetches the picture off the main thread and shows it in the view; an empty URL or a failed
     * fetch leaves the view as it is.
     */
    static void loadImage(final String url, final ImageView view) {
        if (url == null || url.length() == 0) {
            return;
        }
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                byte[] bytes = download(url);
                return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                }
            }
        }.execute();
    }

    /**
     * The body of a successful (200) GET, or null.
     */
    private static byte[] download(String url) {
        HttpURLConnection connection = null;
        try {
            // The plain openConnection() honours the http.proxyHost/http.proxyPort properties.
            URLConnection opened = new URL(url).openConnection();
            if (!(opened instanceof HttpURLConnection)) {
                return null;
            }
            connection = (HttpURLConnection) opened;
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "GET " + url + ": HTTP " + connection.getResponseCode());
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "GET " + url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
