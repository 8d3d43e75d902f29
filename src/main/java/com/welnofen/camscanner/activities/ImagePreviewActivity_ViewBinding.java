/*
 * Wires ImagePreviewActivity to its layout through ButterKnife. The constructor finds each
 * required view, casts it to the field's type and assigns it, and gives ten clickable views a
 * debouncing listener that forwards to target.onClick. Share, rename, OCR and delete each appear
 * twice, as an ll* layout and an iv* icon. Both forward to the same onClick, so the activity must
 * handle both view ids. unbind undoes the constructor once: it clears the fields, detaches the
 * listeners and forgets the target.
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
import com.welnofen.camscanner.utils.view.HackyViewPager;

/**
 * Links ImagePreviewActivity's fields to views in its layout; every clickable view calls onClick(v).
 */
public class ImagePreviewActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor; null afterwards marks the bindings as cleared.
   */
  private ImagePreviewActivity target;

  /**
   * Each view* field keeps a clickable view only so unbind can detach its listener.
   */
  private View viewLlShare;

  private View viewLlRename;

  private View viewLlOcr;

  private View viewLlDelete;

  private View viewIvShare;

  private View viewIvBack;

  private View viewIvDelete;

  private View viewIvOcr;

  private View viewIvRename;

  private View viewIvEdit;

  /**
   * Must run on the main thread; findRequiredView throws with the field's description if an id is
   * absent, and castView throws if the found view has another type.
   */
  @UiThread
  public ImagePreviewActivity_ViewBinding(final ImagePreviewActivity target, View source) {
    this.target = target;

    // Holds each clickable view between lookup, cast, saving for unbind and attaching the
    // listener.
    View view;
    target.rlNormalOptions = Utils.findRequiredViewAsType(source, R.id.rlNormalOptions, "field 'rlNormalOptions'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.llShare, "field 'llShare' and method 'onClick'");
    target.llShare = Utils.castView(view, R.id.llShare, "field 'llShare'", LinearLayout.class);
    viewLlShare = view;
    // ButterKnife's debouncing listener lets only the first of near-simultaneous clicks through,
    // shared across all views bound this way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onClick gets the tapped view, so it must tell the ten views apart by v.getId().
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llRename, "field 'llRename' and method 'onClick'");
    target.llRename = Utils.castView(view, R.id.llRename, "field 'llRename'", LinearLayout.class);
    viewLlRename = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llOcr, "field 'llOcr' and method 'onClick'");
    target.llOcr = Utils.castView(view, R.id.llOcr, "field 'llOcr'", LinearLayout.class);
    viewLlOcr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDelete, "field 'llDelete' and method 'onClick'");
    target.llDelete = Utils.castView(view, R.id.llDelete, "field 'llDelete'", LinearLayout.class);
    viewLlDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The toolbar is only bound here; binding it does not make it the action bar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvToolbarText = Utils.findRequiredViewAsType(source, R.id.tvToolbarText, "field 'tvToolbarText'", CustomTextView.class);
    // The pager and bottom toolbar are bound without listeners; only their references are set.
    target.documentPager = Utils.findRequiredViewAsType(source, R.id.document_pager, "field 'documentPager'", HackyViewPager.class);
    target.toolbarBottom = Utils.findRequiredViewAsType(source, R.id.toolbar_bottom, "field 'toolbarBottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", ImageView.class);
    viewIvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ivBack is bound like any other button, so going back happens only if the activity's onClick
    // handles its id.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlMainContentView = Utils.findRequiredViewAsType(source, R.id.rlMainContentView, "field 'rlMainContentView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onClick'");
    target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    viewIvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivOcr, "field 'ivOcr' and method 'onClick'");
    target.ivOcr = Utils.castView(view, R.id.ivOcr, "field 'ivOcr'", ImageView.class);
    viewIvOcr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRename, "field 'ivRename' and method 'onClick'");
    target.ivRename = Utils.castView(view, R.id.ivRename, "field 'ivRename'", ImageView.class);
    viewIvRename = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivEdit, "field 'ivEdit' and method 'onClick'");
    target.ivEdit = Utils.castView(view, R.id.ivEdit, "field 'ivEdit'", ImageView.class);
    viewIvEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Subclasses overriding unbind must call this one, as CallSuper requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    ImagePreviewActivity target = this.target;
    // Calling unbind twice throws rather than silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's bound fields are null, so any code touching them later fails.
    target.rlNormalOptions = null;
    target.llShare = null;
    target.llRename = null;
    target.llOcr = null;
    target.llDelete = null;
    target.toolbar = null;
    target.tvToolbarText = null;
    target.documentPager = null;
    target.toolbarBottom = null;
    target.ivShare = null;
    target.ivBack = null;
    target.rlMainContentView = null;
    target.ivDelete = null;
    target.ivOcr = null;
    target.ivRename = null;
    target.ivEdit = null;

    // Detaching each listener stops clicks that arrive after unbind from calling onClick on the
    // cleared activity.
    viewLlShare.setOnClickListener(null);
    viewLlShare = null;
    viewLlRename.setOnClickListener(null);
    viewLlRename = null;
    viewLlOcr.setOnClickListener(null);
    viewLlOcr = null;
    viewLlDelete.setOnClickListener(null);
    viewLlDelete = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;
    viewIvOcr.setOnClickListener(null);
    viewIvOcr = null;
    viewIvRename.setOnClickListener(null);
    viewIvRename = null;
    viewIvEdit.setOnClickListener(null);
    viewIvEdit = null;
  }
}
