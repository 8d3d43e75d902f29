/*
 * Gives document screens shared helpers for picking images, launching the camera and list screens,
 * and turning stored document images into shared files or PDFs. Picker entry points start
 * activities with fixed request codes, and onActivityResult sends each code to a handler that
 * opens the crop, ID-card, QR or editor screen. The AsyncTask inner classes gather image paths
 * from DatabaseHelper or from given path lists on a background thread, build PDFs with Hocr2Pdf,
 * then pass the files to shareFiles or openPdf. Each task shows the tagged progress dialog before
 * its work and dismisses it afterwards, unless the activity is finishing or destroyed by then.
 */
package com.welnofen.camscanner.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.welnofen.camscanner.R;
import com.welnofen.camscanner.camera.CameraActivity;
import com.welnofen.camscanner.datalayers.storage.DatabaseHelper;
import com.welnofen.camscanner.pdf.Hocr2Pdf;
import com.welnofen.camscanner.ui.dialog.ProgressDialogFragment;
import com.welnofen.camscanner.utils.AppConstants;
import com.welnofen.camscanner.utils.AppUtils;
import com.welnofen.camscanner.utils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The inner task classes are non-static, so each one keeps a reference to the activity that
 * created it and calls its dialog, share and open methods directly.
 */
public abstract class BaseDocumentActivity extends BaseActivity {

    DatabaseHelper databaseHelper;
    private boolean receiverRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here, so a subclass that calls super.onCreate first can use the helper for the rest
        // of its own onCreate.
        databaseHelper = DatabaseHelper.getSharedInstance(getApplicationContext());
    }

    /**
     * Finds the dialog by the same tag that showProgressDialog adds it under; when none is
     * attached yet, nothing happens.
     */
    public void dismissProgressDialog() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("image_load_progress");
        if (fragment != null) {
            DialogFragment progress = (DialogFragment) fragment;
            // Dismissing with state loss allowed avoids an IllegalStateException when a task
            // finishes after the activity has saved its state.
            progress.dismissAllowingStateLoss();
        }
    }

    /**
     * Each call adds a new dialog under the "image_load_progress" tag, so one dismiss call removes
     * only the one the fragment manager finds first.
     */
    public void showProgressDialog() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = ProgressDialogFragment.newInstance(R.string.please_wait, R.string.loading_image);
        fragmentTransaction.add(fragment, "image_load_progress");
        // Committing with state loss allowed lets a task start the dialog even after
        // onSaveInstanceState has run.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        // Stored before calling super so the flag goes into the same bundle the framework saves.
        state.putBoolean("state_receiver_registered", receiverRegistered);
        super.onSaveInstanceState(state);
    }

    /**
     * Builds one ACTION_SEND_MULTIPLE chooser carrying a content or file URI for each existing
     * file in the list; isPdf only picks the MIME type for the whole batch.
     */
    public void shareFiles(List<File> file, boolean isPdf) {
        if (file != null) {
            Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
            if (isPdf) {
                share.setType("application/pdf"); //sets the intent type as the type of file you wanna share
            } else {
                share.setType("image/*");
            }

            ArrayList<Uri> files_uri = new ArrayList<Uri>();
            for (File add_file : file) {
                try {
                    // Files that do not exist are skipped without notice, so the chooser may carry
                    // fewer URIs than the list had.
                    if (add_file.exists()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            String authority = getApplicationContext().getPackageName() + ".fileprovider";
                            Uri uri = FileProvider.getUriForFile(getApplicationContext(), authority, add_file);
                            // Adding the same flag once per file has no extra effect; flags are
                            // OR-ed into the intent.
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            files_uri.add(uri);
                        } else {
                            Uri uri = Uri.fromFile(add_file);
                            files_uri.add(uri);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The chooser is started even when no file made it into the list, for example when
            // every path was missing.
            share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files_uri);
            startActivity(Intent.createChooser(share, getText(R.string.share_chooser_title)));
        } else {
            Toast.makeText(getApplicationContext(), "Error while creating pdf file", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shares one image through the same multiple-send intent, with the single URI wrapped in a
     * one-element list.
     */
    public void shareImage(File mSelectedImage) {
        if (mSelectedImage != null) {
            Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);

            ArrayList<Uri> files_uri = new ArrayList<Uri>();
            try {
                // Both the MIME type and the URI are set only inside this check, so a missing file
                // gives a chooser with no type and an empty stream list.
                if (mSelectedImage.exists()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        String authority = getApplicationContext().getPackageName() + ".fileprovider";
                        Uri uri = FileProvider.getUriForFile(getApplicationContext(), authority, mSelectedImage);
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        share.setType("image/*"); //sets the intent type as the type of file you wanna share

                        files_uri.add(uri);
                    } else {
                        Uri uri = Uri.fromFile(mSelectedImage);
                        share.setType("image/*"); //sets the intent type as the type of file you wanna share
                        files_uri.add(uri);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files_uri);
            startActivity(Intent.createChooser(share, getText(R.string.share_chooser_title)));
        } else {
            Toast.makeText(getApplicationContext(), "Error while sharing image", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens a PDF in an outside viewer through a chooser; a null file shows a toast, while a
     * missing or empty file returns silently.
     */
    public void openPdf(File pdfFile) {
        if (pdfFile != null) {
            if (pdfFile.exists()) {
                long length = pdfFile.length();
                // A zero-length file would give a viewer nothing to render, so it is not offered.
                if (length <= 0) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                try {
                    // The read grant lets the chosen viewer open the FileProvider URI used from
                    // Android N on.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        String authority = getApplicationContext().getPackageName() + ".fileprovider";
                        Uri uri = FileProvider.getUriForFile(getApplicationContext(), authority, pdfFile);
                        intent.setDataAndType(uri, "application/pdf");
                    } else {
                        Uri uri = Uri.fromFile(pdfFile);
                        intent.setDataAndType(uri, "application/pdf");
                    }
                    // Exceptions from building the URI or starting the chooser are caught and
                    // printed, so no viewer opens and no message is shown.
                    startActivity(Intent.createChooser(intent, getString(R.string.open_pdf_title)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), "Error while creating pdf file", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Takes a list of document IDs, collects every existing image file of those documents in
     * order, and shares them all as images.
     */
    public class LoadDocImagesTask extends AsyncTask<List<Integer>, Void, List<File>> {
        @Override
        protected List<File> doInBackground(List<Integer>... integers) {
            List<File> imagesFiles = new ArrayList<>();
            DatabaseHelper databaseHelper = DatabaseHelper.getSharedInstance(getApplicationContext());
            // Only the first varargs element is read, so execute must be given exactly one list of
            // IDs.
            for (Integer docId : integers[0]) {
                List<String> docImages = databaseHelper.getImagesForDoc(docId);
                try {
                    // A document with no stored images adds nothing; any exception while reading
                    // paths drops the rest of that document only.
                    if (docImages.size() > 0) {
                        for (String imgPath : docImages) {
                            File file = new File(imgPath);
                            if (file.exists()) {
                                imagesFiles.add(file);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return imagesFiles;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(List<File> file) {
            super.onPostExecute(file);
            // Once the activity is finishing or destroyed, the result is dropped and the dialog is
            // not touched.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            dismissProgressDialog();
            shareFiles(file, false);
        }
    }

    /**
     * Builds one PDF per document ID and shares all of them together as PDFs.
     */
    public class CreateAndSharePdfTask extends AsyncTask<List<Integer>, Void, List<File>> {
        @Override
        protected List<File> doInBackground(List<Integer>... integers) {
            List<File> pdfList = new ArrayList<>();
            DatabaseHelper databaseHelper = DatabaseHelper.getSharedInstance(getApplicationContext());
            // With IDs [3, 7] where only 3 has images, the result holds one PDF; a new target file
            // is still requested for 7 but not written.
            for (Integer docId : integers[0]) {
                List<String> docImages = databaseHelper.getImagesForDoc(docId);
                File pdfFile = AppUtils.createPdfFile(getApplicationContext());
                if (pdfFile != null && docImages.size() > 0) {
                    // Whatever createPDF returns is added as-is, so the list may hold a null entry
                    // if that call yields null.
                    pdfList.add(Hocr2Pdf.createPDF(pdfFile, docImages));
                }
            }
            return pdfList;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(List<File> file) {
            super.onPostExecute(file);
            if (isFinishing() || isDestroyed()) {
                return;
            }
            dismissProgressDialog();
            shareFiles(file, true);
        }
    }

    /**
     * Builds one PDF from a list of image paths and shares it, or shows an error toast when
     * nothing usable came out.
     */
    public class CreatePdfFromPathsTask extends AsyncTask<List<String>, Void, File> {
        @Override
        protected File doInBackground(List<String>... lists) {
            List<String> selected_data = lists[0];
            File pdfFile = AppUtils.createPdfFile(getApplicationContext());
            // An empty path list or a failed target-file creation skips PDF building and returns
            // null.
            if (pdfFile != null && selected_data.size() > 0) {
                boolean fileExists = false;
                // Work starts when at least one path is non-empty and exists; the full list,
                // including missing paths, is still passed to createPDF.
                for (String file : selected_data) {
                    if ((!TextUtils.isEmpty(file)) && new File(file).exists()) {
                        fileExists = true;
                    }
                }
                if (fileExists) {
                    return Hocr2Pdf.createPDF(pdfFile, selected_data);
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(File file) {
            // Dismissing comes before the result checks, so the dialog closes on success and
            // failure alike.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            dismissProgressDialog();
            // A null result, a file that was never written and a zero-length file all show the
            // same creation-error toast.
            if (file != null) {
                if (file.exists()) {
                    long length = file.length();
                    if (length > 0) {
                        List<File> pdfs = new ArrayList<>();
                        pdfs.add(file);
                        shareFiles(pdfs, true);
                    } else {
                        Toast.makeText(BaseDocumentActivity.this, R.string.pdf_creation_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(BaseDocumentActivity.this, R.string.pdf_creation_error, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(BaseDocumentActivity.this, R.string.pdf_creation_error, Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(file);
        }

    }

    /**
     * Shares the existing files among the given image paths; no database lookup is involved.
     */
    public class ShareImagesTask extends AsyncTask<List<String>, Void, List<File>> {
        @Override
        protected List<File> doInBackground(List<String>... lists) {
            List<File> imagesFiles = new ArrayList<>();
            List<String> docImages = lists[0];
            // A null or empty list returns null, and a list whose paths are all missing returns an
            // empty list; both end with no share.
            if (docImages != null) {
                try {
                    if (docImages.size() > 0) {
                        for (String imgPath : docImages) {
                            File file = new File(imgPath);
                            if (file.exists()) {
                                imagesFiles.add(file);
                            }
                        }
                        return imagesFiles;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reached on null or empty input, or when reading the paths throws.
            return null;
        }


        @Override
        protected void onPreExecute() {
            showProgressDialog();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(List<File> file) {
            super.onPostExecute(file);
            if (isFinishing() || isDestroyed()) {
                return;
            }
            dismissProgressDialog();
            // The chooser appears only when at least one file exists; otherwise the dialog is just
            // dismissed.
            if (file != null && file.size() > 0) {
                shareFiles(file, false);
            }
        }
    }

    /**
     * Builds a PDF for a single document ID and opens it in a viewer.
     */
    public class CreateAndOpenPdfTask extends AsyncTask<Integer, Void, File> {
        @Override
        protected File doInBackground(Integer... ints) {
            DatabaseHelper databaseHelper = DatabaseHelper.getSharedInstance(getApplicationContext());
            // Only the first argument is used as the document ID.
            List<String> docImages = databaseHelper.getImagesForDoc(ints[0]);
            File pdfFile = AppUtils.createPdfFile(getApplicationContext());
            if (pdfFile != null && docImages.size() > 0) {
                boolean fileExists = false;
                for (String file : docImages) {
                    // Scanning stops at the first non-empty path that exists, since one is enough
                    // to go ahead.
                    if ((!TextUtils.isEmpty(file)) && new File(file).exists()) {
                        fileExists = true;
                        break;
                    }
                }
                if (fileExists) {
                    return Hocr2Pdf.createPDF(pdfFile, docImages);
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            if (isFinishing() || isDestroyed()) {
                return;
            }
            dismissProgressDialog();
            // A null result covers missing images, a failed target file and a document with no
            // existing image.
            if (file != null) {
                openPdf(file);
            } else {
                Toast.makeText(BaseDocumentActivity.this, R.string.pdf_creation_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes match those used by openImagePicker and handlePickedImages: 1111 crop
        // screen, 1213 general pick, 1214 ID card, 1215 QR code.
        switch (requestCode) {
            case 1111:
                // The crop screen's result data is passed on to this activity's own caller as
                // RESULT_OK, whatever result code the crop screen returned.
                setResult(Activity.RESULT_OK, data);
                break;

            case 1213:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<Image> selectedImagePath = (ArrayList<Image>) ImagePicker.getImages(data);
                    handlePickedImages(selectedImagePath);
                }
                break;

            case 1214: // select for id card
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<Image> selectedImagePath = (ArrayList<Image>) ImagePicker.getImages(data);
                    // An ID card needs a front and a back, so anything other than exactly two
                    // images is refused with a toast.
                    if (selectedImagePath.size() == 2) {
                        startIdCardPreview(selectedImagePath);
                    } else {
                        Toast.makeText(BaseDocumentActivity.this, "Please select two images", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case 1215:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<Image> selectedImagePath = (ArrayList<Image>) ImagePicker.getImages(data);
                    // Further size checking happens in startQrCodeScan, which acts only on exactly
                    // one image.
                    startQrCodeScan(selectedImagePath);
                }
                break;
        }
    }

    /**
     * One picked image goes to the crop screen; any other count, including an empty list, goes to
     * the document editor.
     */
    private void handlePickedImages(ArrayList<Image> selectedImagePath) {
        if (selectedImagePath != null) {
            if (selectedImagePath.size() == 1) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                File pickedFile = new File(selectedImagePath.get(0).getPath());
                // Decoding as ARGB_8888 keeps full colour for the copy saved to the gallery.
                Bitmap bitmap = BitmapFactory.decodeFile(String.valueOf(pickedFile), options);
                if (bitmap != null) {
                    Uri tempFileUri = BitmapUtils.saveBitmapToGallery(BaseDocumentActivity.this, bitmap);
                    // The bitmap is recycled right after saving, since only the returned URI is
                    // passed to the crop screen.
                    bitmap.recycle();
                    AppUtils.releaseMemory();
                    Intent startPolygon = new Intent(BaseDocumentActivity.this, PolygonViewScreen.class);
                    startPolygon.putExtra("extra_image_path", tempFileUri);
                    startPolygon.putExtra("is_edit", false);
                    // Started for result so that case 1111 in onActivityResult can forward the
                    // crop screen's data.
                    startActivityForResult(startPolygon, 1111);
                }
            } else {
                startDocumentEditor(selectedImagePath);
            }
        }
    }

    /**
     * Reads indexes 0 and 1 without a size check, relying on the exactly-two check made before the
     * call.
     */
    private void startIdCardPreview(ArrayList<Image> selectedImagePath) {
        if (selectedImagePath != null) {
            Intent showPreview = new Intent(BaseDocumentActivity.this, IdCardPreviewActivity.class);
            showPreview.putExtra("first_image", selectedImagePath.get(0).getPath());
            showPreview.putExtra("second_image", selectedImagePath.get(1).getPath());
            startActivity(showPreview);
        }
    }

    /**
     * Launches QR detection on the picked image; any count other than one does nothing.
     */
    private void startQrCodeScan(ArrayList<Image> selectedImagePath) {
        if (selectedImagePath != null) {
            if (selectedImagePath.size() == 1) {
                Intent intent = new Intent(BaseDocumentActivity.this, QrCodeResultActivity.class);
                intent.putExtra("extra_image_path", selectedImagePath.get(0).getPath());
                intent.putExtra("is_edit", false);
                intent.putExtra("detect", true);
                startActivity(intent);
            }
        }
    }

    /**
     * When AppConstants.isInitialized is true, a new document is started and this screen stays;
     * otherwise the images are added to the document at AppConstants.currentIndex and this screen
     * closes.
     */
    private void startDocumentEditor(ArrayList<Image> selectedImagePath) {
        Intent startEditor = new Intent(BaseDocumentActivity.this, DocumentActivity.class);
        startEditor.putParcelableArrayListExtra("file_list", selectedImagePath);
        if (AppConstants.isInitialized) {
            startEditor.putExtra("extra_new_doc", true);
            startActivity(startEditor);
        } else {
            startEditor.putExtra("extra_doc_access_id", AppConstants.currentIndex);
            startActivity(startEditor);
            finish();
        }
    }

    /**
     * Maps the selection type to a request code and limit: 0 gives code 1213 with up to 10 images,
     * 1 gives 1214 with 2, 2 gives 1215 with 1, and any other value falls back to 1214 with 10.
     */
    public void openImagePicker(int selectionType) {
        int reqCode = 1214;
        int selectionLimit = 10;
        switch (selectionType) {
            case 0:
                reqCode = 1213;
                break;
            case 1:
                selectionLimit = 2;
                break;
            case 2:
                reqCode = 1215;
                selectionLimit = 1;
                break;
            default:
                break;
        }
        // Results come back to onActivityResult under reqCode, where ImagePicker.getImages reads
        // the chosen images.
        ImagePicker.create(this)
                .theme(R.style.ImagePickerTheme)
                .folderMode(false)
                .includeVideo(false)
                .folderTitle("Folder")
                .imageDirectory("Camera")
                // image directory
                .imageFullDirectory(Environment.getExternalStorageDirectory().getPath())
                .showCamera(false)
                .limit(selectionLimit)
                .imageTitle("Tap to select")
                .start(reqCode);
    }

    /**
     * Starts the camera screen with the caller's tag and type; tag must not be null, since it is
     * compared by calling a method on it.
     */
    public void openCamera(String tag, int type) {
        Intent cameraIntent = new Intent(this, CameraActivity.class);
        // These static CameraActivity counters and mode are reset before each launch, so a new
        // session does not carry values from an earlier one.
        CameraActivity.idCardCount = 0;
        CameraActivity.currentMode = 0;
        CameraActivity.pictureCount = 0;

        cameraIntent.putExtra("tag", tag);
        // Navigation is enabled only when the tag matches MainActivity's simple name, ignoring
        // case.
        if (tag.equalsIgnoreCase(MainActivity.class.getSimpleName())) {
            cameraIntent.putExtra("enable_navi", true);
        } else {
            cameraIntent.putExtra("enable_navi", false);
        }
        cameraIntent.putExtra("type", type);
        startActivity(cameraIntent);
    }

    /**
     * The documents, ID cards and QR codes lists are one screen, told apart by the "type" extra.
     * Finishing happens after startActivity, so the new screen is already queued.
     */
    public void openDocuments(boolean finishOnOpen) {
        Intent mainIntent = new Intent(this, DocumentMainActivity.class);
        mainIntent.putExtra("type", DocumentMainActivity.TYPE_DOCUMENT);
        startActivity(mainIntent);
        if (finishOnOpen) {
            finish();
        }
    }

    /**
     * Opens the shared list screen in QR code mode, finishing this activity afterwards if asked.
     */
    public void openQrCodes(boolean finishOnOpen) {
        Intent mainIntent = new Intent(this, DocumentMainActivity.class);
        mainIntent.putExtra("type", DocumentMainActivity.TYPE_QR_CODE);
        startActivity(mainIntent);
        if (finishOnOpen) {
            finish();
        }
    }

    /**
     * Opens the shared list screen in ID card mode, finishing this activity afterwards if asked.
     */
    public void openIdCards(boolean finishOnOpen) {
        Intent mainIntent = new Intent(this, DocumentMainActivity.class);
        mainIntent.putExtra("type", DocumentMainActivity.TYPE_ID_CARD);
        startActivity(mainIntent);
        if (finishOnOpen) {
            finish();
        }
    }
}
