/*
 * Waits for both a start request and a created surface before starting the barcode camera source
 * on its SurfaceView, then tells the overlay the preview size in screen orientation. Either event
 * may come first; whichever completes the pair triggers startIfReady.
 */
package com.welnofen.camscanner.barcode.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * The QR scan's preview: a surface that the barcode camera source draws into once it exists.
 */
public class CameraSourcePreview extends ViewGroup {
    private final SurfaceView surfaceView;
    /**
     * startRequested and surfaceAvailable must both be true for startIfReady to do anything.
     */
    private boolean startRequested;
    private boolean surfaceAvailable;
    private BarcodeCameraSource cameraSource;
    private GraphicOverlay overlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(surfaceView);
    }

    /**
     * Starts the source as soon as the surface exists; a source of null only stops the current one.
     */
    public void start(BarcodeCameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        // With null, the old source is stopped and the field then becomes null, so a later release
        // has nothing to release.
        if (cameraSource == null) {
            stop();
        }
        this.cameraSource = cameraSource;
        this.overlay = overlay;
        if (cameraSource != null) {
            startRequested = true;
            // If the surface is not created yet this does nothing, and surfaceCreated starts the
            // source later.
            startIfReady();
        }
    }

    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }

    private void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable) {
            cameraSource.start(surfaceView.getHolder());
            if (overlay != null) {
                Camera.Size size = cameraSource.getPreviewSize();
                if (size != null) {
                    // Camera sizes are landscape, so in portrait the short side is used as the
                    // width: a 1024x768 preview becomes 768 wide and 1024 high for the overlay.
                    int min = Math.min(size.width, size.height);
                    int max = Math.max(size.width, size.height);
                    if (isPortraitMode()) {
                        overlay.setCameraInfo(min, max, cameraSource.getCameraFacing());
                    } else {
                        overlay.setCameraInfo(max, min, cameraSource.getCameraFacing());
                    }
                }
                // Outlines left from a previous run are removed.
                overlay.clear();
            }
            // Cleared so a later surfaceCreated does not restart the source without a new start
            // call.
            startRequested = false;
        }
    }

    private boolean isPortraitMode() {
        return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child, the surface and anything added later, fills the whole view, so the
            // preview takes the view's shape.
            child.layout(0, 0, right - left, bottom - top);
        }
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceAvailable = true;
            try {
                startIfReady();
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The source is not stopped here; only the flag changes.
            surfaceAvailable = false;
        }
    }
}
