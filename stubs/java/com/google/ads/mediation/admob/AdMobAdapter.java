/*
 * Stand-in for com.google.ads.mediation.admob.AdMobAdapter (Google Play services Ads): only its
 * class, the key of AdMob's extras in AdRequest.Builder.addNetworkExtrasBundle (npa=1 marks a
 * non-personalized ad).
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
