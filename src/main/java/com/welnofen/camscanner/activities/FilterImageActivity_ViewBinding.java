/*
 * Binds FilterImageActivity's fields to views of its layout and routes the back and save taps to
 * its onClick. The constructor resolves every required id in the source view and fails if one is
 * absent. It keeps the two clickable views so unbind can detach their listeners after nulling the
 * activity's fields; a second unbind throws.
 */
package com.welnofen.camscanner.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnofen.camscanner.R;
import com.welnofen.camscanner.utils.view.CustomTextView;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class FilterImageActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null marks the binding as already released.
     */
    private FilterImageActivity target;
    /**
     * Held apart from the activity's fields because unbind nulls those before removing the
     * listeners.
     */
    private View viewIvBack;
    private View viewIBtnSaveFilter;

    /**
     * Runs on the UI thread after the layout is inflated, since every id here is looked up as
     * required.
     */
    @UiThread
    public FilterImageActivity_ViewBinding(final FilterImageActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        this.viewIvBack = view;
        // Both listeners are debounced and call the same onClick, which tells back from save by
        // view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", CustomTextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.llAdjustBottom = Utils.findRequiredViewAsType(source, R.id.llAdjustBottom, "field 'llAdjustBottom'", LinearLayout.class);
        target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iBtnSaveFilter, "field 'iBtnSaveFilter' and method 'onClick'");
        target.iBtnSaveFilter = Utils.castView(view, R.id.iBtnSaveFilter, "field 'iBtnSaveFilter'", ImageButton.class);
        this.viewIBtnSaveFilter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The GPU view, seek bar and filter strip get no listeners here; FilterImageActivity
        // attaches its own seek bar listener and adds filter items to llImageFilter.
        target.givImageMain = Utils.findRequiredViewAsType(source, R.id.givImageMain, "field 'givImageMain'", GPUImageView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
        target.rlContentView = Utils.findRequiredViewAsType(source, R.id.rlContentView, "field 'rlContentView'", RelativeLayout.class);
        target.hsvImageFilter = Utils.findRequiredViewAsType(source, R.id.hsvImageFilter, "field 'hsvImageFilter'", HorizontalScrollView.class);
        target.llImageFilter = Utils.findRequiredViewAsType(source, R.id.llImageFilter, "field 'llImageFilter'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied locally so the field can be cleared before the activity's views are released.
        FilterImageActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.ivBack = null;
            target.tvToolbarTitle = null;
            target.toolbar = null;
            target.llAdjustBottom = null;
            target.rlAds = null;
            target.iBtnSaveFilter = null;
            target.givImageMain = null;
            target.seekBar = null;
            target.rlContentView = null;
            target.hsvImageFilter = null;
            target.llImageFilter = null;
            // Removing the listeners also drops the anonymous classes' references to the activity.
            this.viewIvBack.setOnClickListener(null);
            this.viewIvBack = null;
            this.viewIBtnSaveFilter.setOnClickListener(null);
            this.viewIBtnSaveFilter = null;
            return;
        }
        // Reached only on a repeated unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
