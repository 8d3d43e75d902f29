/*
 * Callbacks a camera controller uses to reach its screen: preview surface and transform, activity,
 * output folder, saved files and flash mode changes.
 */
package com.welnofen.camscanner.camera;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;

import java.io.File;

public interface CameraHost {

     void setPreviewEnabled(boolean enabled);

    SurfaceTexture getSurfaceTexture();

    void setTransform(Matrix matrix);

    Activity getActivity();

    File getOutputDirectory();

    void saveFile(File file);

    void onFlashModeChanged(FlashMode flashMode);

}
