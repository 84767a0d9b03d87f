/*
 * Shows one image per string in the list, loading each string into iv_post_item in the
 * item_post_pictures_item layout through the shared image loader.
 */
package com.privoza.tlt.adapters.post;

import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privoza.tlt.R;
import com.privoza.tlt.imageloader.MyImageLoaderManager;

import java.util.List;

/**
 * @describe : 帖子则表中的图片
 */
public class PostItemImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private static final String TAG = "PostItemImageAdapter";

    public PostItemImageAdapter(List<String> data) {
        super(R.layout.item_post_pictures_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        Log.d(TAG, "convert: ");
        // The string is passed to the loader unchanged; nothing here checks whether it is empty.
        MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext,item,helper.getView(R.id.iv_post_item));
    }
}
