/*
 * Single-method contract; each implementer decides how its ads are reloaded.
 */
package com.welnofen.camscanner.interfaces;

/**
 * Implemented by screens that show ads, so that a consent or purchase change can reload them.
 */
public interface ActivityCallback {
    void refreshAds();
}
