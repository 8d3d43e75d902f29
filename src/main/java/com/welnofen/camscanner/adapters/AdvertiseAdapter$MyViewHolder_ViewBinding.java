/*
 * Links the three views of an advertisement row to the matching fields of
 * AdvertiseAdapter.MyViewHolder, then detaches them. The constructor finds each view by id inside
 * the row, checks its type and stores it on the holder, and unbind nulls the same fields.
 */
package com.welnofen.camscanner.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnofen.camscanner.R;

public class AdvertiseAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private AdvertiseAdapter.MyViewHolder target;

  @UiThread
  public AdvertiseAdapter$MyViewHolder_ViewBinding(AdvertiseAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so a row
    // layout lacking any of these views fails when the holder is created.
    target.ivAdvAppIcon = Utils.findRequiredViewAsType(source, R.id.ivAdvAppIcon, "field 'ivAdvAppIcon'", AppCompatImageView.class);
    target.tvAdvAppName = Utils.findRequiredViewAsType(source, R.id.tvAdvAppName, "field 'tvAdvAppName'", AppCompatTextView.class);
    target.rlAppAdv = Utils.findRequiredViewAsType(source, R.id.rlAppAdv, "field 'rlAppAdv'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvertiseAdapter.MyViewHolder target = this.target;
    // Clearing target on the first call makes any second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAdvAppIcon = null;
    target.tvAdvAppName = null;
    target.rlAppAdv = null;
  }
}
