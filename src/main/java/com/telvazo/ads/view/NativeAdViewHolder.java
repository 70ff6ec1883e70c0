/*
 * Groups the views of one native ad card: a container plus title, description, cta text, app icon,
 * header image and rating bar. It hands them out through getters.
 */
package com.telvazo.ads.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

public class NativeAdViewHolder {
    private View cardView; // 广告展示的容器

    private TextView title; // 广告标题
    private TextView description; // 广告文案
    private TextView cta; // CTA文案
    private ImageView appIcon; // App图标
    private ImageView headerImage; // 广告大图
    private RatingBar rating; // 星级评分

    /**
     * Each getter returns the stored view object itself, not a copy, so edits a caller makes on it
     * are seen by anyone else holding this holder.
     */
    public TextView getTitle() {
        return title;
    }

    public TextView getDescription() {
        return description;
    }

    public TextView getCta() {
        return cta;
    }

    public ImageView getAppIcon() {
        return appIcon;
    }

    public ImageView getHeaderImage() {
        return headerImage;
    }

    public View getCardView() {
        return cardView;
    }

    public RatingBar getRating() {
        return rating;
    }
}
