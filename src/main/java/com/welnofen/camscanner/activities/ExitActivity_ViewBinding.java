/*
 * Connects ExitActivity to its inflated layout. The constructor looks up every required view by id
 * in the source view, casts it to the field's widget type and stores it on the activity. For the
 * seven clickable views it also keeps its own reference and installs a listener that forwards
 * clicks to the activity's onViewClicked. unbind reverses this by nulling the activity's fields
 * and detaching those listeners, so it belongs after the constructor and before the views are
 * discarded; a second call throws.
 */
package com.welnofen.camscanner.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnofen.camscanner.R;

public class ExitActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields get filled; unbind sets this to null, which is how a repeated unbind
     * is detected.
     */
    private ExitActivity target;
    /**
     * The clickable views are held here, apart from the activity's fields, so unbind can still
     * remove their listeners after those fields have been nulled.
     */
    private View viewBtnYes;
    private View viewBtnNo;
    private View viewRlPolicy;
    private View viewLlAds1;
    private View viewLlAds2;
    private View viewLlAds3;
    private View viewLlAds4;

    /**
     * Runs on the UI thread. Every lookup is required, so a layout missing any of these ids makes
     * construction fail with the description string naming the field and method; the lookup order
     * only decides which missing id is reported first.
     */
    @UiThread
    public ExitActivity_ViewBinding(final ExitActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView followed by castView, rather than findRequiredViewAsType, because the
        // raw view is also needed to keep a reference and attach a listener.
        view = Utils.findRequiredView(source, R.id.btnYes, "field 'btnYes' and method 'onViewClicked'");
        target.btnYes = Utils.castView(view, R.id.btnYes, "field 'btnYes'", AppCompatButton.class);
        this.viewBtnYes = view;
        // The debouncing listener suppresses a rapid repeat click, so a double tap on Yes or No
        // reaches onViewClicked once; all seven listeners share that one handler, which receives
        // the clicked view to tell them apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnNo, "field 'btnNo' and method 'onViewClicked'");
        target.btnNo = Utils.castView(view, R.id.btnNo, "field 'btnNo'", AppCompatButton.class);
        this.viewBtnNo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without click handling are bound with findRequiredViewAsType, which looks up and
        // casts in one step and keeps no local reference.
        target.rlContent = Utils.findRequiredViewAsType(source, R.id.rlContent, "field 'rlContent'", RelativeLayout.class);
        target.rlExitActivityRoot = Utils.findRequiredViewAsType(source, R.id.rlExitActivityRoot, "field 'rlExitActivityRoot'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.rlPolicy, "field 'rlpolicy' and method 'onViewClicked'");
        target.rlpolicy = Utils.castView(view, R.id.rlPolicy, "field 'rlpolicy'", RelativeLayout.class);
        this.viewRlPolicy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Each ad slot is an image, a label and a LinearLayout container; only the container gets
        // a click listener.
        target.ivAds1 = Utils.findRequiredViewAsType(source, R.id.ivAds1, "field 'ivAds1'", ImageView.class);
        target.tvAds1 = Utils.findRequiredViewAsType(source, R.id.tvAds1, "field 'tvAds1'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llAds1, "field 'llAds1' and method 'onViewClicked'");
        target.llAds1 = Utils.castView(view, R.id.llAds1, "field 'llAds1'", LinearLayout.class);
        this.viewLlAds1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivAds2 = Utils.findRequiredViewAsType(source, R.id.ivAds2, "field 'ivAds2'", ImageView.class);
        target.tvAds2 = Utils.findRequiredViewAsType(source, R.id.tvAds2, "field 'tvAds2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llAds2, "field 'llAds2' and method 'onViewClicked'");
        target.llAds2 = Utils.castView(view, R.id.llAds2, "field 'llAds2'", LinearLayout.class);
        this.viewLlAds2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llHorizontal1 = Utils.findRequiredViewAsType(source, R.id.llHorizontal1, "field 'llHorizontal1'", LinearLayout.class);
        target.ivAds3 = Utils.findRequiredViewAsType(source, R.id.ivAds3, "field 'ivAds3'", ImageView.class);
        target.tvAds3 = Utils.findRequiredViewAsType(source, R.id.tvAds3, "field 'tvAds3'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llAds3, "field 'llAds3' and method 'onViewClicked'");
        target.llAds3 = Utils.castView(view, R.id.llAds3, "field 'llAds3'", LinearLayout.class);
        this.viewLlAds3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivAds4 = Utils.findRequiredViewAsType(source, R.id.ivAds4, "field 'ivAds4'", ImageView.class);
        target.tvAds4 = Utils.findRequiredViewAsType(source, R.id.tvAds4, "field 'tvAds4'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llAds4, "field 'llAds4' and method 'onViewClicked'");
        target.llAds4 = Utils.castView(view, R.id.llAds4, "field 'llAds4'", LinearLayout.class);
        this.viewLlAds4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llHorizontal2 = Utils.findRequiredViewAsType(source, R.id.llHorizontal2, "field 'llHorizontal2'", LinearLayout.class);
        target.rlAdLayout = Utils.findRequiredViewAsType(source, R.id.rlAdLayout, "field 'rlAdLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be cleared first and any later call sees null.
        ExitActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.btnYes = null;
            target.btnNo = null;
            target.rlContent = null;
            target.rlExitActivityRoot = null;
            target.rlpolicy = null;
            target.ivAds1 = null;
            target.tvAds1 = null;
            target.llAds1 = null;
            target.ivAds2 = null;
            target.tvAds2 = null;
            target.llAds2 = null;
            target.llHorizontal1 = null;
            target.ivAds3 = null;
            target.tvAds3 = null;
            target.llAds3 = null;
            target.ivAds4 = null;
            target.tvAds4 = null;
            target.llAds4 = null;
            target.llHorizontal2 = null;
            target.rlAdLayout = null;
            // Listeners are removed through the held views because the target's fields were just
            // nulled; clearing them also drops the anonymous listeners' references to the
            // activity.
            this.viewBtnYes.setOnClickListener(null);
            this.viewBtnYes = null;
            this.viewBtnNo.setOnClickListener(null);
            this.viewBtnNo = null;
            this.viewRlPolicy.setOnClickListener(null);
            this.viewRlPolicy = null;
            this.viewLlAds1.setOnClickListener(null);
            this.viewLlAds1 = null;
            this.viewLlAds2.setOnClickListener(null);
            this.viewLlAds2 = null;
            this.viewLlAds3.setOnClickListener(null);
            this.viewLlAds3 = null;
            this.viewLlAds4.setOnClickListener(null);
            this.viewLlAds4 = null;
            return;
        }
        // Reached only when target is already null, meaning unbind ran before.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
