/*
 * Read-only holder for parsed ad data. Nothing here assigns the fields, so each getter returns
 * null until the data is filled in, and the lists come back as stored, not copied.
 */
package com.welnofen.camscanner.datalayers.model;

import java.util.List;

/**
 * The ad server's answer, as stored in the ad data file: ad categories and the privacy page.
 */
public class AdDataResponse {
    private List<AdCategory> data;
    private String privacyUrl;

    public List<AdCategory> getData() {
        return data;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    /**
     * One category; its ads are one level below the response's data list.
     */
    public static class AdCategory {
        private List<AdsOfThisCategory> adsOfThisCategory;

        public List<AdsOfThisCategory> getAdsOfThisCategory() {
            return adsOfThisCategory;
        }
    }
}
