/*
 * Owns one android.hardware.Camera for the live scan: Builder fills the requested settings, start
 * opens and configures the camera, and stop or release tears it down so start can run again.
 * Frames arrive in four reused buffers through FrameCallback, which passes at most one at a time
 * to a single-thread executor that wraps it as an NV21 Frame for the detector and then gives the
 * buffer back. cameraLock guards the camera's lifecycle against the frame thread and the picture
 * callbacks.
 */
package com.welnofen.camscanner.barcode.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.welnofen.camscanner.utils.AppUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the camera for the live QR scan: shows its preview on a surface and feeds every preview
 * frame (NV21) to the detector on a processing thread, which drops frames while it is busy.
 */
public class BarcodeCameraSource {

    public interface ShutterCallback {
        void onShutter();
    }

    public interface PictureCallback {
        void onPictureTaken(byte[] data);
    }

    private final Detector<?> detector;
    /**
     * These requested settings are only read when createCamera runs, so changing them after start
     * has no effect until the next start, except the flash through setFlashMode.
     */
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int requestedWidth = 1024;
    private int requestedHeight = 768;
    private float requestedFps = 30.0f;
    private String focusMode;
    private String flashMode;

    private final Object cameraLock = new Object();
    private Camera camera;
    /**
     * Written by createCamera and read by the frame callback to size each Frame.
     */
    private Camera.Size previewSize;
    private ExecutorService processor;
    /**
     * True while a frame is with the detector; frames that arrive in the meantime are dropped.
     */
    private volatile boolean processing;

    private BarcodeCameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    public BarcodeCameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        synchronized (cameraLock) {
            // Calling start again while a camera is open does nothing and returns this source.
            if (camera != null) {
                return this;
            }
            // If Camera.open throws, the exception leaves start before camera is assigned, so a
            // later start can try again.
            camera = createCamera();
            camera.setPreviewDisplay(surfaceHolder);
            // The executor exists before the preview starts, so the first frame already has
            // somewhere to go.
            processor = Executors.newSingleThreadExecutor();
            camera.startPreview();
        }
        return this;
    }

    public void stop() {
        synchronized (cameraLock) {
            if (processor != null) {
                // shutdownNow tries to interrupt the running task and drops queued ones; it runs
                // before the camera is released.
                processor.shutdownNow();
                processor = null;
            }
            if (camera != null) {
                camera.stopPreview();
                // Detached first so that no more frames reach FrameCallback once the camera is
                // released.
                camera.setPreviewCallbackWithBuffer(null);
                camera.release();
                camera = null;
            }
        }
    }

    public void release() {
        // Identical to stop; the source holds nothing else, so it can be started again afterwards.
        stop();
    }

    public Camera.Size getPreviewSize() {
        return previewSize;
    }

    public int getCameraFacing() {
        return facing;
    }

    /**
     * Takes a JPEG and hands it to the callback; the preview starts again afterwards.
     */
    public void takePicture(final ShutterCallback shutter, final PictureCallback jpeg) {
        synchronized (cameraLock) {
            if (camera == null) {
                return;
            }
            camera.takePicture(new Camera.ShutterCallback() {
                @Override
                public void onShutter() {
                    if (shutter != null) {
                        shutter.onShutter();
                    }
                }
            }, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    if (jpeg != null) {
                        jpeg.onPictureTaken(data);
                    }
                    // Taking a picture stops the preview, so it is restarted here, under the lock
                    // and only if a camera is still open, because stop may have run in the
                    // meantime.
                    synchronized (cameraLock) {
                        if (BarcodeCameraSource.this.camera != null) {
                            BarcodeCameraSource.this.camera.startPreview();
                        }
                    }
                }
            });
        }
    }

    /**
     * Applies a flash mode when the camera supports it; true when it did.
     */
    public boolean setFlashMode(String mode) {
        synchronized (cameraLock) {
            // The mode is remembered even when it cannot be applied now, so the next createCamera
            // tries it again.
            flashMode = mode;
            if (camera != null && mode != null) {
                Camera.Parameters parameters = camera.getParameters();
                List<String> supported = parameters.getSupportedFlashModes();
                if (supported != null && supported.contains(mode)) {
                    parameters.setFlashMode(mode);
                    camera.setParameters(parameters);
                    return true;
                }
            }
            return false;
        }
    }

    private Camera createCamera() {
        Camera newCamera = Camera.open(findCameraId());
        Camera.Parameters parameters = newCamera.getParameters();
        // When no optimal size comes back, the camera's current preview size is kept and recorded
        // instead.
        previewSize = AppUtils.getOptimalPreviewSize(parameters.getSupportedPreviewSizes(), requestedWidth, requestedHeight);
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        } else {
            previewSize = parameters.getPreviewSize();
        }
        int[] fpsRange = selectFpsRange(parameters);
        if (fpsRange != null) {
            parameters.setPreviewFpsRange(fpsRange[0], fpsRange[1]);
        }
        parameters.setPreviewFormat(ImageFormat.NV21);
        if (focusMode != null && parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes().contains(focusMode)) {
            parameters.setFocusMode(focusMode);
        }
        if (flashMode != null && parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(flashMode)) {
            parameters.setFlashMode(flashMode);
        }
        newCamera.setParameters(parameters);
        newCamera.setPreviewCallbackWithBuffer(new FrameCallback());
        // NV21 uses 12 bits per pixel, so a 1024x768 preview needs 1024*768*12/8 = 1179648 bytes,
        // plus one.
        int bufferSize = previewSize.width * previewSize.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8 + 1;
        // Four buffers are queued; with a buffer callback a frame is only delivered while a buffer
        // is free, so every buffer has to be handed back through returnBuffer.
        for (int i = 0; i < 4; i++) {
            newCamera.addCallbackBuffer(new byte[bufferSize]);
        }
        return newCamera;
    }

    private int findCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The supported range closest to the requested frame rate.
     */
    private int[] selectFpsRange(Camera.Parameters parameters) {
        List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
        if (ranges == null) {
            return null;
        }
        // Supported ranges are in frames per second times 1000, so 30 fps becomes 30000; the range
        // whose ends have the smallest summed distance wins, e.g. [30000,30000] scores 0 and beats
        // [15000,30000] at 15000, and the earlier range wins a tie.
        int wanted = (int) (requestedFps * 1000.0f);
        int[] best = null;
        int bestDiff = Integer.MAX_VALUE;
        for (int[] range : ranges) {
            int diff = Math.abs(wanted - range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX])
                    + Math.abs(wanted - range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
            if (diff < bestDiff) {
                best = range;
                bestDiff = diff;
            }
        }
        return best;
    }

    /**
     * Hands each preview frame to the detector unless the previous one is still being read.
     */
    private class FrameCallback implements Camera.PreviewCallback {
        @Override
        public void onPreviewFrame(final byte[] data, final Camera frameCamera) {
            // The executor is copied to a local because stop can null the field from another
            // thread while this runs.
            final ExecutorService executor = processor;
            final Camera.Size size = previewSize;
            if (executor == null || processing || data == null || size == null) {
                // A skipped frame still returns its buffer; otherwise the camera would run out of
                // buffers and stop delivering frames.
                returnBuffer(frameCamera, data);
                return;
            }
            // Set before the task is submitted, so the next frame is dropped even if the task has
            // not started yet.
            processing = true;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Frame frame = new Frame.Builder()
                                .setImageData(ByteBuffer.wrap(data), size.width, size.height, ImageFormat.NV21)
                                .build();
                        detector.receiveFrame(frame);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    } finally {
                        // In finally so that a detector exception still clears the flag and frees
                        // the buffer.
                        processing = false;
                        returnBuffer(frameCamera, data);
                    }
                }
            });
        }

        private void returnBuffer(Camera frameCamera, byte[] data) {
            synchronized (cameraLock) {
                // The buffer goes back only to the camera that is still current; after stop or a
                // restart, buffers of the old camera are simply dropped.
                if (frameCamera != null && frameCamera == camera && data != null) {
                    frameCamera.addCallbackBuffer(data);
                }
            }
        }
    }

    public static class Builder {
        /**
         * Each setter writes straight into this one source, and build returns that same instance
         * every time; the context argument is not kept.
         */
        private final BarcodeCameraSource source;

        public Builder(Context context, Detector<?> detector) {
            source = new BarcodeCameraSource(detector);
        }

        public Builder setFacing(int facing) {
            source.facing = facing;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            source.requestedWidth = width;
            source.requestedHeight = height;
            return this;
        }

        public Builder setRequestedFps(float fps) {
            source.requestedFps = fps;
            return this;
        }

        public Builder setFocusMode(String mode) {
            source.focusMode = mode;
            return this;
        }

        public Builder setFlashMode(String mode) {
            source.flashMode = mode;
            return this;
        }

        public BarcodeCameraSource build() {
            return source;
        }
    }
}
