package com.welnofen.camscanner.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.welnofen.camscanner.datalayers.storage.AppPref;
import com.welnofen.camscanner.utils.log.Log;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds one shared interstitial. Nothing is created, requested or shown until ADS_CONSENT_SET_KEY
 * is true.
 */
public class AdManager {

    private static InterstitialAd interstitialAd;

    public static void loadInterstitialAd(final Context context) {
        // Without consent, interstitialAd stays null, so requestAd and showInterstitialAd do
        // nothing.
        if (AppPref.getInstance(context).getValue("ADS_CONSENT_SET_KEY", false)) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Load the next interstitial.
                    requestAd(context);
                }

                @Override
                public void onAdLoaded() {
                    Log.debug("onAdLoaded", "onAdLoaded");
                    super.onAdLoaded();
                }
            });
            requestAd(context);
        }
    }

    private static void requestAd(Context context) {
        if (interstitialAd != null) {
            AdRequest adRequest = null;
            // "npa" = "1" asks AdMob for non-personalized ads. The bundle is attached only when
            // SHOW_NON_PERSONALIZE_ADS_KEY is true.
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            if (AppPref.getInstance(context).getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false)) {
                adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .addTestDevice("YOUR_TEST_DEVICE_ID")
                        .build();
                Log.debug("Non personalize", "Non personalize");
            } else {
                adRequest = new AdRequest.Builder()
                        .addTestDevice("YOUR_TEST_DEVICE_ID")
                        .build();
            }
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Does nothing unless consent is set and an interstitial has finished loading. It never waits
     * for a load.
     */
    public static void showInterstitialAd(Context context) {
        if (AppPref.getInstance(context).getValue("ADS_CONSENT_SET_KEY", false)) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    public static void loadBannerAd(final ViewGroup container, Context context) {
        if (AppPref.getInstance(context).getValue("ADS_CONSENT_SET_KEY", false)) {
            // Only an empty container gets a banner, so repeated calls never stack several AdViews
            // in one container.
            if (container != null && container.getChildCount() == 0) {
                final AdView bannerAdView = new AdView(context);
                Bundle extras = new Bundle();
                // Same non-personalized flag as in requestAd. It is used only when the preference
                // asks for it.
                extras.putString("npa", "1");
                bannerAdView.setAdSize(AdSize.SMART_BANNER);
                bannerAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                container.addView(bannerAdView);

                AdRequest adRequest = null;
                if (AppPref.getInstance(context).getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false)) {
                    adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();
                    Log.debug("Non personalize", "Non personalize");
                } else {
                    adRequest = new AdRequest.Builder().build();
                }
                bannerAdView.loadAd(adRequest);

                // The container is made visible only after a banner has loaded.
                bannerAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        container.setVisibility(View.VISIBLE);
                        super.onAdLoaded();
                    }
                });
            }
        }
    }
}
