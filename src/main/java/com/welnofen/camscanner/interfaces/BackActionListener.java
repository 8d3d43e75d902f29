/*
 * Implementers supply what each button of the dialog does.
 */
package com.welnofen.camscanner.interfaces;

/**
 * The two choices of the save-or-discard dialog shown when a screen is left unsaved.
 */
public interface BackActionListener {
    void onSave();

    void onDiscard();
}
