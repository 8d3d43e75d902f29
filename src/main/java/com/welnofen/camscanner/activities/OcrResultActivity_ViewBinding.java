/*
 * Binds OcrResultActivity's fields to views found by id in a source view, and sends clicks on the
 * back and share views to the activity's onClick. The constructor does all binding at once. unbind
 * clears every field and both listeners, and may be called only once.
 */
package com.welnofen.camscanner.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnofen.camscanner.R;
import com.welnofen.camscanner.utils.view.CustomTextView;

public class OcrResultActivity_ViewBinding implements Unbinder {
  private OcrResultActivity activity;

  /**
   * Kept only so unbind can detach their click listeners.
   */
  private View ivBackView;
  private View shareView;

  @UiThread
  public OcrResultActivity_ViewBinding(OcrResultActivity activity, View source) {
    this.activity = activity;

    View view;
    // findRequiredView throws when the id is missing from the layout, so the layout must contain
    // every bound id.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    activity.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a fast
    // double tap triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    activity.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", CustomTextView.class);
    activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    activity.tvOcrScanResult = Utils.findRequiredViewAsType(source, R.id.tvOcrScanResult, "field 'tvOcrScanResult'", CustomTextView.class);
    activity.rlMainContentView = Utils.findRequiredViewAsType(source, R.id.rlMainContentView, "field 'rlMainContentView'", RelativeLayout.class);
    activity.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iBtnShare, "field 'iBtnShare' and method 'onClick'");
    activity.iBtnShare = Utils.castView(view, R.id.iBtnShare, "field 'iBtnShare'", ImageButton.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OcrResultActivity activity = this.activity;
    // The activity reference is nulled on the first call, so a second unbind throws here.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.ivBack = null;
    activity.tvToolbarTitle = null;
    activity.toolbar = null;
    activity.tvOcrScanResult = null;
    activity.rlMainContentView = null;
    activity.rlAds = null;
    activity.iBtnShare = null;

    // Removing the listeners stops the views from keeping the unbound activity reachable through
    // the anonymous listener classes.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
