/*
 * Gives the detector's multiprocessor a fresh tracker and graphic for each code it starts
 * following; the tracker then adds, refreshes and removes that graphic as the code appears, moves
 * and disappears.
 */
package com.welnofen.camscanner.barcode;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;
import com.welnofen.camscanner.barcode.camera.GraphicOverlay;
import com.welnofen.camscanner.barcode.listener.BarcodeResultListener;

/**
 * Makes one tracker per code the live scan finds: it reports a new code to the listener (when
 * there is one) and keeps its outline on the overlay while the code stays in view.
 */
public class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {
    private final GraphicOverlay<BarcodeGraphic> overlay;
    private final BarcodeResultListener listener;

    public BarcodeTrackerFactory(GraphicOverlay<BarcodeGraphic> overlay, BarcodeResultListener listener) {
        this.overlay = overlay;
        this.listener = listener;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        // The barcode argument is not used here; the graphic gets its data through onNewItem.
        return new BarcodeGraphicTracker(new BarcodeGraphic(overlay));
    }

    private class BarcodeGraphicTracker extends Tracker<Barcode> {
        private final BarcodeGraphic graphic;

        BarcodeGraphicTracker(BarcodeGraphic graphic) {
            this.graphic = graphic;
        }

        @Override
        public void onNewItem(int id, Barcode item) {
            // The overlay keeps graphics in a set, so adding the same graphic again here and in
            // onUpdate keeps a single copy.
            overlay.add(graphic);
            graphic.updateItem(item);
            if (listener != null) {
                // The listener hears only the first sighting; onUpdate never calls it, so a code
                // held in view is reported once per track.
                listener.onBarcodeDetected(item);
            }
        }

        @Override
        public void onUpdate(Detector.Detections<Barcode> detections, Barcode item) {
            overlay.add(graphic);
            graphic.updateItem(item);
        }

        @Override
        public void onMissing(Detector.Detections<Barcode> detections) {
            // A missing code's outline is taken off, and onUpdate puts it back if the code is seen
            // again.
            overlay.remove(graphic);
        }

        @Override
        public void onDone() {
            overlay.remove(graphic);
        }
    }
}
