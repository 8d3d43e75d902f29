/*
 * Single-method callback, so a lambda can implement it.
 */
package com.welnofen.camscanner.datalayers.serverad;

/**
 * Told whether the ad data could be fetched and stored.
 */
public interface OnAdLoaded {
    void adLoad(boolean isSuccess);
}
