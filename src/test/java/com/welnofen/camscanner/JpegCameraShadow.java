/*
 * Robolectric sends Camera calls to these methods in any test that lists this shadow in its
 * config. lastCamera is set only when getParameters runs, so it points at the app's camera only
 * after the app has read that camera's parameters. takePicture calls the shutter callback before
 * the jpeg one, never calls the raw callback, and builds a new image on every call.
 */
package com.welnofen.camscanner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The test device's camera: Robolectric's camera, but a picture is a real JPEG (a light page on a
 * dark desk), it offers every flash mode, and the camera last used is kept for the tests to read.
 */
@Implements(Camera.class)
public class JpegCameraShadow extends ShadowCamera {
    /**
     * Static, so it outlives each shadow instance and keeps its value until the next getParameters
     * call replaces it.
     */
    static Camera lastCamera;

    /**
     * Robolectric injects the Camera this shadow stands behind, and that camera is handed back to
     * the jpeg callback.
     */
    @RealObject
    private Camera camera;

    @Implementation
    @Override
    protected Camera.Parameters getParameters() {
        lastCamera = camera;
        Camera.Parameters parameters = super.getParameters();
        shadowOf(parameters).setSupportedFlashModes("auto", "on", "off", "torch");
        return parameters;
    }

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (shutter != null) {
            shutter.onShutter();
        }
        if (jpeg != null) {
            jpeg.onPictureTaken(photo(), camera);
        }
    }

    static byte[] photo() {
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.DKGRAY);
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColor(Color.WHITE);
        // The white rectangle is 400 by 320 inside the 640 by 480 frame, which leaves a dark
        // border 120 pixels wide at the sides and 80 pixels at the top and bottom.
        canvas.drawRect(120, 80, 520, 400, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
