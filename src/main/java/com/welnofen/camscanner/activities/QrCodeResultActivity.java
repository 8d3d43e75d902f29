/*
 * Shows the text from a scanned QR code, along with the image it came from. initialize reads the
 * intent extras. With "detect" present it decodes the image file and runs the Play Services
 * barcode detector, which can replace the result passed in. Otherwise Glide just loads the image.
 * showResult then chooses a renderer from the result's prefix (XML attributes, JSON keys, a link
 * or plain text), and each renderer adds its views to llQrCodeData. Saving stores the image path
 * and the result text as a new document through databaseHelper. editMode and enableNavi decide
 * whether Back asks to save or discard, and whether the activity goes on to openQrCodes or simply
 * closes.
 */
package com.welnofen.camscanner.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.welnofen.camscanner.R;
import com.welnofen.camscanner.interfaces.ActivityCallback;
import com.welnofen.camscanner.interfaces.BackActionListener;
import com.welnofen.camscanner.datalayers.model.ImageModel;
import com.welnofen.camscanner.utils.AdManager;
import com.welnofen.camscanner.utils.AppUtils;
import com.welnofen.camscanner.utils.DialogHelper;
import com.welnofen.camscanner.utils.view.CustomTextView;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class QrCodeResultActivity extends BaseDocumentActivity implements ActivityCallback {
  private static final String TAG = QrCodeResultActivity.class.getName();
  /**
   * Text to display. It comes from the "result" extra and may be replaced by detectQrCode; if it
   * is still null, initialize shows a toast and renders nothing.
   */
  String result;
  /**
   * Set only when the "extra_image_path" extra is non-empty. saveResult does nothing while it is
   * null, and a discard deletes this file.
   */
  File imageFile;
  /**
   * Created in initialize so that showResult can always attach its click listener. showResultText
   * swaps in a new instance, which is the one added to the layout.
   */
  TextView resultTextView;
  @BindView(R.id.ivBack)
  ImageView ivBack;
  @BindView(R.id.tvToolbarTitle)
  CustomTextView tvToolbarTitle;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.rlMainContentView)
  RelativeLayout rlMainContentView;
  @BindView(R.id.rlAds)
  RelativeLayout rlAds;
  @BindView(R.id.iBtnShare)
  ImageView iBtnShare;
  @BindView(R.id.iBtnSave)
  ImageView iBtnSave;
  @BindView(R.id.ivQrCodeImage)
  ImageView ivQrCodeImage;
  @BindView(R.id.llQrCodeData)
  LinearLayout llQrCodeData;
  @BindView(R.id.llData)
  LinearLayout llData;
  /**
   * True only when opened with "is_edit" set to true. It hides Save and lets Back skip the
   * save/discard dialog.
   */
  private boolean editMode = false;
  /**
   * When true, both save and discard continue to openQrCodes(true) instead of closing this screen.
   */
  private boolean enableNavi = false;

  @Override
  protected Integer getLayoutId() {
    return R.layout.activity_qr_code_result;
  }

  @Override
  protected ActivityCallback getCallback() {
    return this;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AdManager.loadBannerAd(rlAds, this);
    AdManager.loadInterstitialAd(this);
    initialize();
  }

  private void initialize() {
    resultTextView = new TextView(this);
    if (getIntent().hasExtra("enable_navi")) {
      enableNavi = getIntent().getBooleanExtra("enable_navi", false);
    }
    if (getIntent().hasExtra("is_edit")) {
      if (getIntent().getBooleanExtra("is_edit", false)) {
        editMode = true;
        iBtnSave.setVisibility(View.INVISIBLE);
      } else {
        editMode = false;
      }
    }
    tvToolbarTitle.setText(R.string.qr_code_result);
    if (getIntent().hasExtra("result")) {
      this.result = getIntent().getStringExtra("result");
    }
    if (getIntent().hasExtra("extra_image_path")) {
      String path = getIntent().getStringExtra("extra_image_path");
      if (!TextUtils.isEmpty(path)) {
        imageFile = new File(path);
        if (imageFile.exists()) {
          // Only the presence of "detect" matters here; its value is never read.
          if (getIntent().hasExtra("detect")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig =
                Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeFile(String.valueOf(imageFile), options);
            ivQrCodeImage.setImageBitmap(bitmap);
            // If nothing is detected, result keeps whatever the "result" extra supplied, which may
            // be null.
            detectQrCode(bitmap);
          }
          else {
            // just load the image
            Glide.with(this.getApplicationContext())
                .load(imageFile)
                .into(ivQrCodeImage);
          }
        }
      }
    }
    // show result
    if (result != null) {
      showResult();
    } else {
      Toast.makeText(this, "Oops...Could not find QR code", Toast.LENGTH_SHORT).show();
    }
  }

  // decodes the first QR code or Data Matrix found in the bitmap into result
  private void detectQrCode(Bitmap bitmap) {
    BarcodeDetector detector = new BarcodeDetector.Builder(this.getApplicationContext())
        .setBarcodeFormats(Barcode.DATA_MATRIX | Barcode.QR_CODE)
        .build();
    // When the detector is not operational (for example, its dependencies are not yet available on
    // the device), no frame is scanned and result is left unchanged.
    if(detector.isOperational()){

      Frame frame = new Frame.Builder().setBitmap(bitmap).build();
      SparseArray<Barcode> barcodes = detector.detect(frame);
      if(barcodes != null && barcodes.size() > 0) {
        // valueAt(0) takes the first entry in the SparseArray's key order, not necessarily the
        // first code on the page.
        result = barcodes.valueAt(0).displayValue;
      }
    }
    // Releases the detector's native resources in both branches, including when no scan ran.
    detector.release();
  }

  @Override
  public void refreshAds() {
    AdManager.loadBannerAd(rlAds, this);
    AdManager.loadInterstitialAd(this);
  }

  @OnClick({R.id.iBtnSave, R.id.iBtnShare, R.id.ivBack})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iBtnSave:
        saveResult();
        // Save always stores first, then either moves on to openQrCodes or finishes.
        if (enableNavi) {
          openQrCodes(true);
        } else {
          finish();
        }
        break;
      case R.id.iBtnShare:
        // The share image is a capture of llData as it currently looks on screen.
        Bitmap bitmap = AppUtils.captureView(llData);
        AppUtils.shareView(this, bitmap, "Result");
        break;
      case R.id.ivBack:
        onBackPressed();
        break;
    }
  }

  private void saveResult() {
    if (imageFile != null) {
      ImageModel imageModel;
      String absolutePath = imageFile.getAbsolutePath();
      String imageName = AppUtils.generateImageName();
      // The model pairs the image's absolute path with a freshly generated name; the result text
      // attached next may be null if nothing was decoded.
      imageModel = new ImageModel(absolutePath, imageName);
      imageModel.setQrCodeText(result);
      databaseHelper.createNewQrCodeDoc(AppUtils.generateDocName(), imageModel);
    }
  }

  @Override
  public void onBackPressed() {
    // In edit mode the document already exists, so Back leaves without asking.
    if (!editMode) {
      DialogHelper.showSaveAlertDialog(this, new BackActionListener() {
        @Override
        public void onSave() {
          saveResult();
          if (enableNavi) {
            openQrCodes(true);
          } else {
            QrCodeResultActivity.super.onBackPressed();
          }
        }

        @Override
        public void onDiscard() {
          // The catch also covers imageFile being null, because exists() then throws before
          // anything is deleted.
          try {
            if (imageFile.exists()) {
              imageFile.delete();
            }
          }
          catch (Exception e) {
            e.printStackTrace();
          }
          // The interstitial is shown only on the discard path, not when saving.
          AdManager.showInterstitialAd(QrCodeResultActivity.this);
          if (enableNavi) {
            openQrCodes(true);
          } else {
            QrCodeResultActivity.super.onBackPressed();
          }
        }
      });
    } else {
      super.onBackPressed();
    }
  }

  private void showResult() {

    if (result.toLowerCase().startsWith("<?xml")) {
      if (result == null || result.isEmpty()) {
        showMessage("Scan Cancelled");
      } else {
        parseXml(result);
      }
    } else if (result.startsWith("{")) {
      if (result == null || result.isEmpty()) {
        showMessage("Scan Cancelled");
      } else {
        parseJson(result);
      }
    } else if (result.toLowerCase().startsWith("http://") || result
        .toLowerCase()
        .startsWith("https://")) {
      if (result == null || result.isEmpty()) {
        showMessage("Scan Cancelled");
      } else {
        showResultText(result, 0);
      }
    } else {
      // default text result
      if (result == null || result.isEmpty()) {
        showMessage("Scan Cancelled");
      } else {
        showResultText(result, 1);
      }
    }

        resultTextView.setOnClickListener(new View.OnClickListener() {
          public void onClick(View view) {
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(resultTextView.getText()
                .toString())
                .normalizeScheme());
            startActivity(myIntent);
          }
        });
  }

  /**
   * Only the attributes of each start tag become rows; element names and text content are ignored.
   * For example, <c n="Ann" t="1"/> gives two rows, N/Ann and T/1. A parse error ends the loop,
   * but rows already added stay visible.
   */
  protected void parseXml(String result) {
    XmlPullParserFactory parserFactory;
    try {
      parserFactory = XmlPullParserFactory.newInstance();
      XmlPullParser parser = parserFactory.newPullParser();
      parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
      StringReader reader = new StringReader(result);
      parser.setInput(reader);
      int eventType = parser.getEventType();
      while (eventType != XmlPullParser.END_DOCUMENT) {
        switch (eventType) {
          case XmlPullParser.START_DOCUMENT:
            break;

          case XmlPullParser.START_TAG:
            for (int i = 0; i < parser.getAttributeCount(); i++) {
              String title = parser.getAttributeName(i);
              String value = parser.getAttributeValue(i);
              addInfoRow(title, value);
            }

            break;
          // End tags need no handling, so control simply falls through to advancing the parser.
          case XmlPullParser.END_TAG:
        }
        eventType = parser.next();
      }
    } catch (XmlPullParserException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Appends one row to llQrCodeData: title on the left, value on the right, then a 2-px gray
   * divider. Both halves use MATCH_PARENT with weight 50 of 100, so the negative leftover space is
   * split evenly and each half ends up exactly half the row width.
   */
  public void addInfoRow(String title, String value) {
    LinearLayout row = new LinearLayout(this);
    row.setOrientation(LinearLayout.HORIZONTAL);
    row.setWeightSum(100);

    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    row.setLayoutParams(rowParams);
    // The margins still apply because this is the same params object already attached to the row,
    // and the row has not been laid out yet.
    rowParams.setMargins(10, 10, 10, 0);

    LinearLayout left = new LinearLayout(this);
    left.setOrientation(LinearLayout.HORIZONTAL);

    LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, 50);
    left.setGravity(Gravity.CENTER);

    left.setLayoutParams(leftParams);

    LinearLayout right = new LinearLayout(this);
    right.setGravity(Gravity.CENTER);
    right.setOrientation(LinearLayout.HORIZONTAL);

    LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, 50);
    right.setLayoutParams(rightParams);

    // The font is loaded from assets again on every row added.
    Typeface typefaceMedium = Typeface.createFromAsset(getAssets(), "fonts/roboto_medium.ttf");

    TextView titleView = new TextView(this);
    titleView.setText(title);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    titleView.setLayoutParams(params);
    titleView.setAllCaps(true);
    titleView.setTypeface(typefaceMedium);
    titleView.setTextColor(ContextCompat.getColor(this, R.color.gray));
    titleView.setGravity(Gravity.CENTER);
    titleView.setPadding(0, 5, 0, 5);
    TextView valueView = new TextView(this);
    valueView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
    valueView.setText(value);
    valueView.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
    valueView.setGravity(Gravity.CENTER);
    valueView.setPadding(0, 5, 0, 5);
    valueView.setTypeface(typefaceMedium);

    View divider = new View(this);
    divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
    divider.setPadding(10, 0, 10, 0);
    divider.setBackgroundColor(ContextCompat.getColor(this, R.color.gray));

    right.addView(valueView);
    left.addView(titleView);

    row.addView(left);
    row.addView(right);
    llQrCodeData.addView(row);
    llQrCodeData.addView(divider);
  }

  /**
   * Walks a JSON object recursively. A nested object gets a colorPrimaryDark header and is parsed
   * again from its string form; an array gets a colorPrimary header and each non-null element is
   * parsed as an object. Any other value becomes a key/value row.
   */
  private void parseJson(String result) {
    try {
      JSONObject obj = new JSONObject(result);
      Iterator<String> keys = obj.keys();
      String key;
      // This logs the iterator object itself, not the keys.
      Log.e("KEY", keys.toString());
      while (keys.hasNext()) {
        key = keys.next();
        if (obj.get(key) instanceof JSONObject) {
          // getString on a nested object returns its JSON text, which the recursive call parses
          // again.
          String value = obj.getString(key);
          System.out.println(key);
          TextView header = new TextView(this);
          header.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
          header.setText(key);
          ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);
          header.setLayoutParams(params);
          header.setAllCaps(true);
          header.setTextColor(ContextCompat.getColor(this, R.color.white));
          header.setGravity(Gravity.CENTER);
          header.setPadding(0, 5, 0, 5);
          llQrCodeData.addView(header);
          parseJson(value);
        } else if (obj.get(key) instanceof JSONArray) {
          System.out.println(key);
          TextView header = new TextView(this);
          header.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
          header.setText(key);
          ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);
          header.setLayoutParams(params);
          header.setAllCaps(true);
          header.setTextColor(ContextCompat.getColor(this, R.color.white));
          header.setGravity(Gravity.CENTER);
          header.setPadding(0, 5, 0, 5);
          llQrCodeData.addView(header);
          // The array is rebuilt from its string form before its elements are read.
          JSONArray array = new JSONArray(obj.getString(key));
          try {
            for (int i = 0; i < array.length(); i++) {
              if (!array.get(i).equals(JSONObject.NULL)) {
                // getJSONObject throws on the first element that is not an object. For example,
                // with {"a":[1,2]}, the first element fails and the catch below adds rows r/1 and
                // r/2; any objects parsed before the failure keep their rows.
                JSONObject element = array.getJSONObject(i);
                parseJson(element.toString());
              }
            }
          } catch (Exception e) {
            // the array holds plain values, show each one as a row
            for (int i = 0; i < array.length(); i++) {
              addInfoRow("r", array.getString(i));
            }
          }
        } else {
          String value = obj.getString(key);
          addInfoRow(key, value);
        }
      }
    } catch (Throwable tx) {
      // Any other failure appends an error message, but rows added before the failure remain in
      // the layout.
      showMessage("ERROR" + result);
    }
  }


  /**
   * response 0 renders an underlined, clickable link; any other value renders plain, disabled
   * text. Reassigning the field makes showResult's listener attach to the view added here.
   */
  private void showResultText(String result, int response) {
    resultTextView = new TextView(this);
    if (response == 0) {
      SpannableString content = new SpannableString(result);
      content.setSpan(new UnderlineSpan(), 0, result.length(), 0);
      resultTextView.setText(content);
      resultTextView.setClickable(true);
      resultTextView.setEnabled(true);
    } else {
      resultTextView.setText(result);
      resultTextView.setEnabled(false);
    }
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    resultTextView.setLayoutParams(params);
    resultTextView.setTextColor(ContextCompat.getColor(this, R.color.color_blue));
    resultTextView.setGravity(Gravity.CENTER);
    resultTextView.setPadding(0, 5, 0, 5);
    llQrCodeData.addView(resultTextView);
  }
}
