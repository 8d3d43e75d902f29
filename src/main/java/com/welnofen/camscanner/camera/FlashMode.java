/*
 * Four constants with no behaviour; code that stores a choice depends on their order and names.
 */
package com.welnofen.camscanner.camera;

/**
 * The camera screen's flash settings; TOURCH keeps the light on.
 */
public enum FlashMode {
    AUTOMATIC, ALWAYS, NONE, TOURCH
}
