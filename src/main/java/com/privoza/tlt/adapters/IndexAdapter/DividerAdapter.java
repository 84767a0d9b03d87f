/*
 * Binds a plain separator row in the home-page layout by giving its background view a light gray
 * color. The row carries no data, so the bound position makes no difference.
 */
package com.privoza.tlt.adapters.IndexAdapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.base.BaseDelegateAdapter;
import com.privoza.tlt.adapters.base.CustomerBaseViewHolder;

public class DividerAdapter extends BaseDelegateAdapter {
    private Context mContext;

    public DividerAdapter(Context context, LayoutHelper layoutHelper, int viewType, int itemCount, int layoutId) {
        super(context, layoutHelper, viewType, itemCount, layoutId);
        this.mContext = context;
    }

    @Override
    public void onBindViewHolder(CustomerBaseViewHolder holder, int position) {
        holder.setBackgroundRes(R.id.item_bg, R.color.divider_light_gray);
    }
}
