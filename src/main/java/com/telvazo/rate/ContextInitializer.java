/*
 * A Builder gathers colours, an app name and a support address, and build copies them into an
 * instance. showRateDialog then lays the dialog out in code as a vertical LinearLayout on a
 * rounded, bordered frame, holding a title, a message and three buttons made by addButton. init
 * fixes the store package from the application; without it each dialog uses the showing Activity's
 * package. Each button dismisses the dialog, does its own action, then passes the click to the
 * class-wide listener through notifyListener.
 */
package com.telvazo.rate;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * The rate dialog: asks the user to rate the app, in the configured colours. Rate opens the app's
 * store page, Feedback writes to the support address, Later closes.
 */
public class ContextInitializer {
    private static final String TAG = "ContextInitializer";
    /**
     * parseColor reads #AARRGGBB, so the alpha byte E6 is 230 of 255: a dark grey about 90% opaque
     * behind the text and buttons.
     */
    private static final int BACKGROUND_COLOR = Color.parseColor("#E6202020");

    /**
     * Kept by init from the application: the package whose store page Rate opens.
     */
    private static String packageName;
    /**
     * Kept for the class, not the instance, since callers build a new instance for each use. Weak,
     * so a listening Activity is not held after it is gone.
     */
    private static WeakReference<View.OnClickListener> listener;

    /**
     * Colours are ARGB ints as the Builder received them; one never set stays 0, which is fully
     * transparent.
     */
    private final int titleColor;
    private final int textColor;
    private final int buttonColor;
    private final int buttonTextColor;
    private final int borderColor;
    private final String appName;
    private final String supportEmail;
    // Kept; the dialog has no use for them.
    private final int rows;
    private final int columns;

    /**
     * Values are copied once, so changing the Builder after build does not change this instance.
     */
    private ContextInitializer(Builder builder) {
        this.titleColor = builder.titleColor;
        this.textColor = builder.textColor;
        this.buttonColor = builder.buttonColor;
        this.buttonTextColor = builder.buttonTextColor;
        this.borderColor = builder.borderColor;
        this.appName = builder.appName;
        this.supportEmail = builder.supportEmail;
        this.rows = builder.rows;
        this.columns = builder.columns;
    }

    /**
     * Static and kept for the process; call it before showRateDialog, else each dialog falls back
     * to the showing Activity's own package.
     */
    public static void init(Context context) {
        packageName = context.getApplicationContext().getPackageName();
    }

    /**
     * The listener is told of each click on the dialog's buttons, after the button has done its
     * work.
     */
    public void setListener(View.OnClickListener clickListener) {
        // Replaces any earlier listener, for every instance at once. Only a weak reference is
        // held, so the caller must keep its own strong reference or the listener can be collected
        // and clicks go unreported; passing null reports nothing.
        listener = new WeakReference<View.OnClickListener>(clickListener);
    }

    public void showRateDialog(final Activity activity) {
        final String storePackage = packageName != null ? packageName : activity.getPackageName();
        // Sizes below are in dp scaled to pixels: at density 2.0 the padding is 32 px, the corner
        // radius 24 px and the border 6 px.
        final float density = activity.getResources().getDisplayMetrics().density;
        final Dialog dialog = new Dialog(activity);
        // Window features must be requested before setContentView, which comes at the end of this
        // method.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Reused below as the message's top and bottom padding.
        int padding = (int) (16 * density);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(BACKGROUND_COLOR);
        frame.setCornerRadius(12 * density);
        // The int cast truncates: at density 1.5 the 3 dp stroke is 4.5 px, drawn as 4.
        frame.setStroke((int) (3 * density), borderColor);
        layout.setBackground(frame);

        TextView title = new TextView(activity);
        title.setText("Rate " + appName);
        title.setTextColor(titleColor);
        // setTextSize with one argument takes sp, so the text follows the user's font scale.
        title.setTextSize(22);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        layout.addView(title);

        TextView message = new TextView(activity);
        message.setText("If you enjoy playing " + appName + ", would you mind taking a moment to rate it? "
                + "It won't take more than a minute. Thanks for your support!");
        message.setTextColor(textColor);
        message.setTextSize(16);
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, padding, 0, padding);
        layout.addView(message);

        addButton(layout, "Rate", density, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the dialog is gone whatever the store app or browser does
                // next.
                dialog.dismiss();
                try {
                    // The market scheme opens a store app; when no app handles it, startActivity
                    // throws ActivityNotFoundException and the https store page is opened in a
                    // browser instead.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + storePackage)));
                } catch (ActivityNotFoundException exception) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + storePackage)));
                }
                // v is the clicked Button, so one listener can tell the three buttons apart by
                // their text.
                notifyListener(v);
            }
        });
        addButton(layout, "Feedback", density, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // ACTION_SENDTO with a mailto URI limits the choice to apps that send mail; the
                // subject is prefilled and no body is set.
                Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + supportEmail));
                email.putExtra(Intent.EXTRA_SUBJECT, appName + " feedback");
                try {
                    activity.startActivity(email);
                } catch (ActivityNotFoundException exception) {
                    // With no mail app the click is only logged, and the listener is still told.
                    Log.w(TAG, "No e-mail app for " + supportEmail);
                }
                notifyListener(v);
            }
        });
        addButton(layout, "Later", density, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                notifyListener(v);
            }
        });

        dialog.setContentView(layout);
        // A transparent window lets the rounded frame show instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Buttons stack in the order they are added (Rate, Feedback, Later), each full width with an 8
     * dp gap above. setAllCaps(false) keeps the label's case, and the rounded shape replaces the
     * theme's button background.
     */
    private void addButton(LinearLayout layout, String text, float density, View.OnClickListener action) {
        Button button = new Button(layout.getContext());
        button.setText(text);
        button.setAllCaps(false);
        button.setTextColor(buttonTextColor);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(buttonColor);
        shape.setCornerRadius(20 * density);
        button.setBackground(shape);
        button.setOnClickListener(action);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (8 * density);
        layout.addView(button, params);
    }

    /**
     * Static, since the listener is class-wide; does nothing when no listener was set or it has
     * been collected.
     */
    private static void notifyListener(View clicked) {
        View.OnClickListener current = listener == null ? null : listener.get();
        if (current != null) {
            current.onClick(clicked);
        }
    }

    /**
     * No setter checks its input and none is required: build works on an empty Builder, leaving
     * colours 0 and texts null.
     */
    public static class Builder {
        private int titleColor;
        private int textColor;
        private int buttonColor;
        private int buttonTextColor;
        private int borderColor;
        private String appName;
        private String supportEmail;
        private int rows;
        private int columns;

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setButtonColor(int buttonColor) {
            this.buttonColor = buttonColor;
            return this;
        }

        public Builder setButtonTextColor(int buttonTextColor) {
            this.buttonTextColor = buttonTextColor;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setBorderColor(int borderColor) {
            this.borderColor = borderColor;
            return this;
        }

        public Builder setRows(int rows) {
            this.rows = rows;
            return this;
        }

        public Builder setColumns(int columns) {
            this.columns = columns;
            return this;
        }

        public Builder setSupportEmail(String supportEmail) {
            this.supportEmail = supportEmail;
            return this;
        }

        public ContextInitializer build() {
            return new ContextInitializer(this);
        }
    }
}
