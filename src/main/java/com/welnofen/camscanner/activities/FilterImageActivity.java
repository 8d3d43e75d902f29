/*
 * Shows a picture in a GPU-rendered view with a strip of filter thumbnails plus an unfiltered
 * entry, and returns the filtered result to the caller as a saved file. onCreate binds views, then
 * initData loads the bitmap from the intent's URI, builds the registry and thumbnails, and may
 * preselect a stored default filter. Picking a thumbnail swaps the main view's filter and a
 * FilterAdjuster, which the seek bar then drives. The save button runs SaveImageTask, which
 * renders the filtered bitmap off the UI thread, writes it under external storage and finishes
 * with RESULT_OK carrying the path and document extras.
 */
package com.welnofen.camscanner.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnofen.camscanner.R;
import com.welnofen.camscanner.interfaces.ActivityCallback;
import com.welnofen.camscanner.datalayers.storage.AppPref;
import com.welnofen.camscanner.datalayers.storage.DatabaseHelper;
import com.welnofen.camscanner.filter.FilterFactory;
import com.welnofen.camscanner.utils.AdManager;
import com.welnofen.camscanner.utils.AppConstants;
import com.welnofen.camscanner.utils.AppUtils;
import com.welnofen.camscanner.utils.BitmapUtils;
import com.welnofen.camscanner.utils.view.CustomTextView;

import java.io.File;
import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class FilterImageActivity extends BaseDocumentActivity implements SeekBar.OnSeekBarChangeListener, ActivityCallback {
    private static final String TAG = FilterImageActivity.class.getName();
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvToolbarTitle)
    CustomTextView tvToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.llAdjustBottom)
    LinearLayout llAdjustBottom;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.iBtnSaveFilter)
    ImageButton iBtnSaveFilter;
    @BindView(R.id.givImageMain)
    GPUImageView givImageMain;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.rlContentView)
    RelativeLayout rlContentView;
    @BindView(R.id.hsvImageFilter)
    HorizontalScrollView hsvImageFilter;
    @BindView(R.id.llImageFilter)
    LinearLayout llImageFilter;
    Bitmap bitmap;
    int accuracy;
    /**
     * Name and type lists are read in parallel by index; initFilters replaces this instance before
     * any read.
     */
    FilterFactory.FilterRegistry filterRegistry = new FilterFactory.FilterRegistry();
    LayoutInflater inflater;
    /**
     * Read from the intent before loadBitmap runs, since it decides whether the source image is
     * deleted; it is also echoed back in the result.
     */
    boolean isEdit;
    AppPref appPref;
    /**
     * Stored under def_filter; the default 0 preselects no filter.
     */
    int defaultFilterIndex;
    DatabaseHelper dbHelper;
    /**
     * Filter currently on givImageMain; applyFilter compares its class with the new one to decide
     * whether to switch.
     */
    private GPUImageFilter filter;
    /**
     * Drives the main filter from seek bar progress; stays null until a filter is chosen, which
     * onProgressChanged checks.
     */
    private FilterFactory.FilterAdjuster filterAdjuster;
    /**
     * Holds only the last thumbnail's adjuster; each preview is set once to 50 and never changed
     * afterwards.
     */
    private FilterFactory.FilterAdjuster previewAdjuster;
    private Uri imageUri;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_filter_image;
    }

    @Override
    protected ActivityCallback getCallback() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        AdManager.loadInterstitialAd(this);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        appPref = AppPref.getInstance(getApplicationContext());
        defaultFilterIndex = appPref.getValue("def_filter", 0);
        imageUri = getIntent().getParcelableExtra("extra_image_path");
        accuracy = intent.getIntExtra("extra_accuracy", 0);
        if (getIntent().hasExtra("is_edit")) {
            isEdit = getIntent().getBooleanExtra("is_edit", false);
        }
        // Loaded once and shared by the main view and every thumbnail.
        bitmap = loadBitmap();
        givImageMain.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        givImageMain.setImage(bitmap);
        AppUtils.releaseMemory();
        // The listener is attached before initFilterViews, so its setProgress(50) already reaches
        // onProgressChanged while filterAdjuster is still null.
        seekBar.setOnSeekBarChangeListener(this);
        initTitle();
        dbHelper = DatabaseHelper.getSharedInstance(getApplicationContext());
        initFilterViews();
    }

    private void initTitle() {
        tvToolbarTitle.setText(R.string.filter_image);
    }

    @OnClick({R.id.ivBack, R.id.iBtnSaveFilter})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.iBtnSaveFilter:
                new SaveImageTask().execute();
                break;
        }
    }

    /**
     * Registration order fixes both the thumbnail order and how def_filter maps to a filter:
     * Contrast is index 0, placed right after the unfiltered entry.
     */
    private void initFilters() {
        filterRegistry = new FilterFactory.FilterRegistry();
        filterRegistry.register("Contrast", FilterFactory.FilterType.CONTRAST);
        filterRegistry.register("Invert", FilterFactory.FilterType.INVERT);
        filterRegistry.register("Grayscale", FilterFactory.FilterType.GRAYSCALE);
        filterRegistry.register("Brightness", FilterFactory.FilterType.BRIGHTNESS);
        filterRegistry.register("Hue", FilterFactory.FilterType.HUE);
        filterRegistry.register("Gamma", FilterFactory.FilterType.GAMMA);
        filterRegistry.register("Sharpness", FilterFactory.FilterType.SHARPEN);
        filterRegistry.register("Sobel Edge Detection", FilterFactory.FilterType.SOBEL_EDGE_DETECTION);
        filterRegistry.register("Emboss", FilterFactory.FilterType.EMBOSS);
        filterRegistry.register("Saturation", FilterFactory.FilterType.SATURATION);
        filterRegistry.register("White Balance", FilterFactory.FilterType.WHITE_BALANCE);
    }

    /**
     * Switches only when nothing is applied yet or the new filter has a different class, so
     * tapping the already active thumbnail keeps the current filter and its slider setting. On a
     * switch, the new adjuster takes the current slider position, and the slider hides for filters
     * that cannot be adjusted.
     */
    private void applyFilter(GPUImageFilter filter) {
        if (this.filter == null || (filter != null && !this.filter.getClass().equals(filter.getClass()))) {
            this.filter = filter;
            givImageMain.setFilter(this.filter);
            filterAdjuster = new FilterFactory.FilterAdjuster(this.filter);
            filterAdjuster.adjust(seekBar.getProgress());
            seekBar.setVisibility(filterAdjuster.isAdjustable() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The guard covers progress changes before any filter is chosen, including the
        // setProgress(50) during setup; a render is requested regardless.
        if (filterAdjuster != null) {
            filterAdjuster.adjust(progress);
        }
        givImageMain.requestRender();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    private void initFilterViews() {
        initFilters();
        // Set before any filter exists, so a preselected default filter starts at this midpoint
        // through applyFilter.
        seekBar.setProgress(50);
        inflater = getLayoutInflater();
        addNormalFilterView();
        // Each thumbnail renders the shared bitmap through its own filter instance. Each click
        // creates a fresh filter, which applyFilter still ignores when its class matches the
        // current one.
        for (int i = 0; i < filterRegistry.names.size(); i++) {
            View view = inflater.inflate(R.layout.item_image_filter, null);
            GPUImageView ivImageFilter = view.findViewById(R.id.ivImageFilter);
            CustomTextView tvImageFilter = view.findViewById(R.id.tvImageFilter);
            tvImageFilter.setText(filterRegistry.names.get(i));
            ivImageFilter.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
            ivImageFilter.setImage(bitmap);
            bindFilterPreview(FilterFactory.createFilter(getApplicationContext(), filterRegistry.types.get(i)), ivImageFilter);
            // the stored default counts the unfiltered entry as 0
            if (defaultFilterIndex - 1 == i) {
                // Example: a stored def_filter of 3 matches i = 2 and preselects Grayscale, while
                // 0 matches no entry.
                applyFilter(FilterFactory.createFilter(getApplicationContext(), filterRegistry.types.get(i)));
            }
            // Copied to a final local so the listener captures this iteration's index.
            final int index = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyFilter(FilterFactory.createFilter(getApplicationContext(), filterRegistry.types.get(index)));
                }
            });
            llImageFilter.addView(view);
        }
    }

    /**
     * The unfiltered entry is a plain ImageView showing the raw bitmap, added first so it precedes
     * the registered filters. Its click installs a Contrast filter adjusted to 50 and hides the
     * slider directly, without going through applyFilter's class check.
     */
    private void addNormalFilterView() {
        View view = inflater.inflate(R.layout.item_image_filter_normal, null);
        ImageView ivImageFilter = view.findViewById(R.id.ivImageFilter);
        CustomTextView tvImageFilter = view.findViewById(R.id.tvImageFilter);
        tvImageFilter.setText(R.string.normal);
        ivImageFilter.setImageBitmap(bitmap);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GPUImageFilter filter = FilterFactory.createFilter(getApplicationContext(), FilterFactory.FilterType.CONTRAST);
                if (FilterImageActivity.this.filter == null || filter != null) {
                    FilterImageActivity.this.filter = filter;
                    givImageMain.setFilter(FilterImageActivity.this.filter);
                    filterAdjuster = new FilterFactory.FilterAdjuster(FilterImageActivity.this.filter);
                    filterAdjuster.adjust(50);
                    seekBar.setVisibility(View.INVISIBLE);
                }
            }
        });

        llImageFilter.addView(view);

    }

    private void bindFilterPreview(GPUImageFilter filter, GPUImageView gpuImageView) {
        gpuImageView.setFilter(filter);
        previewAdjuster = new FilterFactory.FilterAdjuster(filter);
        previewAdjuster.adjust(50);
    }

    @Override
    public void refreshAds() {
        AdManager.loadInterstitialAd(this);
    }

    /**
     * When AppConstants.isInitialized is set, the caller is told to create a new document;
     * otherwise the current document index is returned. Accuracy, the edit flag and the saved
     * file's absolute path are sent in both cases.
     */
    private void returnResult(File file) {
        Intent intent = new Intent();
        intent.putExtra("extra_accuracy", accuracy);
        if (AppConstants.isInitialized) {
            intent.putExtra("extra_new_doc", true);
        } else {
            intent.putExtra("extra_doc_access_id", AppConstants.currentIndex);
        }
        intent.putExtra("is_edit", isEdit);
        intent.putExtra("extra_image_path", file.getAbsolutePath());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * An IOException leaves the result null, and that null is then handed to the views. After a
     * successful load, the source URI is deleted unless editing; a failed delete is only logged.
     */
    private Bitmap loadBitmap() {
        Bitmap bitmap = null;
        Uri imageUri = getImageUri();
        try {
            bitmap = BitmapUtils.loadBitmap(this, imageUri);
            try {
                if (!isEdit) {
                    getContentResolver().delete(imageUri, null, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private Uri getImageUri() {
        imageUri = getIntent().getParcelableExtra("extra_image_path");
        return imageUri;
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and saving runs in doInBackground; the
     * dialog is non-cancelable so the user waits for the save.
     */
    private class SaveImageTask extends AsyncTask<Void, Void, String> {

        ProgressDialog progressDialog = new ProgressDialog(FilterImageActivity.this);

        protected void onImageSaved(String path) {
            // The result is delivered only while the activity is still alive, and the dialog is
            // dismissed in that same branch.
            if (!isFinishing() && !isDestroyed()) {
                File file = new File(path);
                if (file != null) {
                    try {
                        returnResult(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Loading..");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        protected String saveFilteredImage(Void... params) {
            // Files go into CamScanner/images under external storage, named by the current time in
            // milliseconds.
            File folder = new File(Environment.getExternalStorageDirectory(), "CamScanner/images");
            String time = String.valueOf(System.currentTimeMillis());
            // getBitmapWithFilterApplied renders the full bitmap with the active filter, which is
            // why this runs in the background.
            File file = AppUtils.saveBitmapToFile(givImageMain.getGPUImage().getBitmapWithFilterApplied(), time, folder.getAbsolutePath());
            return file.getAbsolutePath();
        }

        @Override
        protected String doInBackground(Void... voids) {
            return this.saveFilteredImage(voids);
        }

        @Override
        protected void onPostExecute(String s) {
            this.onImageSaved(s);
        }
    }

}
