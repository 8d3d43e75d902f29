/*
 * Shows one or two ID-card images whose paths arrive as intent extras, and lets the user either
 * store them as an ID-card document or turn them into a PDF. initData fills imageFiles with only
 * the files that exist, and SaveIdCardTask renders that list into a PDF off the UI thread. The
 * built PDF is cached in pdfFile so later PDF shares reuse it. The shareAfterSave flag, set before
 * the task runs, decides whether onPdfCreated shares the PDF or opens it. isEdit turns the save
 * button into a build-and-open-PDF action and skips the save/discard prompt on back.
 */
package com.welnofen.camscanner.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.welnofen.camscanner.R;
import com.welnofen.camscanner.interfaces.ActivityCallback;
import com.welnofen.camscanner.interfaces.BackActionListener;
import com.welnofen.camscanner.interfaces.OptionPickedCallback;
import com.welnofen.camscanner.datalayers.model.ImageModel;
import com.welnofen.camscanner.datalayers.storage.DatabaseHelper;
import com.welnofen.camscanner.pdf.Hocr2Pdf;
import com.welnofen.camscanner.utils.AdManager;
import com.welnofen.camscanner.utils.AppUtils;
import com.welnofen.camscanner.utils.DialogHelper;
import com.welnofen.camscanner.utils.view.CustomTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IdCardPreviewActivity extends BaseDocumentActivity implements ActivityCallback {

    @BindView(R.id.iBtnShare)
    ImageView iBtnShare;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvToolbarTitle)
    CustomTextView tvToolbarTitle;
    @BindView(R.id.iBtnSave)
    ImageView iBtnSave;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ivIdFirstImage)
    ImageView ivIdFirstImage;
    @BindView(R.id.ivIdSecondImage)
    ImageView ivIdSecondImage;
    @BindView(R.id.llMainContentView)
    LinearLayout llMainContentView;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;

    /**
     * Raw paths from the "first_image" and "second_image" extras; either may stay null, and a path
     * is kept even when its file is missing.
     */
    String firstImagePath;
    String secondImagePath;
    /**
     * Null until SaveIdCardTask finishes; it is assigned on the background thread and then reused
     * by share option 1 instead of rebuilding the PDF.
     */
    File pdfFile;
    DatabaseHelper dbHelper;
    private boolean allFilesExist = true;
    /**
     * Holds only files that existed in initData, first image before second, and is the list
     * rendered into the PDF and deleted on discard.
     */
    List<File> imageFiles = new ArrayList<>();
    /**
     * Read by onPdfCreated: true shares the new PDF, false opens it in a viewer.
     */
    private boolean shareAfterSave = false;
    private boolean isEdit = false;
    /**
     * When true, leaving after save or discard calls openIdCards(true) instead of returning to the
     * previous screen.
     */
    private boolean enableNavi = false;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_id_card_preview;
    }

    @Override
    protected ActivityCallback getCallback() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdManager.loadBannerAd(rlAds,this);
        AdManager.loadInterstitialAd(this);
        initData();
    }

    /**
     * Every extra is optional; a missing "is_edit" or "enable_navi" leaves the flag false.
     */
    private void initData() {
        dbHelper = DatabaseHelper.getSharedInstance(getApplicationContext());
        tvToolbarTitle.setText(R.string.id_card_preview_title);
        if (getIntent().hasExtra("enable_navi")) {
            enableNavi = getIntent().getBooleanExtra("enable_navi", false);
        }
        if (getIntent().hasExtra("is_edit")){
            if (getIntent().getBooleanExtra("is_edit", false)){
                isEdit = true;
                // In edit mode the save button builds and opens a PDF, so its icon is switched to
                // match.
                iBtnSave.setImageResource(R.drawable.ic_pdf_view);
            }else {
                isEdit = false;
            }
        }
        if (getIntent().hasExtra("first_image")) {
            firstImagePath = getIntent().getStringExtra("first_image");
        }

        if (getIntent().hasExtra("second_image")) {
            secondImagePath = getIntent().getStringExtra("second_image");
        }

        // A non-empty path whose file is missing is neither shown nor added, so the PDF gets fewer
        // pages; for example, with the first file present and the second missing, imageFiles holds
        // one file.
        if (!TextUtils.isEmpty(firstImagePath)) {
            File file = new File(firstImagePath);
            if (file.exists()) {
                Glide.with(getApplicationContext()).load(firstImagePath).into(ivIdFirstImage);
                imageFiles.add(file);
            }else{
                allFilesExist = false;
            }
        }
        if (!TextUtils.isEmpty(secondImagePath)) {
            File file = new File(secondImagePath);
            if (file.exists()) {
                Glide.with(getApplicationContext()).load(secondImagePath).into(ivIdSecondImage);
                imageFiles.add(file);
            }else {
                allFilesExist = false;
            }
        }
    }

    @OnClick({R.id.iBtnShare, R.id.ivBack, R.id.iBtnSave})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iBtnShare: {
                // Option 2 shares the raw images, option 1 shares a PDF, and any other id does
                // nothing.
                DialogHelper.showShareOptionsDialog(this, new OptionPickedCallback() {
                    @Override
                    public void onOptionPicked(int id) {
                        switch (id) {
                            case 2:
                                // Uses the raw paths rather than imageFiles, so a path whose file
                                // no longer exists is still handed to ShareImagesTask.
                                List<String> paths =  new ArrayList<>();
                                if (!TextUtils.isEmpty(firstImagePath)){
                                    paths.add(firstImagePath);
                                }
                                if (!TextUtils.isEmpty(secondImagePath)){
                                    paths.add(secondImagePath);
                                }
                                new ShareImagesTask().execute(paths);

                                break;
                            case 1:
                                 // Without a cached PDF, the flag makes the task share the result
                                 // once it is built.
                                 if (pdfFile != null ) {
                                     List<File> fileList = new ArrayList<>();
                                     fileList.add(pdfFile);
                                     shareFiles(fileList,true);

                                 }else {
                                     shareAfterSave = true;
                                     new SaveIdCardTask().execute(imageFiles);
                                }
                                break;
                            default:
                                break;
                        }

                    }
                });
                break;
            }
            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.iBtnSave:
                // Edit mode builds and opens a PDF; otherwise a document record is stored and the
                // screen is left.
                if (isEdit){
                    shareAfterSave = false;
                    new SaveIdCardTask().execute(imageFiles);
                }else {
                    saveIdCardDoc();
                    if (enableNavi) {
                        openIdCards(true);
                    } else {
                        // Calls the superclass directly so this class's onBackPressed, which would
                        // show the save prompt again, is bypassed.
                        super.onBackPressed();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reloads the banner and interstitial ads in the same way onCreate does.
     */
    @Override
    public void refreshAds() {
        AdManager.loadBannerAd(rlAds,this);
        AdManager.loadInterstitialAd(this);
    }

    /**
     * Shows a progress dialog on the UI thread, builds the PDF in doInBackground, and hands the
     * result back to the UI thread in onPostExecute.
     */
    public class SaveIdCardTask extends AsyncTask<List<File>, Integer, File> {

        @Override
        protected void onPreExecute() {
            showProgressDialog();
            super.onPreExecute();
        }

        @Override
        protected File doInBackground(List<File>... params) {
            return createPdfFile(params);
        }

        @Override
        protected void onPostExecute(File file) {
            onPdfCreated(file);
        }

        /**
         * Only the first varargs list is used; its absolute paths, in list order, go to
         * Hocr2Pdf.createPDF together with a fresh output file from AppUtils, and the result is
         * also stored in pdfFile.
         */
        protected File createPdfFile(List<File>... imageFile) {
            File pdfNewFile = AppUtils.createPdfFile(getApplicationContext());

            // The existence check is repeated here because files may have been removed since
            // initData.
            for (File file : imageFile[0]) {
                if (file != null && !file.exists()) {
                    allFilesExist = false;
                }
            }
            List<String> imagePath =  new ArrayList<>();
            for (File file: imageFile[0]){
                imagePath.add(file.getAbsolutePath());
            }
            pdfFile = Hocr2Pdf.createPDF(pdfNewFile, imagePath);

            return pdfFile;
        }

        /**
         * The UI work is skipped when the activity is finishing or destroyed, since the dialog and
         * toast need a live activity. A null result shows an error toast, while a zero-length file
         * is ignored without a message.
         */
        protected void onPdfCreated(File file) {

            super.onPostExecute(file);
            if (!isFinishing() && !isDestroyed()) {
                dismissProgressDialog();
                if (file != null) {
                    if (file.length() > 0) {
                        if (shareAfterSave){
                            List<File> fileList = new ArrayList<>();
                            fileList.add(file);
                            shareFiles(fileList,true);
                        }else {
                            openPdf(file);
                        }
                    }
                } else {
                    Toast.makeText(IdCardPreviewActivity.this, R.string.pdf_creation_error, Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * A null file shows an error toast, while an existing but empty file does nothing. Any failure
     * while building the intent or starting the chooser is printed and swallowed.
     */
    @Override
    public void openPdf(File file) {

        if (file != null) {
            if (file.exists() && file.length() > 0) {
                Intent target = new Intent(  Intent.ACTION_VIEW);
                try {
                    target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent intent;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri pdfURI = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider", file);
                        target.setDataAndType(pdfURI, "application/pdf");
                    } else {
                        Uri uri = Uri.fromFile(file);
                        target.setDataAndType(uri, "application/pdf");
                    }

                    intent = Intent.createChooser(target, getString(R.string.open_pdf_title));

                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
                Toast.makeText(getApplicationContext(), "Error while creating pdf file", Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Outside edit mode the user must choose save or discard before leaving; in edit mode the
     * screen closes directly.
     */
    @Override
    public void onBackPressed() {
        if (!isEdit) {
            DialogHelper.showSaveAlertDialog(this, new BackActionListener() {
                @Override
                public void onSave() {
                    saveIdCardDoc();
                    if (enableNavi) {
                        openIdCards(true);
                    } else {
                        IdCardPreviewActivity.super.onBackPressed();
                    }
                }

                @Override
                public void onDiscard() {
                    // Discard deletes only the files in imageFiles from disk; a failed delete is
                    // printed and the loop moves on to the next file.
                    for (File file: imageFiles){
                        try {
                            if (file.exists()){
                                file.delete();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    AdManager.showInterstitialAd(IdCardPreviewActivity.this);
                    if (enableNavi) {
                        openIdCards(true);
                    } else {
                        IdCardPreviewActivity.super.onBackPressed();
                    }
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Nothing is stored unless the first path is non-empty, even when a second path exists. The
     * second image is optional, and every image and the document each get a generated name.
     */
    private void saveIdCardDoc() {
        if(dbHelper == null) {
            dbHelper = DatabaseHelper.getSharedInstance(getApplicationContext());
        }

        if (!TextUtils.isEmpty(firstImagePath)) {
            ImageModel firstImage = new ImageModel(firstImagePath,AppUtils.generateImageName());
            if (!TextUtils.isEmpty(secondImagePath)) {

                ImageModel secondImage = new ImageModel(secondImagePath,AppUtils.generateImageName());
                dbHelper.createNewIdCardDoc(AppUtils.generateDocName(),firstImage,secondImage);

            } else {
                dbHelper.createNewIdCardDoc(AppUtils.generateDocName(),firstImage);
            }
        }

    }
}
