/*
 * Binds small grid items of a BaseQuickAdapter list in the item_layout_grid_small layout, each
 * showing an icon loaded from the item's image URL and its title.
 */
package com.privoza.tlt.adapters.IndexAdapter;

import android.content.Context;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privoza.tlt.R;
import com.privoza.tlt.imageloader.MyImageLoaderManager;
import com.privoza.tlt.model.index.HomeModelItem;

import java.util.List;

public class GridHorizontalItemAdapter extends BaseQuickAdapter<HomeModelItem, BaseViewHolder> {

    public GridHorizontalItemAdapter(Context context, List<HomeModelItem> horizontalItems) {
        super(R.layout.item_layout_grid_small, horizontalItems);
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, HomeModelItem item) {
        MyImageLoaderManager.getImageLoader().imageLoaderWithoutOption(mContext, item.getImg(), (ImageView) helper.getView(R.id.icon));
        helper.setText(R.id.title, item.getTitle());
        // Each item's container gets 15 dp of horizontal padding on both sides, converted to
        // pixels, and no vertical padding.
        helper.getView(R.id.liner_small_icon).setPadding(SizeUtils.dp2px(15), 0, SizeUtils.dp2px(15), 0);
    }
}
