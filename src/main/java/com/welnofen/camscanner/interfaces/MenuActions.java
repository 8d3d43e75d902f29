/*
 * Three no-argument callbacks; the implementer carries out each menu item.
 */
package com.welnofen.camscanner.interfaces;

/**
 * The items of the documents list's more-options menu.
 */
public interface MenuActions {
    void onSort();

    void onGridListToggle();

    void onCreateFolder();
}
