/*
 * Connects SettingsActivity's annotated fields and its onClick handler to the views of a given
 * layout, and later disconnects them. The constructor looks up each id in source, casts the view
 * to the field's type and stores it on the target. For every id in the @OnClick list, it also
 * keeps the view in a private field here and attaches a listener that forwards to target.onClick.
 * unbind reverses all of this: it clears the target's view fields, removes every listener and
 * drops its own references. It may be called only once per instance.
 */
package com.welnofen.camscanner.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnofen.camscanner.R;
import com.welnofen.camscanner.utils.view.CustomTextView;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * The activity receiving the views. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private SettingsActivity target;

  /**
   * Clickable views are kept in these fields only so unbind can remove their listeners later.
   * Views without a click handler need no such field.
   */
  private View ivBackView;

  private View tvEnhanceModeView;

  private View llEnhanceModeView;

  private View tvDocMgtView;

  private View llDocMgtView;

  private View tvPasswordProtectionView;

  private View llTurnOnOffPasswordView;

  private View tvRateAppView;

  private View tvShareAppView;

  private View tvPrivacyView;

  private View tvLicensesView;

  private View tvConsentView;

  private View tvInAppView;

  private View tvCheckUpdateView;

  /**
   * Must run on the UI thread. findRequiredView and findRequiredViewAsType throw
   * IllegalStateException carrying the given description when an id is missing from source, and
   * castView throws when the view is not of the expected class. So every id bound here must exist
   * in the layout with a matching type.
   */
  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    // One local is reused for each clickable view in turn. It is copied into its private field
    // before the next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks until its reset, posted to the
    // main thread after the first click, has run, so quick double taps reach onClick once. The
    // tapped view is passed through so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The toolbar title and toolbar are found and cast in one step because they take no click
    // listener.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", CustomTextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // tvEnhanceMode and llEnhanceMode share one onClick case, which opens the enhance-mode screen
    // for a result.
    view = Utils.findRequiredView(source, R.id.tvEnhanceMode, "field 'tvEnhanceMode' and method 'onClick'");
    target.tvEnhanceMode = Utils.castView(view, R.id.tvEnhanceMode, "field 'tvEnhanceMode'", CustomTextView.class);
    tvEnhanceModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llEnhanceMode, "field 'llEnhanceMode' and method 'onClick'");
    target.llEnhanceMode = Utils.castView(view, R.id.llEnhanceMode, "field 'llEnhanceMode'", LinearLayout.class);
    llEnhanceModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDocMgt, "field 'tvDocMgt' and method 'onClick'");
    target.tvDocMgt = Utils.castView(view, R.id.tvDocMgt, "field 'tvDocMgt'", CustomTextView.class);
    tvDocMgtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDocMgt, "field 'llDocMgt' and method 'onClick'");
    target.llDocMgt = Utils.castView(view, R.id.llDocMgt, "field 'llDocMgt'", LinearLayout.class);
    llDocMgtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tvPasswordProtection and llTurnOnOffPassword share the onClick case that either verifies the
    // stored password or sets a new one.
    view = Utils.findRequiredView(source, R.id.tvPasswordProtection, "field 'tvPasswordProtection' and method 'onClick'");
    target.tvPasswordProtection = Utils.castView(view, R.id.tvPasswordProtection, "field 'tvPasswordProtection'", CustomTextView.class);
    tvPasswordProtectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llTurnOnOffPassword, "field 'llTurnOnOffPassword' and method 'onClick'");
    target.llTurnOnOffPassword = Utils.castView(view, R.id.llTurnOnOffPassword, "field 'llTurnOnOffPassword'", LinearLayout.class);
    llTurnOnOffPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The activity only sets text or visibility on these views, so they get no listener. rlAds
    // receives the banner, and tvPasswordProtectionTitle gets its wording from
    // refreshPasswordState.
    target.llMainContentView = Utils.findRequiredViewAsType(source, R.id.llMainContentView, "field 'llMainContentView'", LinearLayout.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    target.tvPasswordProtectionTitle = Utils.findRequiredViewAsType(source, R.id.tvPasswordProtectionTitle, "field 'tvPasswordProtectionTitle'", CustomTextView.class);
    target.tvOcrLanguage = Utils.findRequiredViewAsType(source, R.id.tvOcrLanguage, "field 'tvOcrLanguage'", CustomTextView.class);
    target.llOcrLanguage = Utils.findRequiredViewAsType(source, R.id.llOcrLanguage, "field 'llOcrLanguage'", LinearLayout.class);
    // Each of the following text rows maps to its own onClick case: rate, share, privacy,
    // licenses, consent, in-app purchase and update check.
    view = Utils.findRequiredView(source, R.id.tvRateApp, "field 'tvRateApp' and method 'onClick'");
    target.tvRateApp = Utils.castView(view, R.id.tvRateApp, "field 'tvRateApp'", AppCompatTextView.class);
    tvRateAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvShareApp, "field 'tvShareApp' and method 'onClick'");
    target.tvShareApp = Utils.castView(view, R.id.tvShareApp, "field 'tvShareApp'", AppCompatTextView.class);
    tvShareAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The privacy row's case needs a network connection and is skipped while consent is loading.
    view = Utils.findRequiredView(source, R.id.tvPrivacy, "field 'tvPrivacy' and method 'onClick'");
    target.tvPrivacy = Utils.castView(view, R.id.tvPrivacy, "field 'tvPrivacy'", AppCompatTextView.class);
    tvPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLicenses, "field 'tvLicenses' and method 'onClick'");
    target.tvLicenses = Utils.castView(view, R.id.tvLicenses, "field 'tvLicenses'", AppCompatTextView.class);
    tvLicensesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The consent row's case depends on network state and the remove-ads flag, so a tap does
    // nothing once ads are removed.
    view = Utils.findRequiredView(source, R.id.tvConsent, "field 'tvConsent' and method 'onClick'");
    target.tvConsent = Utils.castView(view, R.id.tvConsent, "field 'tvConsent'", AppCompatTextView.class);
    tvConsentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The in-app row starts the purchase only when a network is available and shows the
    // no-internet dialog otherwise.
    view = Utils.findRequiredView(source, R.id.tvInApp, "field 'tvInApp' and method 'onClick'");
    target.tvInApp = Utils.castView(view, R.id.tvInApp, "field 'tvInApp'", AppCompatTextView.class);
    tvInAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCheckUpdate, "field 'tvCheckUpdate' and method 'onClick'");
    target.tvCheckUpdate = Utils.castView(view, R.id.tvCheckUpdate, "field 'tvCheckUpdate'", TextView.class);
    tvCheckUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two containers have their visibility changed by initialize and refreshAds, and carry
    // no listener themselves.
    target.lluserConsent = Utils.findRequiredViewAsType(source, R.id.lluserConsent, "field 'lluserConsent'", LinearLayout.class);
    target.lladdfree = Utils.findRequiredViewAsType(source, R.id.lladdfree, "field 'lladdfree'", LinearLayout.class);
  }

  /**
   * Subclasses overriding unbind must call this version. A second call finds target null and
   * throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call is rejected by the check above.
    this.target = null;

    // Nulls the same fields the constructor assigned, so the activity keeps no view references
    // afterwards and reads null from them.
    target.ivBack = null;
    target.tvToolbarTitle = null;
    target.toolbar = null;
    target.tvEnhanceMode = null;
    target.llEnhanceMode = null;
    target.tvDocMgt = null;
    target.llDocMgt = null;
    target.tvPasswordProtection = null;
    target.llTurnOnOffPassword = null;
    target.llMainContentView = null;
    target.rlAds = null;
    target.tvPasswordProtectionTitle = null;
    target.tvOcrLanguage = null;
    target.llOcrLanguage = null;
    target.tvRateApp = null;
    target.tvShareApp = null;
    target.tvPrivacy = null;
    target.tvLicenses = null;
    target.tvConsent = null;
    target.tvInApp = null;
    target.tvCheckUpdate = null;
    target.lluserConsent = null;
    target.lladdfree = null;

    // Each listener is removed before its private field is nulled, because the field is the only
    // reference this object holds to reach the view.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvEnhanceModeView.setOnClickListener(null);
    tvEnhanceModeView = null;
    llEnhanceModeView.setOnClickListener(null);
    llEnhanceModeView = null;
    tvDocMgtView.setOnClickListener(null);
    tvDocMgtView = null;
    llDocMgtView.setOnClickListener(null);
    llDocMgtView = null;
    tvPasswordProtectionView.setOnClickListener(null);
    tvPasswordProtectionView = null;
    llTurnOnOffPasswordView.setOnClickListener(null);
    llTurnOnOffPasswordView = null;
    tvRateAppView.setOnClickListener(null);
    tvRateAppView = null;
    tvShareAppView.setOnClickListener(null);
    tvShareAppView = null;
    tvPrivacyView.setOnClickListener(null);
    tvPrivacyView = null;
    tvLicensesView.setOnClickListener(null);
    tvLicensesView = null;
    tvConsentView.setOnClickListener(null);
    tvConsentView = null;
    tvInAppView.setOnClickListener(null);
    tvInAppView = null;
    tvCheckUpdateView.setOnClickListener(null);
    tvCheckUpdateView = null;
  }
}
