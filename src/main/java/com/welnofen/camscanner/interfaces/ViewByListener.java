/*
 * Two no-argument callbacks; the implementer applies the chosen order.
 */
package com.welnofen.camscanner.interfaces;

/**
 * The two image orders of the view-by dialog.
 */
public interface ViewByListener {
    void onFirstOnTop();

    void onLastOnTop();
}
