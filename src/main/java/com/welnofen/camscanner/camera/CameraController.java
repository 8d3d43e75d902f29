/*
 * Lists the operations a camera implementation offers the scanner screen: device lifecycle,
 * preview and picture sizes, camera and flash switching, preview control, capture, and touch focus
 * and zoom.
 */
package com.welnofen.camscanner.camera;

import android.hardware.Camera;
import android.view.MotionEvent;

public interface CameraController {

    void open();

    void close();

    void release();

    void setPreviewSize(int width, int height);

    void setPictureSize(int width, int height);

    void switchCamera();

    void setFlashMode(FlashMode flashMode);

    void toggleFlash();

    void startPreview();

    void stopPreview();

    void takePicture(Camera.PictureCallback callback);

    void onFocusTouch(MotionEvent event);

    void onZoomTouch(MotionEvent event);
}
