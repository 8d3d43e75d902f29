/*
 * Connects QrCodeResultActivity's @BindView fields and its onClick handler to the inflated layout.
 * The constructor looks up each required view by id in source, casts it to the field's type and
 * assigns it to the activity. It also routes the back, share and save views to onClick through
 * debouncing listeners. unbind, allowed only once, nulls those fields and removes the three
 * listeners.
 */
package com.welnofen.camscanner.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnofen.camscanner.R;
import com.welnofen.camscanner.utils.view.CustomTextView;

public class QrCodeResultActivity_ViewBinding implements Unbinder {
  private QrCodeResultActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners.
   */
  private View ivBackView;

  private View iBtnShareView;

  private View iBtnSaveView;

  @UiThread
  public QrCodeResultActivity_ViewBinding(final QrCodeResultActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // A debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap cannot run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", CustomTextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rlMainContentView = Utils.findRequiredViewAsType(source, R.id.rlMainContentView, "field 'rlMainContentView'", RelativeLayout.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iBtnShare, "field 'iBtnShare' and method 'onClick'");
    target.iBtnShare = Utils.castView(view, R.id.iBtnShare, "field 'iBtnShare'", ImageView.class);
    iBtnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iBtnSave, "field 'iBtnSave' and method 'onClick'");
    target.iBtnSave = Utils.castView(view, R.id.iBtnSave, "field 'iBtnSave'", ImageView.class);
    iBtnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivQrCodeImage = Utils.findRequiredViewAsType(source, R.id.ivQrCodeImage, "field 'ivQrCodeImage'", ImageView.class);
    target.llQrCodeData = Utils.findRequiredViewAsType(source, R.id.llQrCodeData, "field 'llQrCodeData'", LinearLayout.class);
    target.llData = Utils.findRequiredViewAsType(source, R.id.llData, "field 'llData'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QrCodeResultActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvToolbarTitle = null;
    target.toolbar = null;
    target.rlMainContentView = null;
    target.rlAds = null;
    target.iBtnShare = null;
    target.iBtnSave = null;
    target.ivQrCodeImage = null;
    target.llQrCodeData = null;
    target.llData = null;

    // Clearing the listeners stops these views from keeping a reference to the activity after
    // unbind.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    iBtnShareView.setOnClickListener(null);
    iBtnShareView = null;
    iBtnSaveView.setOnClickListener(null);
    iBtnSaveView = null;
  }
}
