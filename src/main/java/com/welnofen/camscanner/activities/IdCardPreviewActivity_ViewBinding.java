/*
 * Connects the layout's views to IdCardPreviewActivity's fields and routes taps on back, save and
 * share to its onClick; unbind clears all of this again. The constructor must run on the UI thread
 * once the layout exists, and unbind may run only once.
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

public class IdCardPreviewActivity_ViewBinding implements Unbinder {
  private IdCardPreviewActivity target;

  /**
   * The three clickable views are kept here so unbind can detach their listeners after the
   * activity's fields are cleared.
   */
  private View shareView;

  private View saveView;

  private View backView;

  @UiThread
  public IdCardPreviewActivity_ViewBinding(IdCardPreviewActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener drops extra taps arriving in quick succession, so a double tap
    // does not, for example, start two PDF builds.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.iBtnSave, "field 'iBtnSave' and method 'onClick'");
    target.iBtnSave = Utils.castView(view, R.id.iBtnSave, "field 'iBtnSave'", ImageView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivIdFirstImage = Utils.findRequiredViewAsType(source, R.id.ivIdFirstImage, "field 'ivIdFirstImage'", ImageView.class);
    target.ivIdSecondImage = Utils.findRequiredViewAsType(source, R.id.ivIdSecondImage, "field 'ivIdSecondImage'", ImageView.class);
    target.llMainContentView = Utils.findRequiredViewAsType(source, R.id.llMainContentView, "field 'llMainContentView'", LinearLayout.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iBtnShare, "field 'iBtnShare' and method 'onClick'");
    target.iBtnShare = Utils.castView(view, R.id.iBtnShare, "field 'iBtnShare'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Clearing target first makes a second call throw; nulling the fields and listeners stops the
   * views and the activity from referencing each other.
   */
  @Override
  @CallSuper
  public void unbind() {
    IdCardPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvToolbarTitle = null;
    target.iBtnSave = null;
    target.toolbar = null;
    target.ivIdFirstImage = null;
    target.ivIdSecondImage = null;
    target.llMainContentView = null;
    target.rlAds = null;
    target.iBtnShare = null;

    backView.setOnClickListener(null);
    backView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
