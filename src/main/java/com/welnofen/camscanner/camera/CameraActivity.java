/*
 * Runs a camera screen with three modes: two-sided ID card capture, photo capture in single or
 * batch form, and QR code scanning. Photo and ID card modes drive cameraController, which draws
 * into the texture view and calls back through the CameraHost methods here, above all saveFile. QR
 * mode instead runs a Play Services BarcodeDetector through BarcodeCameraSource into the preview
 * view, and its first detection takes a picture that SaveImageTask writes before
 * QrCodeResultActivity opens. The static currentMode drives onResume, and the captureReady and
 * capturing flags gate the shutter. Entering QR mode releases the controller first, and leaving it
 * stops barcode detection before the controller camera resumes.
 */
package com.welnofen.camscanner.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.esafirm.imagepicker.features.ImagePicker;
import com.welnofen.camscanner.R;
import com.welnofen.camscanner.activities.BaseDocumentActivity;
import com.welnofen.camscanner.activities.DocumentActivity;
import com.welnofen.camscanner.activities.IdCardPreviewActivity;
import com.welnofen.camscanner.activities.PolygonViewScreen;
import com.welnofen.camscanner.activities.QrCodeResultActivity;
import com.welnofen.camscanner.barcode.BarcodeGraphic;
import com.welnofen.camscanner.barcode.BarcodeTrackerFactory;
import com.welnofen.camscanner.barcode.listener.BarcodeResultListener;
import com.welnofen.camscanner.barcode.camera.BarcodeCameraSource;
import com.welnofen.camscanner.barcode.camera.CameraSourcePreview;
import com.welnofen.camscanner.barcode.camera.GraphicOverlay;
import com.welnofen.camscanner.interfaces.ActivityCallback;
import com.welnofen.camscanner.datalayers.model.MediaInfo;
import com.welnofen.camscanner.datalayers.storage.AppPref;
import com.welnofen.camscanner.utils.AdManager;
import com.welnofen.camscanner.utils.AppConstants;
import com.welnofen.camscanner.utils.AppUtils;
import com.welnofen.camscanner.utils.BitmapUtils;
import com.welnofen.camscanner.utils.DialogHelper;
import com.welnofen.camscanner.utils.PermissionUtils;
import com.welnofen.camscanner.utils.view.AutoFitTextureView;
import com.welnofen.camscanner.utils.view.CalibrateView;
import com.welnofen.camscanner.utils.view.CircleImageView;
import com.welnofen.camscanner.utils.view.CustomButton;
import com.welnofen.camscanner.utils.view.CustomTextView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.wefika.horizontalpicker.HorizontalPicker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * CameraHost lets the controller pull the preview surface and output folder from this screen and
 * push back saved files and preview transforms. BarcodeResultListener receives decoded barcodes
 * from the tracker factory built in startBarcodeDetection and createBarcodeDetector.
 */
public class CameraActivity extends BaseDocumentActivity implements BarcodeResultListener, CameraHost, ActivityCallback {

    private static final String TAG = CameraActivity.class.getSimpleName();

    /**
     * Hosts the barcode camera source and graphic overlay. It is made visible only by
     * startBarcodeDetection, which hides the texture at the same time.
     */
    @BindView(R.id.preview)
    CameraSourcePreview preview;
    /**
     * Preview surface for cameraController in photo and ID card modes; startCamera shows it and QR
     * mode hides it.
     */
    @BindView(R.id.texture)
    AutoFitTextureView texture;
    @BindView(R.id.tvBarcodeResult)
    TextView tvBarcodeResult;
    @BindView(R.id.ivImageNext)
    CircleImageView ivImageNext;
    @BindView(R.id.flCapturedImages)
    FrameLayout flCapturedImages;
    @BindView(R.id.ivFlashQR)
    ImageView ivFlashQR;
    /**
     * Mode selector whose indexes are 0 ID card, 1 photo and 2 QR code, unlike currentMode's
     * numbering. It is shown and listened to only when the enable_navi extra is true.
     */
    @BindView(R.id.picker)
    HorizontalPicker picker;
    /**
     * Thumbnail of the most recent batch shot, loaded by Glide in addCapturedImage.
     */
    @BindView(R.id.ivPicture)
    CircleImageView ivPicture;
    @BindView(R.id.ivCamera)
    ImageView ivCamera;
    @BindView(R.id.ivFlashIndicator)
    ImageView ivFlashIndicator;
    @BindView(R.id.llFlash)
    LinearLayout llFlash;
    @BindView(R.id.llgrid)
    LinearLayout llgrid;
    @BindView(R.id.llOrientation)
    LinearLayout llOrientation;
    @BindView(R.id.llTorch)
    LinearLayout llTorch;
    @BindView(R.id.llNoPermission)
    LinearLayout llNoPermission;
    @BindView(R.id.llCamera)
    LinearLayout llCamera;
    @BindView(R.id.llHorizontal)
    LinearLayout llHorizontal;
    @BindView(R.id.tvOrientationAuto)
    CustomTextView tvOrientationAuto;
    @BindView(R.id.tvOrientationHorizontal)
    CustomTextView tvOrientationHorizontal;
    @BindView(R.id.tvOrientationVertical)
    CustomTextView tvOrientationVertical;
    @BindView(R.id.llExtraSettings)
    LinearLayout llExtraSettings;
    @BindView(R.id.llFlashSettings)
    LinearLayout llFlashSettings;
    @BindView(R.id.ivGrid)
    ImageView ivGrid;
    @BindView(R.id.btnPermission)
    CustomButton btnPermission;
    @BindView(R.id.llFlashAuto)
    LinearLayout llFlashAuto;
    @BindView(R.id.llFlashOn)
    LinearLayout llFlashOn;
    @BindView(R.id.llFlashOff)
    LinearLayout llFlashOff;
    @BindView(R.id.tvCopy)
    CustomTextView tvCopy;
    @BindView(R.id.tvCancel)
    CustomTextView tvCancel;
    @BindView(R.id.rlCameraView)
    RelativeLayout rlCameraView;
    @BindView(R.id.rlMain)
    RelativeLayout rlMain;
    @BindView(R.id.llOrientaionAuto)
    LinearLayout llOrientaionAuto;
    /**
     * Stub for the grid overlay, inflated lazily the first time the grid is needed.
     */
    @BindView(R.id.stub_calibrateview)
    ViewStub stubCalibrateview;
    @BindView(R.id.rlIdCardView)
    RelativeLayout rlIdCardView;
    @BindView(R.id.rlQrCodeView)
    RelativeLayout rlQrCodeView;
    @BindView(R.id.tvCameraPermissionNotAvailable)
    TextView tvCameraPermissionNotAvailable;
    @BindView(R.id.llOrientationSettings)
    LinearLayout llOrientationSettings;
    @BindView(R.id.rlQrCodeHint)
    RelativeLayout rlQrCodeHint;
    @BindView(R.id.tvFlashOn)
    CustomTextView tvFlashOn;
    @BindView(R.id.tvFlashOff)
    CustomTextView tvFlashOff;
    @BindView(R.id.tvFlashAuto)
    CustomTextView tvFlashAuto;
    @BindView(R.id.tvFlashTorch)
    CustomTextView tvFlashTorch;
    @BindView(R.id.btnOrientation)
    ImageView btnOrientation;
    @BindView(R.id.btnSize)
    ImageView btnSize;
    @BindView(R.id.llSize)
    LinearLayout llSize;
    /**
     * Each capture style has a Before and an After view. Tapping a Before view hides it, shows its
     * After view, and swaps the other style back to its Before view.
     */
    @BindView(R.id.llBatchAfter)
    LinearLayout llBatchAfter;
    @BindView(R.id.llBatchBefore)
    LinearLayout llBatchBefore;
    @BindView(R.id.llSingleAfter)
    LinearLayout llSingleAfter;
    @BindView(R.id.llSingleBefore)
    LinearLayout llSingleBefore;
    @BindView(R.id.llSingleBatchMode)
    LinearLayout llSingleBatchMode;
    @BindView(R.id.ivSingleBefore)
    ImageView ivSingleBefore;
    @BindView(R.id.ivSingleAfter)
    ImageView ivSingleAfter;
    @BindView(R.id.ivBatchBefore)
    ImageView ivBatchBefore;
    @BindView(R.id.ivBatchAfter)
    ImageView ivBatchAfter;
    @BindView(R.id.pictureCountBgV)
    View pictureCountBgV;
    /**
     * Badge text showing pictureCount after each batch shot.
     */
    @BindView(R.id.pictureCountTV)
    CustomTextView pictureCountTV;


    /**
     * Created only while camera permission is held, so it can be null; callers check for null or
     * rely on permission checks before using it.
     */
    CameraController cameraController;
    BarcodeCameraSource.ShutterCallback shutterCallback;
    BarcodeCameraSource.PictureCallback rawCallback;
    /**
     * Receives the JPEG bytes of the QR-mode capture triggered in onBarcodeDetected and writes
     * them off the main thread.
     */
    BarcodeCameraSource.PictureCallback barcodeCallback;

    /**
     * Batch-mode shots in capture order; finishCapture hands a copy on and then clears this list.
     */
    List<MediaInfo> capturedImages = new ArrayList<>();
    /**
     * Front then back image of an ID card; cleared each time ID card mode is entered so a new pair
     * starts empty.
     */
    List<MediaInfo> idCardImages = new ArrayList<>();


    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private CalibrateView calibrateView;
    private AppPref appPref;
    /**
     * Touch positions from touchListener; their horizontal difference decides between a mode swipe
     * and a focus tap.
     */
    private float touchDownX;
    private float touchUpX;
    private BarcodeDetector barcodeDetector;
    private BarcodeCameraSource barcodeCameraSource;
    private GraphicOverlay<BarcodeGraphic> graphicOverlay;
    /**
     * Static, so the grid choice survives when this screen is recreated within the same process.
     */
    public static boolean gridEnabled;
    /**
     * Checked together with capturing before a shutter press is allowed to take a picture.
     */
    private boolean cameraReady = true;
    /**
     * Capture style codes: 1 single, 2 batch; captureMode starts as single and is switched by the
     * Before views.
     */
    private int singleMode = 1;
    private int batchMode = 2;
    private int captureMode = singleMode;
    /**
     * Selects continuous-picture focus when the barcode camera source is built.
     */
    private boolean continuousFocus = true;
    /**
     * When true this screen is passed to BarcodeTrackerFactory as the listener; when false null is
     * passed, and onBarcodeDetected is given no listener to reach.
     */
    private boolean processorEnabled = true;
    /**
     * Copy of the type extra (0 photo, 1 ID card, 2 QR), forwarded to PolygonViewScreen after a
     * single photo is saved.
     */
    private int launchType = 0;
    /**
     * True only when the enable_navi extra is set; it gates the picker, swipe navigation and is
     * passed on to the next screens.
     */
    private boolean enableNavi = false;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    protected ActivityCallback getCallback() {
        return null;
    }

    /**
     * Sets up the capture callbacks, creates the controller only when ensureCameraPermission
     * reports true, and then reads the launch extras in initialize. onResume runs after this and
     * re-applies currentMode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appPref = AppPref.getInstance(getApplicationContext());
        shutterCallback = new BarcodeCameraSource.ShutterCallback() {
            @Override
            public void onShutter() {
            }
        };
        rawCallback = new BarcodeCameraSource.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data) {
            }
        };
        barcodeCallback = new BarcodeCameraSource.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data) {
                // Saving runs on an AsyncTask so the file write stays off the main thread; its
                // result opens the QR result screen.
                new SaveImageTask().execute(data);
            }
        };
        if (ensureCameraPermission()) {
            cameraController = CameraControllerFactory.create(this, appPref);
        }
        setCaptureEnabled(true);
        // The thumbnail strip stays hidden until batch mode is chosen or a batch shot is saved.
        flCapturedImages.setVisibility(View.INVISIBLE);
        cameraReady = true;
        initialize();
    }

    /**
     * Reads enable_navi and type from the intent, wires the picker when navigation is on, and sets
     * currentMode so the following onResume opens the right mode.
     */
    private void initialize() {
        graphicOverlay = findViewById(R.id.graphicOverlay);
        if (getIntent().hasExtra("enable_navi")) {
            enableNavi = getIntent().getBooleanExtra("enable_navi", false);
        }
        if (enableNavi) {
            picker.setVisibility(View.VISIBLE);
            picker.setOnItemSelectedListener(new HorizontalPicker.OnItemSelected() {
                @Override
                public void onItemSelected(int index) {
                    switch (index) {
                        case 0:
                            // Without camera permission the ID card and QR picker choices are
                            // refused and the picker is moved back to photo.
                            if (PermissionUtils.hasPermissions(CameraActivity.this, cameraPermissions)) {
                                switchToIdCardMode();
                                // Barcode detection is stopped and released before the controller
                                // camera is resumed, so the two camera paths are not running at
                                // once.
                                stopBarcodeDetection();
                                resumeCamera();
                            } else {
                                picker.setSelectedItem(1);
                            }
                            break;
                        case 1:
                            switchToCameraMode();
                            break;
                        case 2:
                            if (PermissionUtils.hasPermissions(CameraActivity.this, cameraPermissions)) {
                                switchToQrMode();
                            } else {
                                picker.setSelectedItem(1);
                            }
                            break;
                    }
                }


            });


        } else {
            picker.setVisibility(View.INVISIBLE);
        }

        // The type extra picks the starting mode: 0 photo, 1 ID card, 2 QR code. currentMode is
        // stored as 2, 1 and 3 respectively because onResume switches on it.
        if (getIntent().hasExtra("type")) {

            switch (getIntent().getIntExtra("type", 0)) {

                case 0:
                    launchType = 0;
                    currentMode = 2;
                    switchToCameraMode();
                    break;
                case 1:
                    launchType = 1;

                    currentMode = 1;
                    if (PermissionUtils.hasPermissions(CameraActivity.this, cameraPermissions)) {
                        switchToIdCardMode();
                        stopBarcodeDetection();
                        resumeCamera();
                    } else {
                        // Without permission only the picker moves back to photo; currentMode
                        // stays 1, so onResume still starts the camera path, which shows the
                        // no-permission panel.
                        picker.setSelectedItem(1);
                    }
                    break;
                case 2:
                    launchType = 2;
                    currentMode = 3;
                    if (PermissionUtils.hasPermissions(CameraActivity.this, cameraPermissions)) {
                        switchToQrMode();
                    }
                    break;
            }


        }


        // Simulated tap that routes through onClick to start in single-capture style, setting
        // captureMode and hiding the thumbnail strip.
        llSingleBefore.callOnClick();

    }

    /**
     * Used only for single photo captures. The preview is stopped so the frame stays still while
     * SaveBitmapTask writes, decodes and saves the image and then opens the crop screen.
     */
    private Camera.PictureCallback createPictureCallback() {
        return new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                camera.stopPreview();
                new SaveBitmapTask(data).execute();
            }
        };
    }

    @Override
    public void refreshAds() {
        AdManager.loadInterstitialAd(CameraActivity.this);
    }

    /**
     * Enables or disables only the shutter button; it is turned off whenever a camera path finds
     * the permission missing.
     */
    private void setCaptureEnabled(boolean enabled) {
        ivCamera.setEnabled(enabled);
    }

    /**
     * QR-mode torch state, toggled by ivFlashQR and read again whenever the barcode camera source
     * is rebuilt, so the torch choice survives a rebuild.
     */
    private boolean isTorchOn;
    /**
     * Static count of ID card sides captured since ID card mode was entered; saveFile opens the
     * preview screen when it reaches 2.
     */
    public static int idCardCount = 0;
    /**
     * Static count of batch shots, raised in saveFile; addCapturedImage shows the limit dialog
     * when it equals 10.
     */
    public static int pictureCount = 0;


    // 1 = ID card, 2 = photo, 3 = QR code
    public static int currentMode = 0;

    /**
     * Releases the controller camera first, locks portrait, builds a detector and gesture
     * detectors, shows only the QR panels, and then starts the barcode camera source.
     */
    private void switchToQrMode() {
        releaseCamera();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setupGestureDetectors();
        currentMode = 3;
        llNoPermission.setVisibility(View.GONE);
        rlIdCardView.setVisibility(View.GONE);
        rlCameraView.setVisibility(View.GONE);
        rlQrCodeView.setVisibility(View.VISIBLE);
        rlQrCodeHint.setVisibility(View.VISIBLE);
        llCamera.setVisibility(View.INVISIBLE);
        flCapturedImages.setVisibility(View.INVISIBLE);
        llSingleBatchMode.setVisibility(View.INVISIBLE);
        llExtraSettings.setVisibility(View.GONE);
        llFlashSettings.setVisibility(View.GONE);
        llOrientationSettings.setVisibility(View.GONE);
        startBarcodeDetection();
    }

    /**
     * Stops the preview and closes the controller only when permission is held and the controller
     * exists, so calls without permission do nothing.
     */
    private void releaseCamera() {
        if (PermissionUtils.hasPermissions(this, cameraPermissions) && cameraController != null) {
            cameraController.stopPreview();
            cameraController.close();
        }
    }

    /**
     * skipNextResume is consumed here as well as in onResume: one skipped start, then it is
     * cleared so later calls open the camera again.
     */
    private void resumeCamera() {
        if (!skipNextResume) {
            startCamera();
        }
        skipNextResume = false;
    }

    /**
     * Each call with camera permission replaces barcodeDetector with a new one. The gesture
     * detectors built here feed onTouchEvent.
     */
    private void setupGestureDetectors() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            createBarcodeDetector();
        }
        gestureDetector = new GestureDetector(this, new GestureListener());
        scaleDetector = new ScaleGestureDetector(this, new ScaleListener());
    }

    /**
     * Shows the barcode preview in place of the texture and lazily builds the detector and camera
     * source. A missing Play Services is reported in a dialog with request code 9001, but setup
     * still continues. If preview.start throws IOException, the source is released and cleared so
     * the next call rebuilds it.
     */
    private void startBarcodeDetection() throws SecurityException {
        texture.setVisibility(View.GONE);
        preview.setVisibility(View.VISIBLE);
        if (PermissionUtils.hasPermissions(CameraActivity.this, cameraPermissions)) {

            int responseCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());
            if (responseCode != ConnectionResult.SUCCESS) {
                Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(this, responseCode,
                        9001);
                dialog.show();
            }
            // Reuses the detector made by setupGestureDetectors when one exists; otherwise builds
            // one here with the same tracker factory.
            if (barcodeDetector == null) {
                barcodeDetector =
                        new BarcodeDetector.Builder(getApplicationContext()).build();
                try {
                    BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(graphicOverlay, processorEnabled ? this : null);
                    barcodeDetector.setProcessor(
                            new MultiProcessor.Builder<>(barcodeFactory).build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The source is built only once per start; stopBarcodeDetection clears it so the next
            // start applies the current torch and focus values.
            if (barcodeCameraSource == null) {

                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager()
                        .getDefaultDisplay()
                        .getMetrics(metrics);
                // The screen is locked to portrait here, so heightPixels is the larger side and
                // is requested as the preview width; a 1080x1920 display asks for 1920x1080.
                BarcodeCameraSource.Builder builder = new BarcodeCameraSource.Builder(getApplicationContext(), barcodeDetector)
                        .setFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
                        .setRequestedPreviewSize(metrics.heightPixels, metrics.widthPixels)
                        .setRequestedFps(30.0f);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    // Continuous-picture focus when continuousFocus is true, otherwise null is
                    // passed to the builder.
                    builder = builder.setFocusMode(continuousFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : null);
                }

                barcodeCameraSource = builder
                        .setFlashMode(isTorchOn ? Camera.Parameters.FLASH_MODE_TORCH : null).build();

            }

            if (barcodeCameraSource != null) {
                try {
                    preview.start(barcodeCameraSource, graphicOverlay);
                } catch (IOException e) {
                    barcodeCameraSource.release();
                    barcodeCameraSource = null;
                }
            }
        } else {
            // cameraDialogShown limits the permission request to one attempt from these camera
            // paths; the no-permission panel is shown every time.
            if (!cameraDialogShown) {
                cameraDialogShown = true;
                ensureCameraPermission();
            }
            setCaptureEnabled(false);
            llNoPermission.setVisibility(View.VISIBLE);
            texture.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a fresh detector whose processor creates trackers over graphicOverlay, with this
     * screen as listener when processorEnabled is true.
     */
    @SuppressLint("InlinedApi")
    private void createBarcodeDetector() {

        Context context = getApplicationContext();

        barcodeDetector =
                new BarcodeDetector.Builder(context).build();

        BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(graphicOverlay, processorEnabled ? this : null);
        barcodeDetector.setProcessor(
                new MultiProcessor.Builder<>(barcodeFactory).build());
    }


    /**
     * Allows sensor rotation, shows only the photo panels and settings row (with flash and
     * orientation menus closed), then stops barcode detection before resuming the controller
     * camera. The null check skips the view changes when rlIdCardView is not bound.
     */
    private void switchToCameraMode() {

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        currentMode = 2;
        if (rlIdCardView != null) {
            rlIdCardView.setVisibility(View.GONE);
            rlCameraView.setVisibility(View.VISIBLE);
            rlQrCodeView.setVisibility(View.GONE);
            rlQrCodeHint.setVisibility(View.GONE);
            llCamera.setVisibility(View.VISIBLE);
            llSingleBatchMode.setVisibility(View.VISIBLE);
            llExtraSettings.setVisibility(View.VISIBLE);
            llFlashSettings.setVisibility(View.GONE);
            llOrientationSettings.setVisibility(View.GONE);
        }

        stopBarcodeDetection();
        resumeCamera();


    }

    /**
     * Stops and releases the barcode preview, detector and source, each in its own try so a
     * failure in one still lets the others be released. Clearing the fields makes
     * startBarcodeDetection rebuild them. Without permission it shows the no-permission panel
     * instead, including when called from onPause.
     */
    private void stopBarcodeDetection() {
        if (PermissionUtils.hasPermissions(CameraActivity.this, cameraPermissions)) {
            if (preview != null) {
                try {
                    preview.stop();
                    preview.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (barcodeDetector != null) {
                try {

                    barcodeDetector.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                barcodeDetector = null;
            }
            if (barcodeCameraSource != null) {
                try {

                    barcodeCameraSource.stop();
                    barcodeCameraSource.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                barcodeCameraSource = null;

            }
        } else {
            if (!cameraDialogShown) {
                cameraDialogShown = true;
                ensureCameraPermission();
            }
            setCaptureEnabled(false);
            llNoPermission.setVisibility(View.VISIBLE);
            texture.setVisibility(View.GONE);
        }
    }

    /**
     * Latch that lets only the first detection take a picture; it is reset in onResume and when
     * saving the QR image fails.
     */
    private boolean barcodeFound = false;
    private String barcodeValue = "";

    /**
     * Stores the decoded text, then checks the latch and takes the picture inside runOnUiThread.
     * Because both the check and the set happen on the UI thread, a burst of detections triggers
     * only one capture.
     */
    @Override
    public void onBarcodeDetected(Barcode barcode) {

        if (barcode != null) {

            barcodeValue = barcode.displayValue;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!barcodeFound) {
                        barcodeFound = true;
                        barcodeCameraSource.takePicture(shutterCallback, barcodeCallback);
                    }
                }
            });
        }
    }

    /**
     * Converts raw screen coordinates into overlay coordinates, then picks a barcode whose box
     * contains the point, or else the one whose center is nearest by squared distance. Example:
     * overlay at screen (0, 200) with scale factors 2, a tap at (400, 600) becomes (200, 200).
     * Returns true when any barcode graphic with a barcode was found.
     */
    private boolean handleBarcodeTap(float x, float y) {
        int[] location = new int[2];
        graphicOverlay.getLocationOnScreen(location);
        x = (x - location[0]) / graphicOverlay.getWidthScaleFactor();
        y = (y - location[1]) / graphicOverlay.getHeightScaleFactor();
        Barcode best = null;
        float bestDistance = Float.MAX_VALUE;
        for (BarcodeGraphic graphic : graphicOverlay.getGraphics()) {
            Barcode barcode = graphic.getBarcode();
            if (barcode != null) {
                if (barcode.getBoundingBox().contains((int) x, (int) y)) {
                    best = barcode;
                    break;
                }
                float dx = x - barcode.getBoundingBox().centerX();
                float dy = y - barcode.getBoundingBox().centerY();
                float distance = (dx * dx) + (dy * dy);
                if (distance < bestDistance) {
                    best = barcode;
                    bestDistance = distance;
                }
            }
        }

        if (best == null) {
            Log.d(TAG, "no barcode detected");
        }
        return best != null;
    }

    /**
     * Both detectors see every event, and either one handling it is enough; otherwise the default
     * handling runs. Touches consumed by touchListener on the texture do not reach here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean handled = false;
        if (scaleDetector != null) {
            handled |= scaleDetector.onTouchEvent(e);
        }
        if (gestureDetector != null) {
            handled |= gestureDetector.onTouchEvent(e);
        }
        return handled || super.onTouchEvent(e);
    }

    /**
     * Accepts scale gestures but applies no zoom; zoom on the texture goes through touchListener
     * and cameraController.onZoomTouch instead.
     */
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }
    }

    /**
     * Shutter latch: a shutter press clears it, and it is set again in saveFile, at the start of
     * SaveBitmapTask's background work, and when storage permission is missing.
     */
    private boolean captureReady = true;

    /**
     * Writes the QR-mode JPEG bytes to CamScanner/images under external storage and returns the
     * file, or null on any I/O failure.
     */
    private class SaveImageTask extends AsyncTask<byte[], String, File> {

        @Override
        protected File doInBackground(byte[]... data) {
            FileOutputStream outStream = null;
            String fileName;
            try {
                File sdCard = Environment.getExternalStorageDirectory();
                File dir = new File(sdCard, "CamScanner/images");
                // The mkdirs result is not checked; if the folder cannot be made, opening the
                // stream throws FileNotFoundException and null is returned.
                dir.mkdirs();
                // The name comes from the current time in milliseconds, so 123456 ms gives
                // IMG_123456.jpg.
                fileName = String.format("IMG_%d.jpg", System.currentTimeMillis());
                File outFile = new File(dir, fileName);
                outStream = new FileOutputStream(outFile);
                outStream.write(data[0]);
                outStream.flush();
                outStream.close();
                return outFile;
            } catch (FileNotFoundException e) {

                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
            } finally {
                // Runs on every path; after a successful write the stream is already closed, and
                // closing a FileOutputStream again has no effect, while after a failed write this
                // closes it.
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        /**
         * Runs on the main thread, so onSaveComplete can start an activity and show a toast.
         */
        @Override
        protected void onPostExecute(File file) {
            onSaveComplete(file);
        }

        /**
         * Opens the QR result screen with the decoded text and the saved image path, then closes
         * this screen. On a null file the failure is shown and scanning goes on.
         */
        protected void onSaveComplete(File file) {
            super.onPostExecute(file);
            if (file != null) {

                Intent intent = new Intent(CameraActivity.this, QrCodeResultActivity.class);
                intent.putExtra("result", barcodeValue);
                intent.putExtra("extra_image_path", file.getAbsolutePath());
                intent.putExtra("is_edit", false);
                if (enableNavi) {
                    intent.putExtra("enable_navi", true);
                }
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(CameraActivity.this, R.string.error_saving_qr_image, Toast.LENGTH_SHORT).show();
                barcodeFound = false;
            }
        }
    }

    /**
     * Resets the side count and image list so a new front and back pair starts, shows only the ID
     * card panels, and stops barcode detection. It does not open the camera itself; callers run
     * startCamera or resumeCamera around it.
     */
    private void switchToIdCardMode() {

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        currentMode = 1;
        idCardCount = 0;
        rlIdCardView.setVisibility(View.VISIBLE);
        rlCameraView.setVisibility(View.GONE);
        llSingleBatchMode.setVisibility(View.INVISIBLE);
        llCamera.setVisibility(View.VISIBLE);
        flCapturedImages.setVisibility(View.INVISIBLE);
        rlQrCodeView.setVisibility(View.GONE);
        llExtraSettings.setVisibility(View.GONE);
        llFlashSettings.setVisibility(View.GONE);
        llOrientationSettings.setVisibility(View.GONE);
        rlQrCodeHint.setVisibility(View.GONE);
        idCardImages.clear();
        stopBarcodeDetection();
        Toast.makeText(this, R.string.capture_front_image, Toast.LENGTH_LONG).show();

    }


    /**
     * Applies the stored flash_mode code to the controller and indicator icon: 1 auto, 2 on, 3
     * off, 4 torch. Code 4 calls toggleFlash directly instead of going through setFlashMode.
     */
    private void updateFlashMode() {
        appPref = AppPref.getInstance(getApplicationContext());


        switch (getFlashMode()) {
            case 1:
                setFlashMode(FlashMode.AUTOMATIC);
                ivFlashIndicator.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_flash_auto));
                break;
            case 2:
                setFlashMode(FlashMode.ALWAYS);

                ivFlashIndicator.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_flash));
                break;
            case 3:
                setFlashMode(FlashMode.NONE);
                ivFlashIndicator.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_flash_off));
                break;
            case 4:

                cameraController.toggleFlash();
                ivFlashIndicator.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_flash));
                break;
        }
    }

    /**
     * Stored flash code with 1 (auto) as the default when nothing was saved.
     */
    private int getFlashMode() {
        appPref = AppPref.getInstance(getApplicationContext());
        return appPref.getValue("flash_mode", 1);
    }


    /**
     * Empty override, so window focus changes start or stop nothing on this screen.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    /**
     * Set when a permission result is a denial, so the next resume does not reopen the camera and
     * prompt again; cleared after one use.
     */
    private boolean skipNextResume;

    /**
     * Resets the barcode latch and capture flag, treats an unset mode 0 as photo, and syncs the
     * picker before reopening the mode. For ID card mode startCamera runs before
     * switchToIdCardMode, which then resets the count and shows the front-side toast.
     */
    @Override
    public void onResume() {
        super.onResume();
        barcodeFound = false;
        capturing = false;

        if (currentMode == 0) {
            currentMode = 2;
        }
        if (!skipNextResume) {
            switch (currentMode) {
                case 3:
                    picker.setSelectedItem(2);
                    switchToQrMode();
                    break;
                case 1:
                    picker.setSelectedItem(0);
                    startCamera();
                    switchToIdCardMode();
                    break;
                case 2:
                    picker.setSelectedItem(1);
                    startCamera();
                    break;


            }
        }
        skipNextResume = false;
    }

    /**
     * Closes the controller and tears down barcode detection, so both camera paths are rebuilt in
     * onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (PermissionUtils.hasPermission(this, Manifest.permission.CAMERA) && cameraController != null) {
            cameraController.close();
        }

        stopBarcodeDetection();
    }

    /**
     * Releases the controller and, when a barcode source is still held, both it and the detector.
     */
    @Override
    public void onDestroy() {
        if (cameraController != null) {
            cameraController.release();
        }
        if (barcodeCameraSource != null) {
            barcodeCameraSource.release();
            barcodeDetector.release();
        }

        super.onDestroy();
    }

    /**
     * Set when a single photo capture starts and cleared in onResume and when saving fails, so
     * further shutter presses are ignored while SaveBitmapTask runs.
     */
    private boolean capturing = false;

    /**
     * Butter Knife routes every listed view's click here; the switch branches on the view id.
     */
    @OnClick({R.id.ivFlashQR, R.id.llBatchBefore, R.id.llBatchAfter, R.id.ivCamera, R.id.flCapturedImages, R.id.ivImageNext, R.id.btnPermission, R.id.llFlash, R.id.llTorch, R.id.llFlashAuto, R.id.llFlashOn, R.id.llFlashOff, R.id.llVertical, R.id.llHorizontal, R.id.llOrientaionAuto, R.id.llOrientation, R.id.llgrid, R.id.llSingleBefore, R.id.llSingleAfter, R.id.llSize
    })
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPermission:
                openAppSettings();
                break;
            case R.id.ivFlashQR:
                // Flips isTorchOn and applies it to the running barcode source, using the torch
                // mode when turning on and the off mode when turning off.
                if (isTorchOn) {
                    isTorchOn = false;
                    ivFlashQR.setImageResource(R.drawable.ic_flash_off);
                    barcodeCameraSource.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                } else {
                    isTorchOn = true;
                    ivFlashQR.setImageResource(R.drawable.ic_flash);
                    barcodeCameraSource.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                }
                break;
            case R.id.ivImageNext:
            // The thumbnail strip and next arrow both hand the batch list on as captured media.
            case R.id.flCapturedImages:
                finishCapture(capturedImages, true);
                break;
            case R.id.ivCamera:
                // The latch is cleared before the checks, and capturePhoto or a later save re-arms
                // it.
                if (captureReady) {
                    captureReady = false;
                    if (cameraReady && !capturing) {
                        capturePhoto();
                    }

                }
                break;

            case R.id.llOrientation:
                setOrientationSettingsVisible(true);
                break;
            case R.id.llSize:
                // The gallery button picks images for the mode shown: 1 ID card, 2 QR code, 0 photo.
                openImagePicker(currentMode == 1 ? 1 : currentMode == 3 ? 2 : 0);
                break;
            case R.id.llFlash:
                setFlashSettingsVisible(true);
                break;
            // Batch style shows the thumbnail strip so saved shots collect there until the user
            // moves on.
            case R.id.llBatchBefore:
                llBatchBefore.setVisibility(View.GONE);
                llBatchAfter.setVisibility(View.VISIBLE);
                llSingleBefore.setVisibility(View.VISIBLE);
                llSingleAfter.setVisibility(View.GONE);
                flCapturedImages.setVisibility(View.VISIBLE);
                captureMode = batchMode;
                break;
            // Single style hides the strip; the next photo goes straight to the crop screen.
            case R.id.llSingleBefore:
                llSingleBefore.setVisibility(View.GONE);
                llSingleAfter.setVisibility(View.VISIBLE);
                llBatchBefore.setVisibility(View.VISIBLE);
                llBatchAfter.setVisibility(View.GONE);
                flCapturedImages.setVisibility(View.INVISIBLE);
                captureMode = singleMode;
                break;
            // Each flash option stores its code, closes the menu and reapplies the mode through
            // updateFlashMode.
            case R.id.llFlashAuto:
                appPref.setValue("flash_mode", 1);
                setFlashSettingsVisible(false);
                updateFlashMode();
                break;
            case R.id.llFlashOn:
                appPref.setValue("flash_mode", 2);

                setFlashSettingsVisible(false);
                updateFlashMode();

                break;
            case R.id.llFlashOff:
                appPref.setValue("flash_mode", 3);

                setFlashSettingsVisible(false);
                updateFlashMode();
                break;
            case R.id.llTorch:
                appPref.setValue("flash_mode", 4);


                setFlashSettingsVisible(false);
                updateFlashMode();
                break;
            // Orientation codes are stored as 1 auto, 2 horizontal, 3 vertical and read back by
            // updateOrientationOptions to highlight the choice.
            case R.id.llOrientaionAuto:
                appPref.setValue("orientation", 1);

                setOrientationSettingsVisible(false);
                break;
            case R.id.llHorizontal:
                appPref.setValue("orientation", 2);


                setOrientationSettingsVisible(false);
                break;
            case R.id.llVertical:
                appPref.setValue("orientation", 3);


                setOrientationSettingsVisible(false);
                break;

            // Inflates the grid on first use. If inflation fails, calibrateView stays null and
            // only gridEnabled flips, leaving the visibility and icon unchanged.
            case R.id.llgrid:


                if (gridEnabled) {
                    if (calibrateView == null) {
                        inflateCalibrateView(R.id.stub_calibrateview);
                    }
                    gridEnabled = false;
                    if (calibrateView != null) {
                        calibrateView.setVisibility(View.GONE);
                        ivGrid.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_grid_off));
                    }
                } else {
                    gridEnabled = true;
                    if (calibrateView == null) {
                        inflateCalibrateView(R.id.stub_calibrateview);
                    }
                    if (calibrateView != null) {
                        calibrateView.setVisibility(View.VISIBLE);
                        ivGrid.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_grid));
                    }
                }

                break;


        }
    }

    /**
     * Mode 0 (photo) uses request 1213 with up to 10 images, mode 1 (ID card) 1214 with up to 2,
     * and mode 2 (QR) 1215 with 1. Any other mode keeps 1214 and 10. The request code tells the
     * result handler which mode made the pick.
     */
    @Override
    public void openImagePicker(int mode) {

        int requestCode = 1214;
        int maxSelection = 10;
        switch (mode) {
            case 0:
                requestCode = 1213;
                break;
            case 1:
                maxSelection = 2;
                break;
            case 2:
                maxSelection = 1;
                requestCode = 1215;
                break;

        }


        ImagePicker.create(this)
                .theme(R.style.ImagePickerTheme)
                .folderMode(false)
                .includeVideo(false)
                .folderTitle("Folder")
                .imageDirectory("Camera")
                .imageFullDirectory(Environment.getExternalStorageDirectory().getPath())
                .showCamera(false)
                .limit(maxSelection)
                .imageTitle("Tap to select")
                .start(requestCode);

    }


    /**
     * The settings row and the flash and orientation menus are shown one at a time; opening the
     * flash menu also refreshes its highlight.
     */
    private void setFlashSettingsVisible(boolean visible) {
        if (visible) {
            llExtraSettings.setVisibility(View.GONE);
            llFlashSettings.setVisibility(View.VISIBLE);
            llOrientationSettings.setVisibility(View.GONE);
            updateFlashOptions();
        } else {
            llExtraSettings.setVisibility(View.VISIBLE);
            llFlashSettings.setVisibility(View.GONE);
            llOrientationSettings.setVisibility(View.GONE);
        }


    }

    /**
     * Highlights the stored flash option in the accent color and also reapplies that mode to the
     * controller.
     */
    private void updateFlashOptions() {
        switch (getFlashMode()) {
            case 1:
                tvFlashAuto.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                tvFlashOn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                tvFlashOff.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                tvFlashTorch.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                setFlashMode(FlashMode.AUTOMATIC);
                break;
            case 2:
                tvFlashAuto.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                tvFlashOn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                tvFlashOff.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                tvFlashTorch.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                setFlashMode(FlashMode.ALWAYS);
                break;
            case 3:

                tvFlashAuto.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                tvFlashOn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                tvFlashOff.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                tvFlashTorch.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                setFlashMode(FlashMode.NONE);
                break;
            case 4:
                tvFlashAuto.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                tvFlashOn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                tvFlashOff.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                tvFlashTorch.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                setFlashMode(FlashMode.TOURCH);

                break;
        }
    }

    /**
     * Same one-at-a-time rule as the flash menu; opening it refreshes the orientation highlight.
     */
    private void setOrientationSettingsVisible(boolean visible) {
        if (visible) {
            llExtraSettings.setVisibility(View.GONE);
            llFlashSettings.setVisibility(View.GONE);
            llOrientationSettings.setVisibility(View.VISIBLE);
            updateOrientationOptions();
        } else {
            llExtraSettings.setVisibility(View.VISIBLE);
            llFlashSettings.setVisibility(View.GONE);
            llOrientationSettings.setVisibility(View.GONE);
        }

    }

    /**
     * Sends the mode to the controller and stores its code (1 auto, 2 on, 3 off, 4 torch). The
     * store follows the controller call inside each try, so if the controller throws, including a
     * NullPointerException when cameraController is null, the stored code stays unchanged.
     */
    private void setFlashMode(FlashMode flashMode) {
        if (flashMode.equals(FlashMode.AUTOMATIC)) {
            try {

                cameraController.setFlashMode(FlashMode.AUTOMATIC);
                appPref.setValue("flash_mode", 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (flashMode.equals(FlashMode.ALWAYS)) {
            try {
                cameraController.setFlashMode(FlashMode.ALWAYS);
                appPref.setValue("flash_mode", 2);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (flashMode.equals(FlashMode.NONE)) {
            try {
                cameraController.setFlashMode(FlashMode.NONE);
                appPref.setValue("flash_mode", 3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (flashMode.equals(FlashMode.TOURCH)) {
            try {
                cameraController.toggleFlash();
                appPref.setValue("flash_mode", 4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Colors the stored orientation option in the accent color and the other two white.
     */
    private void updateOrientationOptions() {
        switch (getOrientationMode()) {
            case 1:
                tvOrientationAuto.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                tvOrientationHorizontal.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                tvOrientationVertical.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                break;
            case 2:
                tvOrientationAuto.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                tvOrientationHorizontal.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                tvOrientationVertical.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                break;
            case 3:
                tvOrientationAuto.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                tvOrientationHorizontal.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                tvOrientationVertical.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                break;
        }
    }

    /**
     * Stored orientation code with 1 (auto) as the default.
     */
    private int getOrientationMode() {
        appPref = AppPref.getInstance(getApplicationContext());
        return appPref.getValue("orientation", 1);
    }

    /**
     * A ViewStub can inflate only once; on a later call findViewById no longer finds the stub, and
     * the resulting exception is swallowed. The grid view is looked up by its own id inside the
     * inflated layout.
     */
    private void inflateCalibrateView(int id) {
        try {
            ViewStub stub = findViewById(id);
            stub.inflate();

            calibrateView = findViewById(R.id.gridview);
        } catch (Throwable e) {
        }
    }


    /**
     * Single photos in photo mode use createPictureCallback; batch and ID card captures pass null,
     * and their files are handled in saveFile.
     */
    private void capturePhoto() {


        if (hasStoragePermission()) {
            if (captureMode == singleMode && currentMode == 2) {
                capturing = true;
                cameraController.takePicture(createPictureCallback());
            } else {
                cameraController.takePicture(null);
            }
        } else {
            // No file is saved, so the shutter is re-armed for the tap after the permission.
            captureReady = true;
            // storageDialogShown limits the storage request to one attempt per screen.
            if (!hasStoragePermission() && !storageDialogShown) {
                storageDialogShown = true;
                ensureStoragePermission();
            }
        }

    }

    /**
     * Creates the controller lazily and stops its preview. If the texture surface exists, it
     * applies the size and flash now; otherwise it registers surfaceListener, whose callback calls
     * this method again and takes the first branch. The touch listener is attached only in that
     * second case. It then restores the grid state and rebuilds the gesture detectors.
     */
    private void startCamera() {
        if (PermissionUtils.hasPermissions(CameraActivity.this, cameraPermissions)) {
            if (cameraController == null) {
                cameraController = CameraControllerFactory.create(this, appPref);
            }
            cameraController.stopPreview();
            if (texture.isAvailable()) {
                // The preview is sized from the texture view's current width and height and
                // started only after stopPreview above.
                cameraController.setPreviewSize(texture.getWidth(), texture.getHeight());
                updateFlashMode();
            } else {
                texture.setSurfaceTextureListener(surfaceListener);
                texture.setOnTouchListener(touchListener);
            }
            setCaptureEnabled(true);
            llNoPermission.setVisibility(View.GONE);
            texture.setVisibility(View.VISIBLE);
            try {
                if (gridEnabled) {
                    if (calibrateView == null) {
                        inflateCalibrateView(R.id.stub_calibrateview);
                    }
                    if (calibrateView != null) {
                        calibrateView.setVisibility(View.VISIBLE);
                        ivGrid.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_grid));
                    }
                } else {
                    if (calibrateView != null) {
                        calibrateView.setVisibility(View.GONE);
                    }
                    ivGrid.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_grid_off));
                }

            } catch (Exception e) {

            }
            // Also creates a new barcode detector when permission is held, even in photo and ID
            // card modes.
            setupGestureDetectors();
        } else {
            if (!cameraDialogShown) {
                cameraDialogShown = true;
                ensureCameraPermission();
            }
            setCaptureEnabled(false);
            llNoPermission.setVisibility(View.VISIBLE);
            texture.setVisibility(View.GONE);
        }
    }

    /**
     * Two or more fingers moving are passed on for zoom. A single finger is read on lift: a
     * horizontal travel over 150 px changes mode, and anything shorter is passed on for focus.
     * Example: down at x=100, up at x=300 is a rightward swipe and moves from photo (picker 1) to
     * ID card (picker 0).
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Always returns true, so the texture consumes every touch and the activity's
            // onTouchEvent does not see it.
            int action = event.getAction();
            if (event.getPointerCount() > 1) {

                if (action == MotionEvent.ACTION_MOVE) {
                    cameraController.onZoomTouch(event);
                }

            } else {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        touchUpX = event.getX();
                        // A horizontal swipe switches between the ID card, photo and QR code modes
                        if (Math.abs(touchUpX - touchDownX) > 150) {
                            // Swipes do nothing without navigation or camera permission. Rightward
                            // moves QR to photo and photo to ID card, and stops at ID card;
                            // leftward moves ID card to photo and photo to QR, and stops at QR.
                            if (enableNavi && PermissionUtils.hasPermissions(CameraActivity.this, cameraPermissions)) {
                                if (touchUpX > touchDownX) {
                                    if (picker.getSelectedItem() != 0) {
                                        if (picker.getSelectedItem() == 1) {
                                            switchToIdCardMode();
                                            picker.setSelectedItem(0);
                                        } else {
                                            switchToCameraMode();
                                            picker.setSelectedItem(1);
                                        }
                                    }
                                } else {
                                    if (picker.getSelectedItem() == 0) {
                                        switchToCameraMode();
                                        picker.setSelectedItem(1);
                                    } else if (picker.getSelectedItem() == 1) {
                                        switchToQrMode();
                                        picker.setSelectedItem(2);
                                    }
                                }
                            }
                        } else {
                            // A short single-finger lift is treated as a tap to focus, passing the
                            // ACTION_UP event.
                            cameraController.onFocusTouch(event);
                        }

                        break;
                }

            }
            return true;
        }
    };

    /**
     * Handles touches that reach the activity: horizontal flings for navigation and single taps
     * for barcode selection.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {


        /**
         * A rightward fling returns to photo mode only when navigation is on; it does not check
         * permission.
         */
        public void onSwipeRight() {
            if (enableNavi) {
                picker.setSelectedItem(1);
                switchToCameraMode();
            }
        }

        public void onSwipeLeft() {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                    if (diffX > 0) {
                        onSwipeRight();
                    } else {
                        // A leftward fling does nothing, but the fling is still reported as
                        // handled.
                        onSwipeLeft();
                    }
                    result = true;
                }
            }
            return result;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Raw coordinates are passed because handleBarcodeTap subtracts the overlay's own
            // screen position.
            return handleBarcodeTap(e.getRawX(), e.getRawY()) || super.onSingleTapConfirmed(e);
        }
    }

    /**
     * When the surface first becomes available, startCamera runs again and now takes its
     * isAvailable branch.
     */
    private final TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

            startCamera();

        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            // The picture size follows the texture view's new size.
            cameraController.setPictureSize(width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    @Override
    public SurfaceTexture getSurfaceTexture() {
        // Returns null before the views are bound or before the surface exists.
        return texture == null ? null : texture.getSurfaceTexture();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Returns the folder that photos are written into: external storage plus the app name when
     * media is mounted, otherwise the app data directory. It is created if missing.
     */
    @Override
    public File getOutputDirectory() {
        File mediaStorageDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            mediaStorageDir = new File(Environment.getExternalStorageDirectory(), AppUtils.appName);
        } else {
            mediaStorageDir = new File(AppUtils.dataDirectory);
        }

        //Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        return mediaStorageDir;
    }

    /**
     * Re-arms the shutter first. In photo batch style, it counts the shot, fades the preview in
     * from 0.5 to 1.0 alpha over 350 ms, adds a thumbnail and restarts the preview. In ID card
     * mode the first side shows the back-side toast and the second opens IdCardPreviewActivity.
     * Example: count 0 becomes 1 and shows the toast; then 1 becomes 2 and opens the preview
     * screen. Single photo saves do nothing here.
     */
    @Override
    public void saveFile(File file) {

        captureReady = true;
        if (currentMode == 2) {

            if (captureMode != singleMode) {

                pictureCount++;
                AlphaAnimation fadeInAnimation = new AlphaAnimation(0.5f, 1.0f);
                fadeInAnimation.setInterpolator(new DecelerateInterpolator());
                fadeInAnimation.setDuration(350);

                AnimationSet animation = new AnimationSet(false);
                animation.addAnimation(fadeInAnimation);
                texture.setAnimation(animation);
                addCapturedImage(file.getAbsolutePath());
                cameraController.startPreview();
            }
        } else if (currentMode == 1) {
            com.welnofen.camscanner.utils.log.Log.debug(TAG, "mode " + currentMode);
            com.welnofen.camscanner.utils.log.Log.debug(TAG, "idCardCount " + idCardCount);
            idCardCount++;
            addIdCardImage(file.getAbsolutePath());
            if (idCardCount == 2) {
                // The preview screen opens only when both sides were actually stored, passing them
                // as first_image and second_image in capture order.
                if (idCardImages.size() == 2) {
                    Intent intent = new Intent(this, IdCardPreviewActivity.class);
                    intent.putExtra("first_image", idCardImages.get(0).imagePath);
                    intent.putExtra("second_image", idCardImages.get(1).imagePath);
                    if (enableNavi) {
                        intent.putExtra("enable_navi", true);
                    }
                    startActivity(intent);
                    finish();
                }
            } else {
                Toast.makeText(this, R.string.capture_back_image, Toast.LENGTH_LONG).show();
            }
            cameraController.startPreview();
        }
    }

    /**
     * Stores the path as a camera image and asks the media scanner to index it.
     */
    private void addIdCardImage(String path) {
        MediaInfo info = new MediaInfo();
        info.isfromCamera = true;
        info.isVideo = false;
        info.imagePath = path;
        idCardImages.add(info);
        MediaScannerConnection.scanFile(this, new String[]{path},
                null, null);
    }

    /**
     * Shows the strip, records and indexes the shot, and loads it as a 400 px center-cropped
     * thumbnail. When the count reaches 10, a dialog offers to continue, and its button triggers
     * the strip click that runs finishCapture.
     */
    private void addCapturedImage(String path) {
        flCapturedImages.setVisibility(View.VISIBLE);
        MediaInfo info = new MediaInfo();
        info.isfromCamera = true;
        info.isVideo = false;
        info.imagePath = path;
        capturedImages.add(info);
        MediaScannerConnection.scanFile(this, new String[]{path},
                null, null);
        Glide.with(ivPicture.getContext())
                .load(new File(path))
                .centerCrop()
                .override(400)
                .into(ivPicture);
        ivImageNext.setVisibility(View.VISIBLE);
        pictureCountTV.setText(String.valueOf(pictureCount));
        if (pictureCount == 10) {

            DialogHelper.showPicLimitDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    flCapturedImages.callOnClick();
                }
            });

        }
    }

    /**
     * Empty, so the controller's preview toggles change nothing on this screen.
     */
    @Override
    public void setPreviewEnabled(boolean enabled) {

    }

    /**
     * Posted to the UI thread because the texture view must be changed there.
     */
    @Override
    public void setTransform(final Matrix matrix) {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                texture.setTransform(matrix);
            }
        });


    }

    /**
     * Empty; the flash indicator is set in updateFlashMode instead.
     */
    @Override
    public void onFlashModeChanged(FlashMode flashMode) {
    }

    /**
     * An empty list does nothing. If AppConstants.isInitialized is true, the list opens
     * DocumentActivity as a new document. Otherwise it is returned as this screen's result
     * together with AppConstants.currentIndex. The intent gets a copy, since the list is cleared
     * once it is handed on.
     */
    private void finishCapture(List<MediaInfo> list, boolean isCapturedMedia) {
        try {
            if (list.size() > 0) {
                boolean goForEditing = AppConstants.isInitialized;
                Intent imageEditingIntent = goForEditing ? new Intent(CameraActivity.this, DocumentActivity.class) : new Intent();
                // Copied so the intent keeps its items after capturedImages is cleared below.
                imageEditingIntent.putParcelableArrayListExtra("extra_captured_image_list", new ArrayList<>(list));
                imageEditingIntent.putExtra("isCapturedMedia", isCapturedMedia);
                if (goForEditing) {
                    imageEditingIntent.putExtra("extra_new_doc", true);
                    if (enableNavi) {
                        imageEditingIntent.putExtra("enable_navi", true);
                    }
                } else {
                    imageEditingIntent.putExtra("extra_doc_access_id", AppConstants.currentIndex);
                }
                if (goForEditing) {
                    startActivity(imageEditingIntent);
                } else {
                    setResult(Activity.RESULT_OK, imageEditingIntent);
                    finish();
                }
                // The fade transition applies on both paths, after startActivity or after finish.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                if (capturedImages != null && capturedImages.size() > 0) {
                    capturedImages.clear();
                    flCapturedImages.setVisibility(View.INVISIBLE);
                }
                // On the new-document path, this screen closes only after the list is cleared.
                if (goForEditing) {
                    finish();
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request 1 is the camera set, 5 the storage set and 4 the extra set. A result counts only
     * when its length matches the requested set, so an empty result from a cancelled request does
     * nothing. The first denial found shows a rationale or message, and for camera and storage
     * also sets skipNextResume.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1:
                if (grantResults.length == cameraPermissions.length) {
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            skipNextResume = true;
                            showPermissionRationale(requestCode, getString(R.string.camera_permission_msg), getString(R.string.external_storage));
                            break;

                        }
                    }
                }
                break;
            case 5:
                if (grantResults.length == storagePermissions.length) {
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            showMessage(rlMain, getString(R.string.storage_permission_msg));
                            skipNextResume = true;
                            break;
                        }
                    }
                }
                break;
            case 4:

                if (grantResults.length == extraPermissions.length) {
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            showPermissionRationale(requestCode, null, getString(R.string.camera_permission_msg));
                            cameraDialogShown = true;
                            break;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Writes the captured bytes to a temporary file, decodes it as ARGB_8888, saves the bitmap to
     * the gallery and returns its Uri, or null when the file, decode or save fails. A
     * non-cancelable progress dialog covers the work.
     */
    private class SaveBitmapTask extends AsyncTask<Void, String, Uri> {
        private byte[] imageBytes;
        private ProgressDialog progressDialog;

        public SaveBitmapTask(byte[] imageBytes) {
            this.imageBytes = imageBytes;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(CameraActivity.this);
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Uri doInBackground(Void... voids) {
            // The shutter latch is re-armed from the background thread as soon as work starts;
            // capturing still blocks new presses until the save ends.
            captureReady = true;
            Uri uri = null;
            File file = AppUtils.createTempFile();
            if (file != null) {
                try {
                    // The stream is closed before decoding, so the decoder reads the complete
                    // file.
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        fos.write(imageBytes);
                    }


                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap bitmap = BitmapFactory.decodeFile(String.valueOf(file), options);

                    if (bitmap != null) {
                        uri = BitmapUtils.saveBitmapToGallery(CameraActivity.this, bitmap);
                        // The bitmap is recycled once the gallery copy exists, since only the
                        // returned Uri is used afterwards.
                        bitmap.recycle();
                        AppUtils.releaseMemory();
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return uri;
        }

        @Override
        protected void onPostExecute(Uri uri) {
            onBitmapSaved(uri);
        }

        /**
         * Does nothing once the screen is finishing or destroyed. On success it opens the crop
         * screen with the Uri and launch values: it finishes at once when
         * AppConstants.isInitialized is true, and otherwise waits for result 1111. On failure it
         * clears capturing and restarts the preview that createPictureCallback stopped.
         */
        protected void onBitmapSaved(Uri uri) {
            if (!isFinishing() && !isDestroyed()) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (uri != null) {
                    Intent intent = new Intent(CameraActivity.this, PolygonViewScreen.class);
                    intent.putExtra("extra_image_path", uri);
                    intent.putExtra("is_edit", false);
                    intent.putExtra("enable_navi", enableNavi);
                    intent.putExtra("type", launchType);
                    if (AppConstants.isInitialized) {
                        startActivity(intent);
                        finish();
                    } else {
                        startActivityForResult(intent, 1111);
                    }


                } else {
                    Toast.makeText(CameraActivity.this, "Failed to Capture the picture. kindly Try Again:", Toast.LENGTH_LONG).show();
                    capturing = false;
                    cameraController.startPreview();
                }
            }

        }
    }

    @Override
    public boolean hasStoragePermission() {
        return PermissionUtils.hasPermissions(CameraActivity.this, storagePermissions);
    }

    /**
     * Opens this app's system details page, built from a package: Uri of the package name;
     * failures are only printed.
     */
    public void openAppSettings() {
        try {
            Intent i = new Intent();
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            i.setData(uri);
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Any dialog already shown is dismissed first, so only one is open. The positive button opens
     * settings while camera permissions are missing and requests them again otherwise, always for
     * the camera set whatever requestCode was; the negative button closes this screen.
     */
    private void showPermissionRationale(final int requestCode, String title, String msg) {
        PermissionUtils.dismissPermissionDialog();
        PermissionUtils.showPermissionDialog(CameraActivity.this, title, msg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PermissionUtils.hasPermissions(CameraActivity.this, cameraPermissions)) {

                    AppUtils.openPermissionSettings(CameraActivity.this, requestCode);

                } else {
                    PermissionUtils.requestPermissions(CameraActivity.this, cameraPermissions, requestCode);

                }

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A confirmed crop (1111) is passed straight back to this screen's caller, then an
        // interstitial ad is shown.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case 1111:

                    setResult(Activity.RESULT_OK, data);
                    finish();

                    AdManager.showInterstitialAd(this);
                    break;

            }
        }
    }
}
