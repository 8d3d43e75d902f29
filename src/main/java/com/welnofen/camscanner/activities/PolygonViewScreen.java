/*
 * Lets the user set four corner handles over a loaded image, crops and straightens the enclosed
 * area, then passes the result to a filter screen and handles what comes back. onCreate waits for
 * the frame layout, loads the image, then halves and turns it as needed, shows a preview fitted to
 * the frame, and PointDetectTask finds the starting corners on a worker thread. The confirm button
 * acts by stage: at 0 CropTask warps sourceBitmap with the handle points, and at 1 the shown
 * bitmap is saved and FilterImageActivity is started with request 1122. onActivityResult then
 * updates the stored image path for edits or, when AppConstants.isInitialized, opens
 * DocumentActivity through openDocument.
 */
package com.welnofen.camscanner.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welnofen.camscanner.R;
import com.welnofen.camscanner.interfaces.ActivityCallback;
import com.welnofen.camscanner.datalayers.storage.AppPref;
import com.welnofen.camscanner.datalayers.storage.DatabaseHelper;
import com.welnofen.camscanner.utils.AdManager;
import com.welnofen.camscanner.utils.AppConstants;
import com.welnofen.camscanner.utils.BitmapUtils;
import com.welnofen.camscanner.utils.OpenCVHelper;
import com.welnofen.camscanner.utils.view.PolygonView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PolygonViewScreen extends BaseActivity implements ActivityCallback {
    private static final String TAG = PolygonViewScreen.class.getName();
    /**
     * Full-size output of warpPerspective, with the same width and height as sourceBitmap.
     */
    private Bitmap croppedBitmap;
    /**
     * croppedBitmap rescaled to a fixed 1600x1000 or 1000x1600, chosen by comparing cropWidth and
     * cropHeight.
     */
    private Bitmap displayBitmap;
    /**
     * Bitmap shown in cropImageView when detection starts; detected and default corners are in its
     * pixel space.
     */
    private Bitmap previewBitmap;
    /**
     * Set by warpPerspective from corner spans in source pixels and read by CropTask only to pick
     * landscape or portrait output.
     */
    private float cropWidth;
    private float cropHeight;
    /**
     * Loaded image after any halving and the orientation turn; the crop runs on this bitmap, not
     * on the preview.
     */
    private Bitmap sourceBitmap;
    private FrameLayout sourceFrame;
    private RelativeLayout progressLayout;
    /**
     * Written by PointDetectTask on its worker thread and read in onPostExecute on the UI thread.
     */
    Map<Integer, PointF> points;
    DatabaseHelper databaseHelper;
    ImageView rotateLeftView;
    ImageView rotateRightView;
    AppPref appPref;
    private ImageView cropImageView;
    private Uri imageUri;
    private PolygonView polygonView;
    /**
     * 0 until CropTask finishes, then 1, which switches the confirm button from cropping to
     * saving.
     */
    private int stage = 0;
    /**
     * When true, corner detection results are replaced by defaults, the source URI is kept, and a
     * filter result updates the stored image path.
     */
    private boolean isEdit = false;
    /**
     * Only forwarded to DocumentActivity as "enable_navi" by openDocument.
     */
    private boolean enableNavigation = false;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_polygon_screen;
    }

    @Override
    protected ActivityCallback getCallback() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the interstitial ad that is shown after a filter result arrives.
        AdManager.loadInterstitialAd(this);
        this.appPref = AppPref.getInstance(getApplicationContext());
        if (getIntent().hasExtra("enable_navi")) {
            this.enableNavigation = getIntent().getBooleanExtra("enable_navi", false);
        }
        this.databaseHelper = DatabaseHelper.getSharedInstance(getApplicationContext());
        if (getIntent().hasExtra("is_edit")) {
            this.isEdit = getIntent().getBooleanExtra("is_edit", false);
        }
        this.cropImageView = findViewById(R.id.ivCropImage);
        this.polygonView = findViewById(R.id.polygonView);
        this.sourceFrame = findViewById(R.id.sourceFrame);
        this.progressLayout = findViewById(R.id.rlGrievanceProgressBar);
        ImageView confirmView = findViewById(R.id.submit);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PolygonViewScreen.this.onBackPressed();
            }
        });
        this.rotateLeftView = findViewById(R.id.rotateleft);
        this.rotateLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns whatever bitmap is on screen, so taps add up: two left taps give a 180
                // degree turn. CropTask makes these buttons visible.
                PolygonViewScreen.this.cropImageView.setImageBitmap(PolygonViewScreen.rotateBitmap(((BitmapDrawable) PolygonViewScreen.this.cropImageView.getDrawable()).getBitmap(), -90.0f));
            }
        });
        this.rotateRightView = findViewById(R.id.rotateright);
        this.rotateRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PolygonViewScreen.this.cropImageView.setImageBitmap(PolygonViewScreen.rotateBitmap(((BitmapDrawable) PolygonViewScreen.this.cropImageView.getDrawable()).getBitmap(), 90.0f));
            }
        });
        // Runs once the frame is laid out so its size is known
        this.sourceFrame.post(new Runnable() {
            @Override
            public void run() {
                // loadBitmap may already have called finish when the URI extra is missing; it
                // returns null in that case too.
                Bitmap loadedBitmap = PolygonViewScreen.this.loadBitmap();
                if (loadedBitmap == null) {
                    PolygonViewScreen.this.showMessage(PolygonViewScreen.this.getString(R.string.file_not_supported));
                    PolygonViewScreen.this.finish();
                    return;
                }
                if (loadedBitmap.getHeight() <= 0 || loadedBitmap.getHeight() <= 0) {
                    PolygonViewScreen.this.showMessage(PolygonViewScreen.this.getString(R.string.file_not_supported));
                    PolygonViewScreen.this.finish();
                } else if (loadedBitmap.getHeight() >= 3000 || loadedBitmap.getWidth() > 1500) {
                    PolygonViewScreen.this.sourceBitmap = Bitmap.createScaledBitmap(loadedBitmap, loadedBitmap.getWidth() / 2, loadedBitmap.getHeight() / 2, true);
                } else {
                    PolygonViewScreen.this.sourceBitmap = loadedBitmap;
                }
                // With value 1, the default, or 3, a bitmap wider than tall is turned 90 degrees
                // to portrait; with 2, a taller one is turned to landscape; other values leave it
                // as is.
                switch (PolygonViewScreen.this.appPref.getValue("orientation", 1)) {
                    case 1:
                    case 3:
                        if (PolygonViewScreen.this.sourceBitmap.getWidth() > PolygonViewScreen.this.sourceBitmap.getHeight()) {
                            PolygonViewScreen.this.sourceBitmap = PolygonViewScreen.rotateBitmap(PolygonViewScreen.this.sourceBitmap, 90.0f);
                        }
                        break;
                    case 2:
                        if (PolygonViewScreen.this.sourceBitmap.getHeight() > PolygonViewScreen.this.sourceBitmap.getWidth()) {
                            PolygonViewScreen.this.sourceBitmap = PolygonViewScreen.rotateBitmap(PolygonViewScreen.this.sourceBitmap, 90.0f);
                        }
                        break;
                    default:
                        break;
                }
                if (PolygonViewScreen.this.sourceBitmap != null) {
                    PolygonViewScreen.this.showImageAndDetect(PolygonViewScreen.this.sourceBitmap);
                }
            }
        });
        confirmView.setOnClickListener(new ConfirmClickListener());
    }

    /**
     * Returns null when the URI extra is missing or decoding throws IOException. On a new capture
     * the source content is deleted after reading, so later steps work only from the in-memory
     * bitmap; a failed delete is only printed.
     */
    private Bitmap loadBitmap() {
        Uri imageUri = getImageUriExtra();
        if (imageUri == null) {
            showMessage(getString(R.string.file_not_supported));
            finish();
            return null;
        }
        Bitmap bitmap;
        try {
            bitmap = BitmapUtils.loadBitmap(this, imageUri);
            if (!this.isEdit) {
                try {
                    getContentResolver().delete(imageUri, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    private Uri getImageUriExtra() {
        // Also keeps the URI in the imageUri field.
        this.imageUri = getIntent().getParcelableExtra("extra_image_path");
        return this.imageUri;
    }

    private void showImageAndDetect(Bitmap bitmap) {
        // Detection then runs on this fitted preview rather than on sourceBitmap.
        this.cropImageView.setImageBitmap(fitBitmapToView(bitmap, this.sourceFrame.getWidth(), this.sourceFrame.getHeight()));
        new PointDetectTask().execute();
    }

    /**
     * CENTER keeps the aspect ratio and scales by the smaller of the two factors. A 1000x2000
     * bitmap in a 500x800 frame scales by min(0.5, 0.4) = 0.4, giving 400x800; createBitmap drops
     * the centring offset and returns only the scaled size.
     */
    private Bitmap fitBitmapToView(Bitmap bitmap, int width, int height) {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight()), new RectF(0.0f, 0.0f, width, height), Matrix.ScaleToFit.CENTER);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Returns a new bitmap; a 90 degree turn swaps width and height.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private boolean hasFourPoints(Map<Integer, PointF> map) {
        // Checks only the entry count, not which keys are present or the shape.
        return map.size() == 4;
    }

    @Override
    public void refreshAds() {
        AdManager.loadInterstitialAd(this);
    }

    /**
     * Points are in cropImageView coordinates and are scaled to bitmap pixels by the
     * bitmap-to-view size ratio. With a 1000x2000 sourceBitmap and a 500x1000 view both ratios are
     * 2, so a handle at (100, 50) becomes (200, 100). Keys 0 to 3 must all be present, since each
     * get is dereferenced.
     */
    private Bitmap warpPerspective(Bitmap bitmap, Map<Integer, PointF> points) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float widthRatio = (float) bitmap.getWidth() / this.cropImageView.getWidth();
        float heightRatio = (float) bitmap.getHeight() / this.cropImageView.getHeight();
        // Holds x,y pairs in key order 0 to 3, the layout OpenCVHelper.perspective receives.
        int[] intPoints = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
        intPoints[0] = (int) (points.get(0).x * widthRatio);
        intPoints[1] = (int) (points.get(0).y * heightRatio);
        intPoints[2] = (int) (points.get(1).x * widthRatio);
        intPoints[3] = (int) (points.get(1).y * heightRatio);
        intPoints[4] = (int) (points.get(2).x * widthRatio);
        intPoints[5] = (int) (points.get(2).y * heightRatio);
        intPoints[6] = (int) (points.get(3).x * widthRatio);
        intPoints[7] = (int) (points.get(3).y * heightRatio);
        // Spans are measured from corner 0 to corners 1 and 2. With (0,0), (800,0), (0,1200),
        // (800,1200), cropWidth is max(800, 0) = 800 and cropHeight is max(0, 1200) = 1200, so
        // CropTask picks portrait.
        this.cropWidth = Math.max(Math.abs(intPoints[2] - intPoints[0]), Math.abs(intPoints[4] - intPoints[0]));
        this.cropHeight = Math.max(Math.abs(intPoints[3] - intPoints[1]), Math.abs(intPoints[5] - intPoints[1]));
        int[] pixels = new int[bitmapWidth * bitmapHeight];
        bitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        // The returned array must hold at least width times height pixels, since setPixels below
        // reads a full frame from it.
        int[] warpedPixels = OpenCVHelper.perspective(pixels, intPoints, bitmapWidth, bitmapHeight);
        // RGB_565 has no alpha channel.
        Bitmap warpedBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565);
        warpedBitmap.setPixels(warpedPixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        // The corner overlay is hidden once the crop is made.
        this.polygonView.setVisibility(View.GONE);
        return warpedBitmap;
    }

    private Map<Integer, PointF> detectPoints(Bitmap bitmap) {
        // Detection still runs in edit mode; its result is then ignored in favour of the defaults.
        List<PointF> corners = detectBoxPoints(bitmap);
        if (corners == null || this.isEdit) {
            return defaultPoints(bitmap);
        }
        return refinePoints(bitmap, corners);
    }

    /**
     * Expects eight ints from OpenCVHelper.getBoxPoints as x,y pairs for four corners. Any
     * exception, including a too-short array, gives null, which detectPoints turns into default
     * corners.
     */
    private List<PointF> detectBoxPoints(Bitmap bitmap) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int[] pixel = new int[bitmapWidth * bitmapHeight];
        bitmap.getPixels(pixel, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        List<PointF> corners;
        try {
            int[] boxPoints = OpenCVHelper.getBoxPoints(pixel, bitmapWidth, bitmapHeight);
            float x0 = boxPoints[0];
            float y0 = boxPoints[1];
            float x1 = boxPoints[2];
            float y1 = boxPoints[3];
            float x2 = boxPoints[4];
            float y2 = boxPoints[5];
            float x3 = boxPoints[6];
            float y3 = boxPoints[7];
            corners = new ArrayList<>();
            corners.add(new PointF(x0, y0));
            corners.add(new PointF(x1, y1));
            corners.add(new PointF(x2, y2));
            corners.add(new PointF(x3, y3));
        } catch (Exception e) {
            // Detection runs on PointDetectTask's worker thread, so the toast is shown from the UI
            // thread.
            runOnUiThread(() -> Toast.makeText(this, "Exception", Toast.LENGTH_SHORT).show());
            e.printStackTrace();
            corners = null;
        }
        return corners;
    }

    /**
     * Places the corners on the bitmap edges with the right and bottom ones inset by scanPadding
     * plus 20. A 400x800 preview with 16 px padding gives right x = 364 and bottom y = 764.
     */
    private Map<Integer, PointF> defaultPoints(Bitmap bitmap) {
        Map<Integer, PointF> corners = new HashMap<>();
        corners.put(0, new PointF(0.0f, 0.0f));
        corners.put(1, new PointF(bitmap.getWidth() - getResources().getDimension(R.dimen.scanPadding) - 20.0f, 0.0f));
        corners.put(2, new PointF(0.0f, bitmap.getHeight() - getResources().getDimension(R.dimen.scanPadding) - 20.0f));
        corners.put(3, new PointF(bitmap.getWidth() - getResources().getDimension(R.dimen.scanPadding) - 20.0f, bitmap.getHeight() - getResources().getDimension(R.dimen.scanPadding) - 20.0f));
        return corners;
    }

    private Map<Integer, PointF> refinePoints(Bitmap bitmap, List<PointF> corners) {
        // PolygonView puts the raw corners in its own key order; a shape it rejects falls back to
        // the default corners.
        Map<Integer, PointF> points = this.polygonView.getOrderedPoints(corners);
        if (!this.polygonView.isValidShape(points)) {
            return defaultPoints(bitmap);
        }
        return points;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 1122 matches the FilterImageActivity launch in ConfirmClickListener. A null result
            // only shows an error and keeps this screen open.
            case 1122:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // When initialised, openDocument takes over both the edit and new-document
                        // cases and finishes the screen itself.
                        if (AppConstants.isInitialized) {
                            openDocument(data);
                            break;
                        }
                        if (this.isEdit) {
                            if (data.hasExtra("extra_image_path")) {
                                String imagePath = data.getStringExtra("extra_image_path");
                                if (AppConstants.selectedIndex != -1) {
                                    // Skipped when selectedIndex is -1.
                                    this.databaseHelper.updateImagePath(AppConstants.selectedIndex, imagePath);
                                }
                            }
                        } else {
                            Intent intentDoc = new Intent(this, DocumentActivity.class);
                            if (data.hasExtra("extra_image_path")) {
                                intentDoc.putExtra("extra_image_path", data.getStringExtra("extra_image_path"));
                            }
                            if (!AppConstants.isInitialized) {
                                intentDoc.putExtra("extra_doc_access_id", AppConstants.currentIndex);
                            }
                        }
                        // Hands the filter's result data back to the caller before closing.
                        setResult(RESULT_OK, data);
                        AdManager.showInterstitialAd(this);
                        finish();
                        break;
                    }
                    Toast.makeText(this, R.string.error_loading_image, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * In edit mode only the stored path is updated and the screen closes without opening
     * DocumentActivity. Otherwise DocumentActivity gets the image path, the new-document and
     * navigation flags when set, and this class's simple name as "tag", and the interstitial ad is
     * shown.
     */
    private void openDocument(Intent data) {
        Intent intentDoc = new Intent(this, DocumentActivity.class);
        if (this.isEdit) {
            if (data.hasExtra("extra_image_path")) {
                String imgPath = data.getStringExtra("extra_image_path");
                if (AppConstants.selectedIndex != -1) {
                    this.databaseHelper.updateImagePath(AppConstants.selectedIndex, imgPath);
                }
            }
        } else {
            if (data.hasExtra("extra_image_path")) {
                intentDoc.putExtra("extra_image_path", data.getStringExtra("extra_image_path"));
            }
            if (AppConstants.isInitialized) {
                if (data.hasExtra("extra_new_doc") && data.getBooleanExtra("extra_new_doc", false)) {
                    intentDoc.putExtra("extra_new_doc", true);
                }
                if (this.enableNavigation) {
                    intentDoc.putExtra("enable_navi", this.enableNavigation);
                }
            } else {
                // Without initialisation the document is chosen by AppConstants.currentIndex.
                intentDoc.putExtra("extra_doc_access_id", AppConstants.currentIndex);
            }
            intentDoc.putExtra("tag", PolygonViewScreen.class.getSimpleName());
            startActivity(intentDoc);
            AdManager.showInterstitialAd(this);
        }
        finish();
    }

    /**
     * onPreExecute reads the preview on the UI thread, doInBackground detects corners off it, and
     * onPostExecute shows the handles and hides the progress layout.
     */
    private class PointDetectTask extends AsyncTask<Void, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Taken on the UI thread so the worker only reads a bitmap, not the view.
            PolygonViewScreen.this.previewBitmap = ((BitmapDrawable) PolygonViewScreen.this.cropImageView.getDrawable()).getBitmap();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            PolygonViewScreen.this.points = PolygonViewScreen.this.detectPoints(PolygonViewScreen.this.previewBitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            PolygonViewScreen.this.polygonView.setPoints(PolygonViewScreen.this.points);
            PolygonViewScreen.this.polygonView.setVisibility(View.VISIBLE);
            int padding = (int) PolygonViewScreen.this.getResources().getDimension(R.dimen.scanPadding);
            // The overlay is the preview size plus scanPadding on every side so the handles line
            // up with the image. A 400x800 preview with 16 px padding gives 432x832.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(PolygonViewScreen.this.previewBitmap.getWidth() + (padding * 2), (padding * 2) + PolygonViewScreen.this.previewBitmap.getHeight());
            layoutParams.gravity = Gravity.CENTER;
            // Resizes the overlay to the preview so the corner points, which are in preview
            // pixels, land on the image.
            PolygonViewScreen.this.polygonView.setLayoutParams(layoutParams);
            PolygonViewScreen.this.progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the handle points captured on the click; the work itself is sent to the UI thread, so
     * the task's return value is not consumed.
     */
    private class CropTask extends AsyncTask<Void, Void, Bitmap> {
        private Map<Integer, PointF> corners;

        public CropTask(Map<Integer, PointF> points) {
            this.corners = points;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // The crop touches views, so it is done on the UI thread
            PolygonViewScreen.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PolygonViewScreen.this.croppedBitmap = PolygonViewScreen.this.warpPerspective(PolygonViewScreen.this.sourceBitmap, CropTask.this.corners);
                    // Equal spans count as portrait. The scale ignores the exact crop ratio: any
                    // landscape crop becomes 1600x1000.
                    if (PolygonViewScreen.this.cropWidth > PolygonViewScreen.this.cropHeight) {
                        PolygonViewScreen.this.displayBitmap = Bitmap.createScaledBitmap(PolygonViewScreen.this.croppedBitmap, 1600, 1000, false);
                    } else {
                        PolygonViewScreen.this.displayBitmap = Bitmap.createScaledBitmap(PolygonViewScreen.this.croppedBitmap, 1000, 1600, false);
                    }
                    PolygonViewScreen.this.cropImageView.setImageBitmap(PolygonViewScreen.this.displayBitmap);
                    PolygonViewScreen.this.rotateLeftView.setVisibility(View.VISIBLE);
                    PolygonViewScreen.this.rotateRightView.setVisibility(View.VISIBLE);
                    // From now on the confirm button saves instead of cropping.
                    PolygonViewScreen.this.stage = 1;
                }
            });
            return PolygonViewScreen.this.sourceBitmap;
        }
    }

    /**
     * Stage 0 crops only when the overlay reports four points; otherwise the click does nothing.
     */
    private class ConfirmClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (PolygonViewScreen.this.stage == 0) {
                Map<Integer, PointF> corners = PolygonViewScreen.this.polygonView.getPoints();
                if (PolygonViewScreen.this.hasFourPoints(corners)) {
                    new CropTask(corners).execute();
                }
            } else if (PolygonViewScreen.this.stage == 1) {
                // Saves the bitmap currently on screen, so rotations made after the crop are kept.
                Bitmap bitmap = ((BitmapDrawable) PolygonViewScreen.this.cropImageView.getDrawable()).getBitmap();
                Uri uri = BitmapUtils.saveBitmapToGallery(PolygonViewScreen.this, bitmap);
                Intent intent = new Intent(PolygonViewScreen.this, FilterImageActivity.class);
                intent.putExtra("extra_image_path", uri);
                // Request code 1122 is the one handled in onActivityResult.
                PolygonViewScreen.this.startActivityForResult(intent, 1122);
            }
        }
    }
}
