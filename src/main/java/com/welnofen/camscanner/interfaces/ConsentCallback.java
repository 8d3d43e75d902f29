/*
 * Single no-argument callback; the implementer decides what the link opens.
 */
package com.welnofen.camscanner.interfaces;

/**
 * Told when the privacy policy link of the consent dialog is tapped.
 */
public interface ConsentCallback {
    void onPrivacyPolicyRequested();
}
