/*
 * Binds news items to one of four row layouts chosen by view type 0 to 3, fills the text fields
 * shared by all of them and loads cover images through ImageLoaderManager. convert fills each row,
 * while onViewRecycled clears the picture views of a holder before it is reused, delegating each
 * view to clearImage.
 */
package com.privoza.tlt.news;

import android.widget.ImageView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrotra.lib_image_loader.ImageLoaderManager;
import com.lib.utils.logger.MyLogger;
import com.privoza.tlt.R;
import com.privoza.tlt.news.model.NewsItemEntity;

import java.util.List;

public class TouTiaoMultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<NewsItemEntity, BaseViewHolder> {
    private final String TAG = "TouTiaoMultipleItemQuickAdapter";

    public TouTiaoMultipleItemQuickAdapter(List<NewsItemEntity> data) {
        super(data);
        // The view-type numbers registered here are the ones the switch statements below branch
        // on; types 1 and 3 share the single-picture view id and type 2 uses three picture ids.
        addItemType(0, R.layout.item_toutiao_text);
        addItemType(1, R.layout.item_toutiao_text_one_picture);
        addItemType(2, R.layout.item_toutiao_text_three_picture);
        addItemType(3, R.layout.item_toutiao_text_big_picture);
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // Type 0 has no picture views, so nothing is cleared for it.
        switch (holder.getItemViewType()) {
            case 1:
            case 3:
                clearImage(holder, R.id.iv_toutiao_one_picture);
                break;
            case 2:
                clearImage(holder, R.id.iv_toutiao_picture_one);
                clearImage(holder, R.id.iv_toutiao_picture_two);
                clearImage(holder, R.id.iv_toutiao_picture_three);
                break;
        }
    }

    private void clearImage(BaseViewHolder holder, int viewId) {
        // Skips null holders and non-positive ids, and getView returns null when the layout lacks
        // the view.
        if (holder == null || viewId <= 0) {
            return;
        }
        ImageView imageView = holder.getView(viewId);
        if (imageView != null) {
            ImageLoaderManager.getInstance().clear(mContext, imageView);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsItemEntity item) {
        MyLogger.d(TAG, getData().size());
        helper.setText(R.id.tv_toutiao_content, item.getTitle());
        helper.setText(R.id.tv_read_count, item.getReadCount() + mContext.getString(R.string.person_read_describe));
        // TimeUtils turns the publish time into a span relative to the current time.
        helper.setText(R.id.tv_post_time, TimeUtils.getFriendlyTimeSpanByNow(item.getPublishTime()));
        helper.setText(R.id.tv_origin, item.getSource());
        // Items without cover images stop after the text, so no picture is loaded even in a
        // picture layout.
        if (CollectionUtils.isEmpty(item.getCoverImages())) {
            return;
        }
        switch (helper.getItemViewType()) {
            case 0:
                break;
            case 1:
            case 3:
                ImageLoaderManager.getInstance().loadImageWithDefault(mContext, item.getCoverImages().get(0),
                        helper.getView(R.id.iv_toutiao_one_picture));
                break;
            case 2:
                // Type 2 needs at least three images; with only two, none of its three views is
                // loaded.
                if (item.getCoverImages().size() >= 3) {
                    ImageLoaderManager.getInstance().loadImageWithDefault(mContext, item.getCoverImages().get(0),
                            helper.getView(R.id.iv_toutiao_picture_one));
                    ImageLoaderManager.getInstance().loadImageWithDefault(mContext, item.getCoverImages().get(1),
                            helper.getView(R.id.iv_toutiao_picture_two));
                    ImageLoaderManager.getInstance().loadImageWithDefault(mContext, item.getCoverImages().get(2),
                            helper.getView(R.id.iv_toutiao_picture_three));
                }
                break;
        }
    }
}
