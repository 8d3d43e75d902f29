/*
 * Links PrivacyPolicyActivity's wvPrivacy field to the WebView with id wvPrivacy on construction
 * and clears that field on unbind.
 */
package com.welnofen.camscanner.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnofen.camscanner.R;

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
  private PrivacyPolicyActivity activity;

  @UiThread
  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity activity, View source) {
    this.activity = activity;
    // Butterknife throws if the view is missing or of another type; the quoted field name goes
    // into that error message.
    activity.wvPrivacy = Utils.findRequiredViewAsType(source, R.id.wvPrivacy, "field 'wvPrivacy'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyPolicyActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the reference first makes a second unbind throw.
    this.activity = null;
    activity.wvPrivacy = null;
  }
}
