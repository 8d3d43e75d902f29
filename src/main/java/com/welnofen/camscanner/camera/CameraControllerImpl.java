/*
 * Implements the CameraController operations over a single android.hardware.Camera, using
 * CameraHost for the activity, surface texture, preview transform, output folder and event
 * callbacks. setPreviewSize is the hub that switchCamera and setPictureSize re-enter, and it alone
 * binds the host's surface texture. Every operation returns early while no camera is open, and
 * previewing records whether startPreview or stopPreview still needs to reach the camera.
 */
package com.welnofen.camscanner.camera;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.Surface;

import com.welnofen.camscanner.datalayers.storage.AppPref;
import com.welnofen.camscanner.utils.AppUtils;
import com.welnofen.camscanner.utils.log.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives android.hardware.Camera for the camera screen: opens the back (or front) camera, shows
 * its preview on the host's surface, applies flash, focus and zoom, and takes pictures.
 */
public class CameraControllerImpl implements CameraController {
    private static final String TAG = CameraControllerImpl.class.getSimpleName();

    private final CameraHost host;
    private final AppPref pref;
    private Camera camera;
    /**
     * The facing constant is passed directly to Camera.open as the camera index, and switchCamera
     * flips it between the back and front values.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * The view size last given to setPreviewSize, not the camera's preview size; it is also used
     * to map focus touches.
     */
    private int previewWidth;
    private int previewHeight;
    private boolean previewing;
    /**
     * 0 means there is no earlier two-finger spacing to compare with.
     */
    private float lastFingerSpacing;

    public CameraControllerImpl(CameraHost host, AppPref pref) {
        this.host = host;
        this.pref = pref;
    }

    @Override
    public void open() {
        if (camera == null) {
            try {
                camera = Camera.open(cameraId);
            } catch (RuntimeException e) {
                // On failure camera stays null, so later calls that check for it quietly do
                // nothing.
                Log.print(TAG, "camera " + cameraId + " could not be opened: " + e.getMessage());
            }
        }
    }

    @Override
    public void close() {
        if (camera != null) {
            // Stopped through stopPreview so that the previewing flag is reset before release.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void release() {
        close();
        lastFingerSpacing = 0;
    }

    /**
     * Opens the camera when needed, picks the supported preview size nearest the surface, turns
     * the preview to the display and starts it.
     */
    @Override
    public void setPreviewSize(int width, int height) {
        open();
        if (camera == null || width <= 0 || height <= 0) {
            return;
        }
        previewWidth = width;
        previewHeight = height;
        // The preview size can only change while the preview is stopped.
        stopPreview();
        Camera.Parameters parameters = camera.getParameters();
        boolean portrait = AppUtils.isPortrait(host.getActivity());
        // Camera sizes are listed in landscape, so in portrait the view's width and height are
        // swapped for the search, and the chosen size is swapped back for the transform.
        Camera.Size size = portrait
                ? AppUtils.getOptimalPreviewSize(parameters.getSupportedPreviewSizes(), height, width)
                : AppUtils.getOptimalPreviewSize(parameters.getSupportedPreviewSizes(), width, height);
        // If no size is found, the parameters and transform are left as they were, but the preview
        // still restarts.
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
            camera.setParameters(parameters);
            host.setTransform(createTransform(width, height, portrait ? size.height : size.width, portrait ? size.width : size.height));
        }
        camera.setDisplayOrientation(getDisplayOrientation());
        try {
            camera.setPreviewTexture(host.getSurfaceTexture());
        } catch (IOException e) {
            // A failure to bind the texture is only printed; startPreview still runs.
            e.printStackTrace();
        }
        startPreview();
    }

    /**
     * Scales the preview so that it fills the view without stretching.
     */
    private Matrix createTransform(int viewWidth, int viewHeight, int previewWidth, int previewHeight) {
        Matrix matrix = new Matrix();
        // E.g. a 1080x1920 view over a 1080x1440 preview: max(1.0, 1.333) = 1.333, giving an x
        // factor of 1.333 and a y factor of 1.0, so the image widens about the centre and its
        // sides are cut off.
        float scale = Math.max((float) viewWidth / previewWidth, (float) viewHeight / previewHeight);
        matrix.setScale(scale * previewWidth / viewWidth, scale * previewHeight / viewHeight, viewWidth / 2f, viewHeight / 2f);
        return matrix;
    }

    private int getDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (AppUtils.getDisplayRotation(host.getActivity())) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For a front camera mounted at 270 with the display at rotation 0: (360 - 270 % 360)
            // % 360 = 90; subtracting from 360 accounts for the mirrored front preview.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // For a back camera mounted at 90: rotation 0 gives 90, and rotation 90 gives 0.
        return (info.orientation - degrees + 360) % 360;
    }

    @Override
    public void setPictureSize(int width, int height) {
        // Preview setup runs again only when the size differs from the last one; no picture size
        // parameter is set on the camera.
        if (width != previewWidth || height != previewHeight) {
            setPreviewSize(width, height);
        }
    }

    /**
     * Changes between the back and the front camera and restarts the preview on the other one.
     */
    @Override
    public void switchCamera() {
        if (Camera.getNumberOfCameras() < 2) {
            return;
        }
        close();
        cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        // If no preview size was given yet, both values are 0, so setPreviewSize opens the new
        // camera but returns before starting a preview.
        setPreviewSize(previewWidth, previewHeight);
    }

    @Override
    public void setFlashMode(FlashMode flashMode) {
        switch (flashMode) {
            case AUTOMATIC:
                applyFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                break;
            case ALWAYS:
                applyFlashMode(Camera.Parameters.FLASH_MODE_ON);
                break;
            case NONE:
                applyFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                break;
            case TOURCH:
                applyFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                break;
        }
        // The host is told of the new mode even when the camera is closed or the mode was not
        // supported.
        host.onFlashModeChanged(flashMode);
    }

    /**
     * Turns the torch on while the stored flash setting is the torch (4), and off otherwise.
     */
    @Override
    public void toggleFlash() {
        // An unset preference reads as 1 and so turns the flash off.
        boolean torch = pref.getValue("flash_mode", 1) == 4;
        applyFlashMode(torch ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
    }

    private void applyFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> supported = parameters.getSupportedFlashModes();
        if (supported != null && supported.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    @Override
    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    @Override
    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * Hands the JPEG to the callback; without one, writes it to a new file in the host's output
     * folder and tells the host.
     */
    @Override
    public void takePicture(Camera.PictureCallback callback) {
        if (camera == null) {
            return;
        }
        // Taking a picture stops the preview, so the flag is cleared to let the next startPreview
        // really restart it.
        previewing = false;
        if (callback != null) {
            camera.takePicture(null, null, callback);
        } else {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    // The millisecond timestamp gives each picture its own name in the host's
                    // output folder.
                    File file = new File(host.getOutputDirectory(), "IMG_" + System.currentTimeMillis() + ".jpg");
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(data);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // On a write error the host is not told about the file.
                        return;
                    }
                    host.saveFile(file);
                }
            });
        }
    }

    /**
     * Focuses on a square around the touch, in the camera's -1000..1000 area coordinates.
     */
    @Override
    public void onFocusTouch(MotionEvent event) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // Focus areas are set only when the camera supports them and a view size is known;
        // autoFocus below runs in either case.
        if (parameters.getMaxNumFocusAreas() > 0 && previewWidth > 0 && previewHeight > 0) {
            RectF touch = new RectF(event.getX() - 50, event.getY() - 50, event.getX() + 50, event.getY() + 50);
            Matrix toCamera = new Matrix();
            // Maps view pixels to the camera's area space: in a 1080x1920 view a touch at (540,
            // 960) lands on (0, 0), and the 50 px half-width becomes about 93 units across and 52
            // units down.
            toCamera.setRectToRect(new RectF(0, 0, previewWidth, previewHeight), new RectF(-1000, -1000, 1000, 1000), Matrix.ScaleToFit.FILL);
            toCamera.mapRect(touch);
            Rect area = new Rect(clamp(touch.left), clamp(touch.top), clamp(touch.right), clamp(touch.bottom));
            List<Camera.Area> areas = new ArrayList<>();
            areas.add(new Camera.Area(area, 1000));
            parameters.setFocusAreas(areas);
            if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(parameters);
        }
        try {
            camera.autoFocus(null);
        } catch (RuntimeException e) {
            Log.print(TAG, "autofocus failed: " + e.getMessage());
        }
    }

    private static int clamp(float value) {
        // Values are held to -1000..1000 and then truncated toward zero.
        return (int) Math.max(-1000, Math.min(1000, value));
    }

    /**
     * Zooms in while two fingers spread apart and out while they close.
     */
    @Override
    public void onZoomTouch(MotionEvent event) {
        if (camera == null || event.getPointerCount() < 2) {
            return;
        }
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        float spacing = (float) Math.sqrt(dx * dx + dy * dy);
        Camera.Parameters parameters = camera.getParameters();
        // The first move with two fingers only records the spacing; each later move changes the
        // zoom by one step in the direction the fingers moved, within 0..getMaxZoom().
        if (parameters.isZoomSupported() && lastFingerSpacing > 0) {
            int zoom = parameters.getZoom();
            if (spacing > lastFingerSpacing && zoom < parameters.getMaxZoom()) {
                parameters.setZoom(zoom + 1);
            } else if (spacing < lastFingerSpacing && zoom > 0) {
                parameters.setZoom(zoom - 1);
            }
            camera.setParameters(parameters);
        }
        lastFingerSpacing = spacing;
    }
}
