package com.google.ads.mediation.admob;

/**
 * Stand-in for the ad service's mediation adapter; it only names the network extras.
 */
public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
