/*
 * Binds DocumentActivity's toolbar, document list, empty-state views, selection action bar and arc
 * menu to views looked up by id in a source view. Each clickable view is stored twice, once in the
 * target's field and once in a private field here, and gets a DebouncingOnClickListener that
 * forwards to target.onClick(v), so the activity tells the buttons apart by the view passed in.
 * Display-only views get just the field assignment. unbind clears every target field, then uses
 * the private copies to remove the listeners, and may run only once.
 */
package com.welnofen.camscanner.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnofen.camscanner.R;
import com.welnofen.camscanner.utils.view.CustomButton;
import com.welnofen.camscanner.utils.view.CustomRecyclerView;
import com.welnofen.camscanner.utils.view.CustomTextView;
import com.ogaclejapan.arclayout.ArcLayout;

public class DocumentActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; null here marks the binding as cleared.
   */
  private DocumentActivity target;

  /**
   * The sixteen view fields below mirror the clickable target fields, so unbind can still reach
   * those views after it has nulled the target's fields.
   */
  private View viewRlMainContentView;

  private View viewIvBack;

  private View viewIvPdfView;

  private View viewIvMoreOptions;

  private View viewIvShare;

  private View viewIvShareSelection;

  /**
   * For share selection, move, copy and delete, both the icon and its surrounding layout are
   * listened to, so a tap on either reaches onClick, each time with a different view.
   */
  private View viewLlShareSelected;

  private View viewIvMove;

  private View viewLlMove;

  private View viewIvCopy;

  private View viewLlCopy;

  private View viewIvDelete;

  private View viewLlDelete;

  private View viewIvImage;

  private View viewIvGallery;

  private View viewIvCamera;

  /**
   * Must run on the UI thread; findRequiredView and findRequiredViewAsType throw if an id is
   * missing from source, and the quoted text names the field, and the method where one is bound,
   * in that error.
   */
  @UiThread
  public DocumentActivity_ViewBinding(final DocumentActivity target, View source) {
    this.target = target;

    // view is reused for each clickable id: found once, cast into the target field, saved in its
    // private field, then given a listener.
    View view;
    // Display-only views are found and cast in a single step.
    target.tvDocumentName = Utils.findRequiredViewAsType(source, R.id.tvDocumentName, "field 'tvDocumentName'", CustomTextView.class);
    target.rlToolbarNormal = Utils.findRequiredViewAsType(source, R.id.rlToolbarNormal, "field 'rlToolbarNormal'", RelativeLayout.class);
    target.toolbarDocument = Utils.findRequiredViewAsType(source, R.id.toolbarDocument, "field 'toolbarDocument'", Toolbar.class);
    target.rvDocuments = Utils.findRequiredViewAsType(source, R.id.rvDocuments, "field 'rvDocuments'", CustomRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rlMainContentView, "field 'rlMainContentView' and method 'onClick'");
    target.rlMainContentView = Utils.castView(view, R.id.rlMainContentView, "field 'rlMainContentView'", RelativeLayout.class);
    viewRlMainContentView = view;
    // DebouncingOnClickListener drops clicks that arrive right after one it has just passed on, so
    // a quick double tap gives one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    // ivBack, ivPdfView and ivMoreOptions all forward to the same onClick, so the activity must
    // branch on the view's id.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPdfView, "field 'ivPdfView' and method 'onClick'");
    target.ivPdfView = Utils.castView(view, R.id.ivPdfView, "field 'ivPdfView'", ImageView.class);
    viewIvPdfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMoreOptions, "field 'ivMoreOptions' and method 'onClick'");
    target.ivMoreOptions = Utils.castView(view, R.id.ivMoreOptions, "field 'ivMoreOptions'", ImageView.class);
    viewIvMoreOptions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The empty-state views are bound without listeners; btnEmpty in particular gets no click
    // handling from this binding.
    target.ivEmptyImage = Utils.findRequiredViewAsType(source, R.id.ivEmptyImage, "field 'ivEmptyImage'", ImageView.class);
    target.tvEmptyTitle = Utils.findRequiredViewAsType(source, R.id.tvEmptyTitle, "field 'tvEmptyTitle'", CustomTextView.class);
    target.tvEmptyDescription = Utils.findRequiredViewAsType(source, R.id.tvEmptyDescription, "field 'tvEmptyDescription'", CustomTextView.class);
    target.btnEmpty = Utils.findRequiredViewAsType(source, R.id.btnEmpty, "field 'btnEmpty'", CustomButton.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    // ivShare is bound separately from ivShareSelection, so the two reach onClick as different
    // views.
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", ImageView.class);
    viewIvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ivShareSelection and llShareSelected form one pair; tvShareSelection between them only holds
    // a label and has no listener.
    view = Utils.findRequiredView(source, R.id.ivShareSelection, "field 'ivShareSelection' and method 'onClick'");
    target.ivShareSelection = Utils.castView(view, R.id.ivShareSelection, "field 'ivShareSelection'", ImageView.class);
    viewIvShareSelection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvShareSelection = Utils.findRequiredViewAsType(source, R.id.tvShareSelection, "field 'tvShareSelection'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.llShareSelected, "field 'llShareSelected' and method 'onClick'");
    target.llShareSelected = Utils.castView(view, R.id.llShareSelected, "field 'llShareSelected'", LinearLayout.class);
    viewLlShareSelected = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Move follows the same pattern: icon, label without a listener, then the clickable layout.
    view = Utils.findRequiredView(source, R.id.ivMove, "field 'ivMove' and method 'onClick'");
    target.ivMove = Utils.castView(view, R.id.ivMove, "field 'ivMove'", ImageView.class);
    viewIvMove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvMove = Utils.findRequiredViewAsType(source, R.id.tvMove, "field 'tvMove'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.llMove, "field 'llMove' and method 'onClick'");
    target.llMove = Utils.castView(view, R.id.llMove, "field 'llMove'", LinearLayout.class);
    viewLlMove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Copy repeats the icon, label and layout pattern.
    view = Utils.findRequiredView(source, R.id.ivCopy, "field 'ivCopy' and method 'onClick'");
    target.ivCopy = Utils.castView(view, R.id.ivCopy, "field 'ivCopy'", ImageView.class);
    viewIvCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCopy = Utils.findRequiredViewAsType(source, R.id.tvCopy, "field 'tvCopy'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.llCopy, "field 'llCopy' and method 'onClick'");
    target.llCopy = Utils.castView(view, R.id.llCopy, "field 'llCopy'", LinearLayout.class);
    viewLlCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Delete repeats the icon, label and layout pattern.
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onClick'");
    target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    viewIvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tvDelete, "field 'tvDelete'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.llDelete, "field 'llDelete' and method 'onClick'");
    target.llDelete = Utils.castView(view, R.id.llDelete, "field 'llDelete'", LinearLayout.class);
    viewLlDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // llSelectionOptions gets no listener; only its child icons and layouts are clickable here.
    target.llSelectionOptions = Utils.findRequiredViewAsType(source, R.id.llSelectionOptions, "field 'llSelectionOptions'", LinearLayout.class);
    // ivImage, ivGallery and ivCamera also forward to the shared onClick.
    view = Utils.findRequiredView(source, R.id.ivImage, "field 'ivImage' and method 'onClick'");
    target.ivImage = Utils.castView(view, R.id.ivImage, "field 'ivImage'", ImageView.class);
    viewIvImage = view;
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
    view = Utils.findRequiredView(source, R.id.ivCamera, "field 'ivCamera' and method 'onClick'");
    target.ivCamera = Utils.castView(view, R.id.ivCamera, "field 'ivCamera'", ImageView.class);
    viewIvCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // arcLayout and menuLayout are bound last and without listeners; their ids are arc_layout and
    // menu_layout, unlike the field names.
    target.arcLayout = Utils.findRequiredViewAsType(source, R.id.arc_layout, "field 'arcLayout'", ArcLayout.class);
    target.menuLayout = Utils.findRequiredViewAsType(source, R.id.menu_layout, "field 'menuLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local before nulling this.target lets the rest of unbind use the activity while
    // the binding already counts as cleared.
    DocumentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block, the activity's view fields are all null, so its code must not touch them
    // once unbind has run.
    target.tvDocumentName = null;
    target.rlToolbarNormal = null;
    target.toolbarDocument = null;
    target.rvDocuments = null;
    target.rlMainContentView = null;
    target.rlAds = null;
    target.ivBack = null;
    target.ivPdfView = null;
    target.ivMoreOptions = null;
    target.ivEmptyImage = null;
    target.tvEmptyTitle = null;
    target.tvEmptyDescription = null;
    target.btnEmpty = null;
    target.llEmptyViewMain = null;
    target.ivShare = null;
    target.ivShareSelection = null;
    target.tvShareSelection = null;
    target.llShareSelected = null;
    target.ivMove = null;
    target.tvMove = null;
    target.llMove = null;
    target.ivCopy = null;
    target.tvCopy = null;
    target.llCopy = null;
    target.ivDelete = null;
    target.tvDelete = null;
    target.llDelete = null;
    target.llSelectionOptions = null;
    target.ivImage = null;
    target.ivGallery = null;
    target.ivCamera = null;
    target.arcLayout = null;
    target.menuLayout = null;

    // Listeners are removed through the private copies because the target fields were nulled just
    // above; dropping these references also frees the views held by this binding.
    viewRlMainContentView.setOnClickListener(null);
    viewRlMainContentView = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvPdfView.setOnClickListener(null);
    viewIvPdfView = null;
    viewIvMoreOptions.setOnClickListener(null);
    viewIvMoreOptions = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
    viewIvShareSelection.setOnClickListener(null);
    viewIvShareSelection = null;
    viewLlShareSelected.setOnClickListener(null);
    viewLlShareSelected = null;
    viewIvMove.setOnClickListener(null);
    viewIvMove = null;
    viewLlMove.setOnClickListener(null);
    viewLlMove = null;
    viewIvCopy.setOnClickListener(null);
    viewIvCopy = null;
    viewLlCopy.setOnClickListener(null);
    viewLlCopy = null;
    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;
    viewLlDelete.setOnClickListener(null);
    viewLlDelete = null;
    viewIvImage.setOnClickListener(null);
    viewIvImage = null;
    viewIvGallery.setOnClickListener(null);
    viewIvGallery = null;
    // The last pair; after it, the binding holds no views and no target.
    viewIvCamera.setOnClickListener(null);
    viewIvCamera = null;
  }
}
