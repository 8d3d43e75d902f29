/*
 * Updates to a code already in view do not call it again.
 */
package com.welnofen.camscanner.barcode.listener;

import com.google.android.gms.vision.barcode.Barcode;

/**
 * Told of each new code the live scan finds. It is called on the frame processing thread.
 */
public interface BarcodeResultListener {
    void onBarcodeDetected(Barcode barcode);
}
