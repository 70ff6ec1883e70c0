package com.telvazo.ads;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Ad consent for users in the EEA, and the ad requests that follow the user's choice. Whether the
 * user is in the EEA is decided from the device's country: the SIM's, else the locale's.
 */
public class AdHelper {
    /**
     * The SharedPreferences file that keeps whether the user is in the EEA and the choice made.
     */
    static final String PREFS_NAME = "ad_consent";
    static final String KEY_USER_IN_EEA = "user_in_eea";
    /**
     * 1 personalized, 0 non-personalized; absent until the user chooses.
     */
    static final String KEY_CONSENT = "consent";

    /**
     * The EU's 27 countries and Iceland, Liechtenstein and Norway, as ISO 3166 codes.
     */
    private static final List<String> EEA_COUNTRIES = Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR",
            "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL",
            "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO");

    private Context context;
    private String tag;
    private String privacyUrl;
    private String publisherId;

    private AdHelper(ConsentBuilder builder) {
        this.context = builder.context;
        this.tag = builder.tag;
        this.privacyUrl = builder.privacyUrl;
        this.publisherId = builder.publisherId;
    }

    /**
     * Finds and keeps whether the user is in the EEA. Inside it, with no choice kept yet, the
     * consent dialog is shown first. Outside it ads are personalized.
     */
    public void load(final ConsentListener listener) {
        boolean inEea = isCountryInEea(getDeviceCountry(context));
        getPrefs(context).edit().putBoolean(KEY_USER_IN_EEA, inEea).apply();
        Log.v(tag, "Consent for publisher " + publisherId + ", user in EEA: " + inEea);

        if (!inEea) {
            listener.onResult(true);
        } else if (getPrefs(context).contains(KEY_CONSENT)) {
            listener.onResult(isPersonalized(context));
        } else {
            showConsentDialog(new ConsentListener2() {
                @Override
                public void onConsentUpdated(boolean isConsentChanged, int newConsentValue) {
                    listener.onResult(newConsentValue == 1);
                }
            });
        }
    }

    /**
     * Asks for personalized or non-personalized ads, keeps the answer and reports it: 1
     * personalized, 0 non-personalized, -1 when no dialog can be shown (the context is not a
     * running Activity).
     */
    public void showConsentDialog(final ConsentListener2 listener) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            Log.w(tag, "Consent dialog needs a running Activity");
            listener.onConsentUpdated(false, -1);
            return;
        }
        final Activity activity = (Activity) context;
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Your ads choice")
                .setMessage("This app is free thanks to ads. Our partners can show you ads that "
                        + "suit your interests (personalized), or ads that do not use your data "
                        + "(non-personalized). You can change your choice at any time in the "
                        + "settings. Read our privacy policy to learn how your data is used.")
                .setPositiveButton("Personalized ads", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        saveConsent(listener, 1);
                    }
                })
                .setNegativeButton("Non-personalized ads", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        saveConsent(listener, 0);
                    }
                })
                .setNeutralButton("Privacy policy", null)
                .create();
        // The user must choose one of the two answers.
        dialog.setCancelable(false);
        dialog.show();
        // Set after show, so that opening the policy leaves the dialog open.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(privacyUrl)));
            }
        });
    }

    private void saveConsent(ConsentListener2 listener, int consent) {
        SharedPreferences prefs = getPrefs(context);
        boolean changed = prefs.getInt(KEY_CONSENT, -1) != consent;
        prefs.edit().putInt(KEY_CONSENT, consent).apply();
        Log.v(tag, "Consent: " + (consent == 1 ? "personalized" : "non-personalized"));
        listener.onConsentUpdated(changed, consent);
    }

    /**
     * What load kept; before any load, found from the device's country.
     */
    public static boolean isUserInEea(Context context) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs.contains(KEY_USER_IN_EEA)) {
            return prefs.getBoolean(KEY_USER_IN_EEA, false);
        }
        return isCountryInEea(getDeviceCountry(context));
    }

    /**
     * True outside the EEA; inside it, only when the user chose personalized ads.
     */
    public static boolean isPersonalized(Context context) {
        if (!isUserInEea(context)) {
            return true;
        }
        return getPrefs(context).getInt(KEY_CONSENT, -1) == 1;
    }

    /**
     * An ad request, marked non-personalized (AdMob's npa=1) unless ads may be personalized.
     */
    public static AdRequest buildAdRequest(Context context) {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (!isPersonalized(context)) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The SIM's country, else the locale's, as an upper-case code ("" when neither is known).
     */
    private static String getDeviceCountry(Context context) {
        String country = null;
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            country = telephony.getSimCountryIso();
        }
        if (country == null || country.length() == 0) {
            country = context.getResources().getConfiguration().locale.getCountry();
        }
        return country == null ? "" : country.toUpperCase(Locale.US);
    }

    private static boolean isCountryInEea(String country) {
        return EEA_COUNTRIES.contains(country);
    }

    public interface ConsentListener {
        void onResult(boolean personalized);
    }

    public interface ConsentListener2 {
        void onConsentUpdated(boolean isConsentChanged, int newConsentValue);
    }

    public static class ConsentBuilder {
        private Context context;
        private String tag = "AdHelper";
        private String privacyUrl;
        private String publisherId;

        public ConsentBuilder(Context context) {
            this.context = context;
        }

        public ConsentBuilder withTag(String tag) {
            this.tag = tag;
            return this;
        }

        public ConsentBuilder withPrivacyUrl(String privacyUrl) {
            this.privacyUrl = privacyUrl;
            return this;
        }

        public ConsentBuilder withPublisherId(String publisherId) {
            this.publisherId = publisherId;
            return this;
        }

        public AdHelper build() {
            return new AdHelper(this);
        }
    }
}
