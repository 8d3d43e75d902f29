/*
 * Two no-argument callbacks, one for each menu item, with no result.
 */
package com.welnofen.camscanner.interfaces;

/**
 * The items of the document screen's more-options menu.
 */
public interface DocumentMenuListener {
    void onRename();

    void onViewBy();
}
