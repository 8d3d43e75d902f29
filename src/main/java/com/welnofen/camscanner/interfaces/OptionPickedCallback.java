/*
 * The meaning of each integer code is shared between the dialog and the implementer.
 */
package com.welnofen.camscanner.interfaces;

/**
 * Receives the numeric code of the option picked in an options dialog.
 */
public interface OptionPickedCallback {
    void onOptionPicked(int option);
}
