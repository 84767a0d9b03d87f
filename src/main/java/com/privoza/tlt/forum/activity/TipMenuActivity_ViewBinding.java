/*
 * Binds the views of a layout tree to TipMenuActivity's fields, failing if any view is absent or
 * of the wrong type, and routes clicks on the search label to searchTip. unbind clears those
 * fields and the click listener, and it may run once only.
 */
package com.privoza.tlt.forum.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruffian.library.widget.REditText;
import com.privoza.tlt.R;

public class TipMenuActivity_ViewBinding implements Unbinder {
    private TipMenuActivity target;

    private View searchTipView;

    public TipMenuActivity_ViewBinding(TipMenuActivity target) {
        // An activity binds against its window's decor view as the root.
        this(target, target.getWindow().getDecorView());
    }

    public TipMenuActivity_ViewBinding(final TipMenuActivity target, View source) {
        this.target = target;

        target.mVerticalList = Utils.findRequiredViewAsType(source, R.id.vertical_list, "field 'mVerticalList'", RecyclerView.class);
        target.mContentList = Utils.findRequiredViewAsType(source, R.id.content_list, "field 'mContentList'", RecyclerView.class);
        target.etForumIndexSearch = Utils.findRequiredViewAsType(source, R.id.et_forum_index_search, "field 'etForumIndexSearch'", REditText.class);
        // One lookup serves both the field and the click handler, and the view is kept so unbind
        // can detach the listener.
        View view = Utils.findRequiredView(source, R.id.tv_search_tip, "field 'tvSearchTip' and method 'searchTip'");
        target.tvSearchTip = Utils.castView(view, R.id.tv_search_tip, "field 'tvSearchTip'", AppCompatTextView.class);
        searchTipView = view;
        // DebouncingOnClickListener drops clicks that come in rapid succession, so one tap starts
        // one search.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.searchTip();
            }
        });
        target.mSearchResultRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_search_tip, "field 'mSearchResultRecyclerView'", RecyclerView.class);
        target.linerContainer = Utils.findRequiredViewAsType(source, R.id.liner_container, "field 'linerContainer'", LinearLayoutCompat.class);
    }

    @Override
    public void unbind() {
        TipMenuActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVerticalList = null;
        target.mContentList = null;
        target.etForumIndexSearch = null;
        target.tvSearchTip = null;
        target.mSearchResultRecyclerView = null;
        target.linerContainer = null;

        // Detaching the listener stops the view from keeping a reference to the activity.
        searchTipView.setOnClickListener(null);
        searchTipView = null;
    }
}
