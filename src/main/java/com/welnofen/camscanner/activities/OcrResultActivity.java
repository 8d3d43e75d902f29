/*
 * Shows the text recognized in an image whose file path arrives in the launching intent, and lets
 * the user share it. On creation a banner ad is loaded and startScan runs once: it builds the text
 * recognizer, turns the file into a Uri and hands it to recognizeText. recognizeText decodes a
 * downsampled bitmap through decodeSampledBitmap, runs detection and writes the lines into
 * tvOcrScanResult. It then sets hasResult, which decides whether the share button is visible. The
 * recognizer built in startScan is released in onDestroy, so startScan must have run before the
 * activity is destroyed.
 */
package com.welnofen.camscanner.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnofen.camscanner.R;
import com.welnofen.camscanner.interfaces.ActivityCallback;
import com.welnofen.camscanner.utils.AdManager;
import com.welnofen.camscanner.utils.AppUtils;
import com.welnofen.camscanner.utils.view.CustomTextView;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.Text;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class OcrResultActivity extends BaseActivity implements ActivityCallback {
    private static final String TAG = OcrResultActivity.class.getName();
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvToolbarTitle)
    CustomTextView tvToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvOcrScanResult)
    CustomTextView tvOcrScanResult;
    @BindView(R.id.rlMainContentView)
    RelativeLayout rlMainContentView;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.iBtnShare)
    ImageButton iBtnShare;
    private TextRecognizer textRecognizer;
    Uri imageUri;
    /**
     * Set by every path through recognizeText and read at its end to show or hide the share
     * button.
     */
    private boolean hasResult = true;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_ocr_result;
    }

    @Override
    protected ActivityCallback getCallback() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdManager.loadBannerAd(rlAds, this);
        startScan();
    }

    /**
     * With no "extra_image_path" extra, nothing is recognized and no message is shown. Any
     * exception while resolving the file or its Uri ends in the "image does not exist" toast.
     */
    private void startScan() {

        tvToolbarTitle.setText(R.string.recognized_text);
        textRecognizer = new TextRecognizer.Builder(getApplicationContext()).build();
        try {
            if (getIntent().hasExtra("extra_image_path")) {
                String imagePath = getIntent().getStringExtra("extra_image_path");
                File imgFile = new File(imagePath);
                if (imgFile.exists()) {
                    imageUri = AppUtils.getImageUri(OcrResultActivity.this, imgFile);
                    recognizeText(imageUri);
                } else
                    showImageNotFound();
            }
        } catch (Exception e) {
            showImageNotFound();
            e.printStackTrace();
        }
    }


    /**
     * Share sends nothing when the result view is empty; on failure the view holds an error
     * message, but the share button is hidden then.
     */
    @OnClick({R.id.iBtnShare, R.id.ivBack})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iBtnShare:
                if (!TextUtils.isEmpty(tvOcrScanResult.getText().toString())) {
                    shareText(tvOcrScanResult.getText().toString() + "\n\n" + getString(R.string.share_app_text)
                            + "\n\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName());
                }
                break;
            case R.id.ivBack:
                onBackPressed();
                break;

        }
    }


    private void shareText(String shareContent) {

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_result_title)));
    }

    /**
     * Any exception from decoding or detection is caught here, so startScan's catch only sees
     * failures that happen before this call.
     */
    private void recognizeText(Uri uri) {
        String wordText = "";
        String blockText = "";
        String lineText = "";
        // preparing to scan the image to gallery
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The Uri itself is broadcast for the media scan, so the image file is offered to the
        // gallery index before recognition starts.
        mediaScanIntent.setData(uri);
        sendBroadcast(mediaScanIntent);
        try {
            Bitmap bitmap = decodeSampledBitmap(OcrResultActivity.this, uri);
            // A recognizer that is not operational, or a null bitmap from the decoder, both end in
            // the "Could not set up the detector!" message.
            if (textRecognizer.isOperational() && bitmap != null) {
                Frame frame = new Frame.Builder().setBitmap(bitmap).build();
                SparseArray<TextBlock> textBlocks = textRecognizer.detect(frame);
                // Blocks are read in SparseArray index order; each line of each block is added to
                // lineText with its own newline.
                for (int i = 0; i < textBlocks.size(); i++) {
                    TextBlock textBlock = textBlocks.valueAt(i);
                    blockText = blockText + textBlock.getValue() + "\n\n";
                    for (Text text : textBlock.getComponents()) {
                        //extract scanned text lines here
                        lineText = lineText + text.getValue() + "\n";
                        for (Text element : text.getComponents()) {
                            //extract scanned text words here
                            wordText += element.getValue() + ", ";
                        }
                    }
                }
                if (textBlocks.size() == 0) {
                    hasResult = false;
                    tvOcrScanResult.setText("Scan Failed: Found nothing to scan");
                } else {
                    hasResult = true;
                    // Appends to whatever the view already holds instead of replacing it.
                    tvOcrScanResult.setText(tvOcrScanResult.getText() + lineText + "\n");
                }
            } else {
                hasResult = false;
                tvOcrScanResult.setText("Could not set up the detector!");
            }

        } catch (Exception e) {
            hasResult = false;
            Toast.makeText(this, "Failed to load Image", Toast.LENGTH_SHORT)
                    .show();
        }
        if (hasResult) {
            iBtnShare.setVisibility(View.VISIBLE);
        } else {
            iBtnShare.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * @param context Context
     * @param uri     Uri
     * @return decode image taken into bitmap
     * @throws IOException
     */
    private Bitmap decodeSampledBitmap(Context context, Uri uri) throws
            IOException {


        // Get the dimensions of the bitmap
        BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
        // First pass: only outWidth and outHeight are filled and no pixels are allocated.
        bmpOptions.inJustDecodeBounds = true;

        // A second stream is opened further down, because this pass consumes the first one.
        InputStream boundsStream = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(boundsStream, null, bmpOptions);
        boundsStream.close();

        int photoWidth = bmpOptions.outWidth;
        int photoHeight = bmpOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = Math.min(photoWidth / 600, photoHeight / 600);

        // Decode the image file into a Bitmap sized to fill the view
        bmpOptions.inJustDecodeBounds = false;
        bmpOptions.inSampleSize = scaleFactor;

        InputStream pixelStream = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(pixelStream, null, bmpOptions);
        pixelStream.close();

        return bitmap;


    }

    /**
     * Shows a long toast with the "image does not exist" string; reached only from startScan.
     */
    private void showImageNotFound() {
        Toast.makeText(OcrResultActivity.this, R.string.image_does_not_exist, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the build in startScan.
        textRecognizer.release();
        super.onDestroy();
    }

    @Override
    public void refreshAds() {
        AdManager.loadBannerAd(rlAds, this);
    }
}
