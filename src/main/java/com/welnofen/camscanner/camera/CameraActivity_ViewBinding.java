/*
 * Connects a CameraActivity to the views of its layout. The constructor looks up each required
 * view by resource id under source, casts it to the declared type and stores it in the matching
 * activity field. For clickable views it also installs a debounced listener that forwards to the
 * activity's one onClick(View), and keeps that view in a private field here. unbind later uses
 * those private fields to detach the listeners. The constructor runs on the UI thread once the
 * layout exists, and unbind must run exactly once.
 */
package com.welnofen.camscanner.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnofen.camscanner.R;
import com.welnofen.camscanner.barcode.camera.CameraSourcePreview;
import com.welnofen.camscanner.utils.view.AutoFitTextureView;
import com.welnofen.camscanner.utils.view.CircleImageView;
import com.welnofen.camscanner.utils.view.CustomButton;
import com.welnofen.camscanner.utils.view.CustomTextView;
import com.wefika.horizontalpicker.HorizontalPicker;

/**
 * Holds the bound activity plus one reference for each view that was given a click listener; the
 * bound view fields themselves live on CameraActivity.
 */
public class CameraActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private CameraActivity target;

  /**
   * Kept so unbind can clear the listener after the activity's btnPermission field has already
   * been set to null.
   */
  private View viewBtnPermission;

  private View viewFlCapturedImages;

  private View viewLlgrid;

  private View viewLlFlash;

  private View viewLlOrientation;

  private View viewLlSize;

  private View viewIvCamera;

  private View viewLlBatchBefore;

  private View viewLlBatchAfter;

  private View viewLlSingleBefore;

  private View viewLlSingleAfter;

  private View viewLlFlashAuto;

  private View viewLlFlashOn;

  private View viewLlFlashOff;

  private View viewLlTorch;

  private View viewLlOrientaionAuto;

  private View viewLlHorizontal;

  private View viewIvImageNext;

  private View viewIvFlashQR;

  /**
   * The only clickable view with no matching activity field, so this reference is the sole handle
   * unbind has on it.
   */
  private View viewLlVertical;

  /**
   * Each lookup in Butter Knife's Utils throws if the id is absent under source or the view has
   * another type. The quoted description names the field and method in that error. So a layout
   * change that drops or retypes any of these views fails here, not later inside the activity.
   */
  @UiThread
  public CameraActivity_ViewBinding(final CameraActivity target, View source) {
    this.target = target;

    // Temporary reused for each view that needs both an activity field and a listener.
    View view;
    // findRequiredViewAsType finds and casts in one step; it is used for views that get no
    // listener, except pictureCountBgV below.
    target.texture = Utils.findRequiredViewAsType(source, R.id.texture, "field 'texture'", AutoFitTextureView.class);
    target.tvCameraPermissionNotAvailable = Utils.findRequiredViewAsType(source, R.id.tvCameraPermissionNotAvailable, "field 'tvCameraPermissionNotAvailable'", TextView.class);
    target.llNoPermission = Utils.findRequiredViewAsType(source, R.id.llNoPermission, "field 'llNoPermission'", LinearLayout.class);
    // findRequiredView and then castView are used instead of a single call because the raw View is
    // also stored here and given a listener.
    view = Utils.findRequiredView(source, R.id.btnPermission, "field 'btnPermission' and method 'onClick'");
    target.btnPermission = Utils.castView(view, R.id.btnPermission, "field 'btnPermission'", CustomButton.class);
    viewBtnPermission = view;
    // Butter Knife's DebouncingOnClickListener ignores further clicks until it re-enables itself
    // on the main thread after a handled click, so a rapid double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this constructor calls the same target.onClick, so the activity must
        // tell the views apart by v, for example by its id. target here is the final constructor
        // parameter, not this.target, so the listener keeps reaching the activity until unbind
        // removes it.
        target.onClick(v);
      }
    });
    // rlMain is a plain container with no click binding; only its activity field is filled.
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.flCapturedImages, "field 'flCapturedImages' and method 'onClick'");
    target.flCapturedImages = Utils.castView(view, R.id.flCapturedImages, "field 'flCapturedImages'", FrameLayout.class);
    viewFlCapturedImages = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivGrid = Utils.findRequiredViewAsType(source, R.id.ivGrid, "field 'ivGrid'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llgrid, "field 'llgrid' and method 'onClick'");
    target.llgrid = Utils.castView(view, R.id.llgrid, "field 'llgrid'", LinearLayout.class);
    viewLlgrid = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llFlash, "field 'llFlash' and method 'onClick'");
    target.llFlash = Utils.castView(view, R.id.llFlash, "field 'llFlash'", LinearLayout.class);
    viewLlFlash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.btnOrientation = Utils.findRequiredViewAsType(source, R.id.btnOrientation, "field 'btnOrientation'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llOrientation, "field 'llOrientation' and method 'onClick'");
    target.llOrientation = Utils.castView(view, R.id.llOrientation, "field 'llOrientation'", LinearLayout.class);
    viewLlOrientation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.btnSize = Utils.findRequiredViewAsType(source, R.id.btnSize, "field 'btnSize'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llSize, "field 'llSize' and method 'onClick'");
    target.llSize = Utils.castView(view, R.id.llSize, "field 'llSize'", LinearLayout.class);
    viewLlSize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ivCamera's clicks go to the shared onClick like the others, so debouncing also applies to a
    // fast double press on it.
    view = Utils.findRequiredView(source, R.id.ivCamera, "field 'ivCamera' and method 'onClick'");
    target.ivCamera = Utils.castView(view, R.id.ivCamera, "field 'ivCamera'", ImageView.class);
    viewIvCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Display-only views such as this one get neither a listener nor a private reference here;
    // unbind only clears their activity field.
    target.llCamera = Utils.findRequiredViewAsType(source, R.id.llCamera, "field 'llCamera'", LinearLayout.class);
    // Each batch/single option pairs an image, bound for display only, with a layout that carries
    // the click listener.
    target.ivBatchBefore = Utils.findRequiredViewAsType(source, R.id.ivBatchBefore, "field 'ivBatchBefore'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llBatchBefore, "field 'llBatchBefore' and method 'onClick'");
    target.llBatchBefore = Utils.castView(view, R.id.llBatchBefore, "field 'llBatchBefore'", LinearLayout.class);
    viewLlBatchBefore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivBatchAfter = Utils.findRequiredViewAsType(source, R.id.ivBatchAfter, "field 'ivBatchAfter'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llBatchAfter, "field 'llBatchAfter' and method 'onClick'");
    target.llBatchAfter = Utils.castView(view, R.id.llBatchAfter, "field 'llBatchAfter'", LinearLayout.class);
    viewLlBatchAfter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivSingleBefore = Utils.findRequiredViewAsType(source, R.id.ivSingleBefore, "field 'ivSingleBefore'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llSingleBefore, "field 'llSingleBefore' and method 'onClick'");
    target.llSingleBefore = Utils.castView(view, R.id.llSingleBefore, "field 'llSingleBefore'", LinearLayout.class);
    viewLlSingleBefore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivSingleAfter = Utils.findRequiredViewAsType(source, R.id.ivSingleAfter, "field 'ivSingleAfter'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llSingleAfter, "field 'llSingleAfter' and method 'onClick'");
    target.llSingleAfter = Utils.castView(view, R.id.llSingleAfter, "field 'llSingleAfter'", LinearLayout.class);
    viewLlSingleAfter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llExtraSettings = Utils.findRequiredViewAsType(source, R.id.llExtraSettings, "field 'llExtraSettings'", LinearLayout.class);
    // Looked up without a type, so the activity field receives a plain View with no cast check.
    target.pictureCountBgV = Utils.findRequiredView(source, R.id.pictureCountBgV, "field 'pictureCountBgV'");
    target.pictureCountTV = Utils.findRequiredViewAsType(source, R.id.pictureCountTV, "field 'pictureCountTV'", CustomTextView.class);
    // The ViewStub is stored before inflation; inflating a ViewStub removes it from its parent, so
    // afterwards this field refers to a detached stub.
    target.stubCalibrateview = Utils.findRequiredViewAsType(source, R.id.stub_calibrateview, "field 'stubCalibrateview'", ViewStub.class);
    // The flash choices llFlashAuto, llFlashOn, llFlashOff and llTorch each get their own
    // listener, and all of them forward to onClick.
    view = Utils.findRequiredView(source, R.id.llFlashAuto, "field 'llFlashAuto' and method 'onClick'");
    target.llFlashAuto = Utils.castView(view, R.id.llFlashAuto, "field 'llFlashAuto'", LinearLayout.class);
    viewLlFlashAuto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llFlashOn, "field 'llFlashOn' and method 'onClick'");
    target.llFlashOn = Utils.castView(view, R.id.llFlashOn, "field 'llFlashOn'", LinearLayout.class);
    viewLlFlashOn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llFlashOff, "field 'llFlashOff' and method 'onClick'");
    target.llFlashOff = Utils.castView(view, R.id.llFlashOff, "field 'llFlashOff'", LinearLayout.class);
    viewLlFlashOff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llTorch, "field 'llTorch' and method 'onClick'");
    target.llTorch = Utils.castView(view, R.id.llTorch, "field 'llTorch'", LinearLayout.class);
    viewLlTorch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The id is spelled llOrientaionAuto in both the resource and the activity field, so both must
    // be renamed together.
    view = Utils.findRequiredView(source, R.id.llOrientaionAuto, "field 'llOrientaionAuto' and method 'onClick'");
    target.llOrientaionAuto = Utils.castView(view, R.id.llOrientaionAuto, "field 'llOrientaionAuto'", LinearLayout.class);
    viewLlOrientaionAuto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llHorizontal, "field 'llHorizontal' and method 'onClick'");
    target.llHorizontal = Utils.castView(view, R.id.llHorizontal, "field 'llHorizontal'", LinearLayout.class);
    viewLlHorizontal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These settings containers and text labels receive no clicks here; the activity can only
    // show, hide or restyle them through the fields.
    target.llFlashSettings = Utils.findRequiredViewAsType(source, R.id.llFlashSettings, "field 'llFlashSettings'", LinearLayout.class);
    target.llOrientationSettings = Utils.findRequiredViewAsType(source, R.id.llOrientationSettings, "field 'llOrientationSettings'", LinearLayout.class);
    target.tvFlashAuto = Utils.findRequiredViewAsType(source, R.id.tvFlashAuto, "field 'tvFlashAuto'", CustomTextView.class);
    target.tvFlashOn = Utils.findRequiredViewAsType(source, R.id.tvFlashOn, "field 'tvFlashOn'", CustomTextView.class);
    target.tvFlashOff = Utils.findRequiredViewAsType(source, R.id.tvFlashOff, "field 'tvFlashOff'", CustomTextView.class);
    target.tvFlashTorch = Utils.findRequiredViewAsType(source, R.id.tvFlashTorch, "field 'tvFlashTorch'", CustomTextView.class);
    target.tvOrientationAuto = Utils.findRequiredViewAsType(source, R.id.tvOrientationAuto, "field 'tvOrientationAuto'", CustomTextView.class);
    target.tvOrientationHorizontal = Utils.findRequiredViewAsType(source, R.id.tvOrientationHorizontal, "field 'tvOrientationHorizontal'", CustomTextView.class);
    target.tvOrientationVertical = Utils.findRequiredViewAsType(source, R.id.tvOrientationVertical, "field 'tvOrientationVertical'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.ivImageNext, "field 'ivImageNext' and method 'onClick'");
    // Cast to CircleImageView, so the layout's view with this id must be that class or a subclass
    // of it.
    target.ivImageNext = Utils.castView(view, R.id.ivImageNext, "field 'ivImageNext'", CircleImageView.class);
    viewIvImageNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivPicture = Utils.findRequiredViewAsType(source, R.id.ivPicture, "field 'ivPicture'", CircleImageView.class);
    target.picker = Utils.findRequiredViewAsType(source, R.id.picker, "field 'picker'", HorizontalPicker.class);
    target.rlCameraView = Utils.findRequiredViewAsType(source, R.id.rlCameraView, "field 'rlCameraView'", RelativeLayout.class);
    target.rlQrCodeView = Utils.findRequiredViewAsType(source, R.id.rlQrCodeView, "field 'rlQrCodeView'", RelativeLayout.class);
    target.rlIdCardView = Utils.findRequiredViewAsType(source, R.id.rlIdCardView, "field 'rlIdCardView'", RelativeLayout.class);
    // preview is typed as CameraSourcePreview from the barcode camera package, unlike texture
    // above.
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", CameraSourcePreview.class);
    target.tvBarcodeResult = Utils.findRequiredViewAsType(source, R.id.tvBarcodeResult, "field 'tvBarcodeResult'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", CustomTextView.class);
    target.tvCopy = Utils.findRequiredViewAsType(source, R.id.tvCopy, "field 'tvCopy'", CustomTextView.class);
    target.llSingleBatchMode = Utils.findRequiredViewAsType(source, R.id.llSingleBatchMode, "field 'llSingleBatchMode'", LinearLayout.class);
    target.rlQrCodeHint = Utils.findRequiredViewAsType(source, R.id.rlQrCodeHint, "field 'rlQrCodeHint'", RelativeLayout.class);
    // ivFlashQR gets its own listener, separate from the llFlash group above, and also forwards to
    // the shared onClick.
    view = Utils.findRequiredView(source, R.id.ivFlashQR, "field 'ivFlashQR' and method 'onClick'");
    target.ivFlashQR = Utils.castView(view, R.id.ivFlashQR, "field 'ivFlashQR'", ImageView.class);
    viewIvFlashQR = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivFlashIndicator = Utils.findRequiredViewAsType(source, R.id.ivFlashIndicator, "field 'ivFlashIndicator'", ImageView.class);
    // The description mentions only the method because CameraActivity has no field for llVertical;
    // the view is bound solely for its click.
    view = Utils.findRequiredView(source, R.id.llVertical, "method 'onClick'");
    viewLlVertical = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block the activity no longer holds its views, and any activity code that runs
    // after unbind sees null in every field bound above.
    target.texture = null;
    target.tvCameraPermissionNotAvailable = null;
    target.llNoPermission = null;
    target.btnPermission = null;
    target.rlMain = null;
    target.flCapturedImages = null;
    target.ivGrid = null;
    target.llgrid = null;
    target.llFlash = null;
    target.btnOrientation = null;
    target.llOrientation = null;
    target.btnSize = null;
    target.llSize = null;
    target.ivCamera = null;
    target.llCamera = null;
    target.ivBatchBefore = null;
    target.llBatchBefore = null;
    target.ivBatchAfter = null;
    target.llBatchAfter = null;
    target.ivSingleBefore = null;
    target.llSingleBefore = null;
    target.ivSingleAfter = null;
    target.llSingleAfter = null;
    target.llExtraSettings = null;
    target.pictureCountBgV = null;
    target.pictureCountTV = null;
    target.stubCalibrateview = null;
    target.llFlashAuto = null;
    target.llFlashOn = null;
    target.llFlashOff = null;
    target.llTorch = null;
    target.llOrientaionAuto = null;
    target.llHorizontal = null;
    target.llFlashSettings = null;
    target.llOrientationSettings = null;
    target.tvFlashAuto = null;
    target.tvFlashOn = null;
    target.tvFlashOff = null;
    target.tvFlashTorch = null;
    target.tvOrientationAuto = null;
    target.tvOrientationHorizontal = null;
    target.tvOrientationVertical = null;
    target.ivImageNext = null;
    target.ivPicture = null;
    target.picker = null;
    target.rlCameraView = null;
    target.rlQrCodeView = null;
    target.rlIdCardView = null;
    target.preview = null;
    target.tvBarcodeResult = null;
    target.tvCancel = null;
    target.tvCopy = null;
    target.llSingleBatchMode = null;
    target.rlQrCodeHint = null;
    target.ivFlashQR = null;
    target.ivFlashIndicator = null;

    // The listeners captured the activity directly, so detaching each one stops a view that
    // outlives the activity from still calling onClick on it.
    viewBtnPermission.setOnClickListener(null);
    viewBtnPermission = null;
    viewFlCapturedImages.setOnClickListener(null);
    viewFlCapturedImages = null;
    viewLlgrid.setOnClickListener(null);
    viewLlgrid = null;
    viewLlFlash.setOnClickListener(null);
    viewLlFlash = null;
    viewLlOrientation.setOnClickListener(null);
    viewLlOrientation = null;
    viewLlSize.setOnClickListener(null);
    viewLlSize = null;
    viewIvCamera.setOnClickListener(null);
    viewIvCamera = null;
    viewLlBatchBefore.setOnClickListener(null);
    viewLlBatchBefore = null;
    viewLlBatchAfter.setOnClickListener(null);
    viewLlBatchAfter = null;
    viewLlSingleBefore.setOnClickListener(null);
    viewLlSingleBefore = null;
    viewLlSingleAfter.setOnClickListener(null);
    viewLlSingleAfter = null;
    viewLlFlashAuto.setOnClickListener(null);
    viewLlFlashAuto = null;
    viewLlFlashOn.setOnClickListener(null);
    viewLlFlashOn = null;
    viewLlFlashOff.setOnClickListener(null);
    viewLlFlashOff = null;
    viewLlTorch.setOnClickListener(null);
    viewLlTorch = null;
    viewLlOrientaionAuto.setOnClickListener(null);
    viewLlOrientaionAuto = null;
    viewLlHorizontal.setOnClickListener(null);
    viewLlHorizontal = null;
    viewIvImageNext.setOnClickListener(null);
    viewIvImageNext = null;
    viewIvFlashQR.setOnClickListener(null);
    viewIvFlashQR = null;
    // llVertical had no activity field, so this is the only cleanup it gets.
    viewLlVertical.setOnClickListener(null);
    viewLlVertical = null;
  }
}
