/*
 * Binds a home-page row that hosts a horizontal RecyclerView and fills it with a
 * HorizontalItemAdapter built from the stored entities and item size.
 */
package com.privoza.tlt.adapters.IndexAdapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.base.BaseDelegateAdapter;
import com.privoza.tlt.adapters.base.CustomerBaseViewHolder;
import com.privoza.tlt.model.multi.MultiContentEntity;

import java.util.List;

public class HorizontalScrollAdapter extends BaseDelegateAdapter {
    /**
     * Replaced by a new instance on every bind, so only the most recent one is kept.
     */
    private HorizontalItemAdapter adapter = null;
    private List<MultiContentEntity> mHomeModelItems;

    private int mWidth;
    private int mHeight;

    public HorizontalScrollAdapter(Context context, LayoutHelper layoutHelper, int viewType, int itemCount, int layoutId, List<MultiContentEntity> homeModelItems, int width, int height) {
        super(context, layoutHelper, viewType, itemCount, layoutId);
        this.mHomeModelItems = homeModelItems;
        this.mWidth = width;
        this.mHeight = height;
    }

    @Override
    public void onBindViewHolder(final CustomerBaseViewHolder holder, int position) {
        final RecyclerView recyclerView = holder.getView(R.id.rv_horizontal);
        // A fresh horizontal layout manager is set on each bind. mContext here comes from the base
        // adapter, since this class never assigns it.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // Width and height pass through unchanged to each child image.
        adapter = new HorizontalItemAdapter(mHomeModelItems, mWidth, mHeight);

        recyclerView.setAdapter(adapter);

    }
}
