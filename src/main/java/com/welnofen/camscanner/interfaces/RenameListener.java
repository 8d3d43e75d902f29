/*
 * Shared by the name and password dialogs, so the text may be either.
 */
package com.welnofen.camscanner.interfaces;

/**
 * Receives the text confirmed in a name or password dialog.
 */
public interface RenameListener {
    void onTextEntered(String text);
}
