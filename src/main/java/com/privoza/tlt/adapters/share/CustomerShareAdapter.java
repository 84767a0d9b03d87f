/*
 * Binds share-platform entries to rows built from item_customer_share, loading each entry's icon
 * into the circular image view and showing its platform name beside it.
 */
package com.privoza.tlt.adapters.share;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privoza.tlt.R;
import com.privoza.tlt.imageloader.MyImageLoaderManager;
import com.privoza.tlt.model.share.SharePlatItem;

import java.util.List;

/**
 * Description :
 * 分享适配器
 */

public class CustomerShareAdapter extends BaseQuickAdapter<SharePlatItem, BaseViewHolder> {

    public CustomerShareAdapter(List<SharePlatItem> data) {
        // Every row inflates the same layout, and the given list becomes the adapter's data.
        super(R.layout.item_customer_share, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SharePlatItem item) {
        MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext,
                item.getIcon(), (ImageView) helper.getView(R.id.img_circle));
        helper.setText(R.id.tv_name, item.getPlatform());
    }
}
