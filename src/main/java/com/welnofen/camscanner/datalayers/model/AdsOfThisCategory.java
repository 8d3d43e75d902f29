/*
 * Read-only holder of three strings for each advertised app. No constructor or setter assigns
 * them, so a getter returns null for a key that was never filled.
 */
package com.welnofen.camscanner.datalayers.model;

/**
 * One advertised app of the ad server's list.
 */
public class AdsOfThisCategory {
    private String appName;
    private String appLogo;
    private String playStoreUrl;

    public String getAppName() {
        return appName;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }
}
