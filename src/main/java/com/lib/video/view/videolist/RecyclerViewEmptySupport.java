/*
 * Shows an attached empty view while the adapter has no items and hides it otherwise. One observer
 * object follows whichever adapter is current: setAdapter moves it from the old adapter to the new
 * one. Inserts, removals, full data changes, setAdapter and setEmptyView all re-run checkIfEmpty.
 * Notifications that keep the item count the same, such as range changes and moves, are not
 * overridden.
 */
package com.lib.video.view.videolist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表为空时显示空视图的 RecyclerView
 */
public class RecyclerViewEmptySupport extends RecyclerView {
    /**
     * Null until setEmptyView is called; while it is null, checkIfEmpty does nothing.
     */
    private View mEmptyView;

    private final AdapterDataObserver mEmptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public RecyclerViewEmptySupport(@NonNull Context context) {
        super(context);
    }

    public RecyclerViewEmptySupport(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewEmptySupport(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            // Detaches from the outgoing adapter so its later notifications no longer toggle this
            // view's empty view.
            old.unregisterAdapterDataObserver(mEmptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mEmptyObserver);
        }
        // Applies the state at once, so an adapter that already has zero items shows the empty
        // view without waiting for a notification.
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        checkIfEmpty();
    }

    private void checkIfEmpty() {
        if (mEmptyView != null) {
            // A missing adapter counts as empty. GONE rather than INVISIBLE means the hidden empty
            // view takes no layout space.
            boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
            mEmptyView.setVisibility(empty ? VISIBLE : GONE);
        }
    }
}
