/*
 * Keeps a recycler view and a separate empty view in step, so exactly one of them is shown. An
 * observer registered on the current adapter re-checks the item count whenever items are added,
 * removed or fully changed. setEmptyData and setEmptyMessage fill the empty view's title,
 * description and progress bar. The adapter and the empty view may be set in either order, because
 * both setters end by calling updateEmptyView.
 */
package com.welnofen.camscanner.utils.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welnofen.camscanner.R;

/**
 * A recycler view that swaps itself for an empty view while its adapter holds no items. The empty
 * view may hold tvEmptyTitle, tvEmptyDescription and a pbEmpty progress bar.
 */
public class CustomRecyclerView extends RecyclerView {
    private View emptyView;

    /**
     * One observer instance is shared across adapters so it can be unregistered from the old
     * adapter when a new one is set. Range changes and moves keep the item count the same, so they
     * need no handling.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // The old adapter is unregistered before the swap so it stops toggling this view once
        // replaced. Setting a null adapter leaves the visibility as it was, because
        // updateEmptyView needs an adapter.
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    /**
     * Shows a message in the empty view, with its progress bar while something is still loading.
     */
    public void setEmptyData(String message, boolean isLoading) {
        // Does nothing until setEmptyView has been called. A title or progress view missing from
        // the empty layout is simply skipped.
        if (emptyView != null) {
            setText(R.id.tvEmptyTitle, message);
            View progress = emptyView.findViewById(R.id.pbEmpty);
            if (progress != null) {
                progress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void setEmptyMessage(String title, String message) {
        if (emptyView != null) {
            setText(R.id.tvEmptyTitle, title);
            setText(R.id.tvEmptyDescription, message);
        }
    }

    /**
     * Requires emptyView to be non-null; both callers check this first.
     */
    private void setText(int viewId, String text) {
        TextView textView = emptyView.findViewById(viewId);
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * With 0 items the empty view is VISIBLE and the list GONE; with 3 items it is the reverse. If
     * the empty view or the adapter is not set yet, nothing changes.
     */
    private void updateEmptyView() {
        if (emptyView != null && getAdapter() != null) {
            boolean isEmpty = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }
}
