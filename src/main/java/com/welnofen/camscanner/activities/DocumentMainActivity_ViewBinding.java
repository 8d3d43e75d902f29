/*
 * Wires DocumentMainActivity to its layout through ButterKnife. The constructor finds each
 * required view in source, casts it to the field's declared type and stores it on the activity.
 * For thirteen clickable views it also installs a debouncing listener that forwards to
 * target.onClick. References to those clickable views are kept in the view* fields so unbind can
 * detach their listeners later. unbind may run at most once and only after the constructor; it
 * clears the activity's fields, detaches every listener and drops its own references.
 */
package com.welnofen.camscanner.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnofen.camscanner.R;
import com.ogaclejapan.arclayout.ArcLayout;
import com.tuyenmonkey.mkloader.MKLoader;
import com.welnofen.camscanner.utils.view.CustomRecyclerView;
import com.welnofen.camscanner.utils.view.CustomTextView;

/**
 * Links DocumentMainActivity's fields to views in its layout; every clickable view calls onClick(v).
 */
public class DocumentMainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to mark the bindings as cleared.
   */
  private DocumentMainActivity target;

  /**
   * Each view* field holds a clickable view only so unbind can remove its listener; views without
   * a click handler need no such reference.
   */
  private View viewRlMainDocument;

  private View viewIvImage;

  private View viewIvDelete;

  private View viewIvShare;

  private View viewIvRename;

  private View viewIvLock;

  private View viewIvCamera;

  private View viewIvGallery;

  private View viewIvMore;

  private View viewIvSettings;

  private View viewIBtnBack;

  private View viewIvSearch;

  private View viewIvCancelSearch;

  /**
   * Must run on the main thread once the activity's layout is in place; the activity fields
   * written here cannot be private, since this class assigns them directly from the same package.
   */
  @UiThread
  public DocumentMainActivity_ViewBinding(final DocumentMainActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: found once, cast for the field, remembered for unbind and
    // given its listener.
    View view;
    // findRequiredView fails with an error carrying this description when the id is missing from
    // source, so a layout without this view breaks binding at once rather than leaving a null
    // field.
    view = Utils.findRequiredView(source, R.id.rlMainDocument, "field 'rlMainDocument' and method 'onClick'");
    // castView throws if the found view is not a RelativeLayout, naming the field in the message.
    target.rlMainDocument = Utils.castView(view, R.id.rlMainDocument, "field 'rlMainDocument'", RelativeLayout.class);
    viewRlMainDocument = view;
    // ButterKnife's debouncing listener lets only the first of clicks arriving together through,
    // shared across every view bound this way, so a double tap cannot run two actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every click goes to the same onClick with the tapped view, so the activity must tell the
        // thirteen views apart by v.getId().
        target.onClick(v);
      }
    });
    // Views with no click handler are found and cast in one step and need no stored reference.
    target.rvDocumentGridHome = Utils.findRequiredViewAsType(source, R.id.rvDocumentGridHome, "field 'rvDocumentGridHome'", CustomRecyclerView.class);
    target.rlEmptyDocGrid = Utils.findRequiredViewAsType(source, R.id.rlEmptyDocGrid, "field 'rlEmptyDocGrid'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivImage, "field 'ivImage' and method 'onClick'");
    target.ivImage = Utils.castView(view, R.id.ivImage, "field 'ivImage'", ImageView.class);
    viewIvImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The menu_layout and arc_layout ids map to camel-case field names; the description strings
    // use the field names, so error messages match the Java code.
    target.menuLayout = Utils.findRequiredViewAsType(source, R.id.menu_layout, "field 'menuLayout'", FrameLayout.class);
    target.llSelectionOptions = Utils.findRequiredViewAsType(source, R.id.llSelectionOptions, "field 'llSelectionOptions'", LinearLayout.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", MKLoader.class);
    target.arcLayout = Utils.findRequiredViewAsType(source, R.id.arc_layout, "field 'arcLayout'", ArcLayout.class);
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onClick'");
    target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    viewIvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", ImageView.class);
    viewIvShare = view;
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
    view = Utils.findRequiredView(source, R.id.ivLock, "field 'ivLock' and method 'onClick'");
    target.ivLock = Utils.castView(view, R.id.ivLock, "field 'ivLock'", ImageView.class);
    viewIvLock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCamera, "field 'ivCamera' and method 'onClick'");
    target.ivCamera = Utils.castView(view, R.id.ivCamera, "field 'ivCamera'", ImageView.class);
    viewIvCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGallery, "field 'ivGallery' and method 'onClick'");
    target.ivGallery = Utils.castView(view, R.id.ivGallery, "field 'ivGallery'", ImageView.class);
    viewIvGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMore, "field 'ivMore' and method 'onClick'");
    target.ivMore = Utils.castView(view, R.id.ivMore, "field 'ivMore'", ImageView.class);
    viewIvMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // editSearch is a SearchView with no listener set here, so its input must be handled by the
    // activity itself.
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.editSearch, "field 'editSearch'", SearchView.class);
    view = Utils.findRequiredView(source, R.id.ivSettings, "field 'ivSettings' and method 'onClick'");
    target.ivSettings = Utils.castView(view, R.id.ivSettings, "field 'ivSettings'", ImageView.class);
    viewIvSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // iBtnBack is an ImageButton, the only clickable view here not cast to ImageView or
    // RelativeLayout.
    view = Utils.findRequiredView(source, R.id.iBtnBack, "field 'iBtnBack' and method 'onClick'");
    target.iBtnBack = Utils.castView(view, R.id.iBtnBack, "field 'iBtnBack'", ImageButton.class);
    viewIBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'onClick'");
    target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
    viewIvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlSearchToolbar = Utils.findRequiredViewAsType(source, R.id.rlSearchToolbar, "field 'rlSearchToolbar'", RelativeLayout.class);
    target.rlNormalOptions = Utils.findRequiredViewAsType(source, R.id.rlNormalOptions, "field 'rlNormalOptions'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivCancelSearch, "field 'ivCancelSearch' and method 'onClick'");
    target.ivCancelSearch = Utils.castView(view, R.id.ivCancelSearch, "field 'ivCancelSearch'", ImageView.class);
    viewIvCancelSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Last binding; if any earlier lookup threw, the activity is left with only some fields set.
    target.tvToolbarText = Utils.findRequiredViewAsType(source, R.id.tvToolbarText, "field 'tvToolbarText'", CustomTextView.class);
  }

  /**
   * CallSuper requires any subclass override to call this, or the listeners stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    DocumentMainActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding is already marked unusable while the rest is torn
    // down.
    this.target = null;

    // Nulling the fields stops the activity from pointing at views after unbind; it must not use
    // them afterwards.
    target.rlMainDocument = null;
    target.rvDocumentGridHome = null;
    target.rlEmptyDocGrid = null;
    target.ivImage = null;
    target.menuLayout = null;
    target.llSelectionOptions = null;
    target.rlAds = null;
    target.progressBar = null;
    target.arcLayout = null;
    target.ivDelete = null;
    target.ivShare = null;
    target.ivRename = null;
    target.ivLock = null;
    target.ivCamera = null;
    target.ivGallery = null;
    target.ivMore = null;
    target.editSearch = null;
    target.ivSettings = null;
    target.iBtnBack = null;
    target.ivSearch = null;
    target.rlSearchToolbar = null;
    target.rlNormalOptions = null;
    target.ivCancelSearch = null;
    target.tvToolbarText = null;

    // Each stored view loses its listener, which would otherwise still call onClick on the
    // activity, and then the reference is dropped.
    viewRlMainDocument.setOnClickListener(null);
    viewRlMainDocument = null;
    viewIvImage.setOnClickListener(null);
    viewIvImage = null;
    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
    viewIvRename.setOnClickListener(null);
    viewIvRename = null;
    viewIvLock.setOnClickListener(null);
    viewIvLock = null;
    viewIvCamera.setOnClickListener(null);
    viewIvCamera = null;
    viewIvGallery.setOnClickListener(null);
    viewIvGallery = null;
    viewIvMore.setOnClickListener(null);
    viewIvMore = null;
    viewIvSettings.setOnClickListener(null);
    viewIvSettings = null;
    viewIBtnBack.setOnClickListener(null);
    viewIBtnBack = null;
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;
    viewIvCancelSearch.setOnClickListener(null);
    viewIvCancelSearch = null;
  }
}
