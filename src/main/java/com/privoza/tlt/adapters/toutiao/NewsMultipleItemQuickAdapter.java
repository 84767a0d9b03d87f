/*
 * Binds NewsItemEntity rows to the same four text, one-picture, three-picture and gallery layouts,
 * loading covers with Glide. Title, source, read count with a 评论 label and a relative publish time
 * are set on every row before the view type picks how many covers to load.
 */
package com.privoza.tlt.adapters.toutiao;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privoza.tlt.R;
import com.privoza.tlt.news.model.NewsItemEntity;
import com.privoza.tlt.utils.DateUtils;

import java.util.List;

public class NewsMultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<NewsItemEntity, BaseViewHolder> {

    public NewsMultipleItemQuickAdapter(List<NewsItemEntity> data) {
        super(data);
        //文本
        addItemType(0, R.layout.item_news_text);
        //带缩率图的文本  一张小图
        addItemType(1, R.layout.item_news_text_one_picture);
        //带3张小图
        addItemType(2, R.layout.item_news_text_three_picture);
        //图集
        addItemType(3, R.layout.item_news_text_gallery);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsItemEntity item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_origin, item.getSource());
        helper.setText(R.id.tv_reply, String.valueOf(item.getReadCount()) + "评论");
        // publishTime is handed to friendlyTime directly, with no epoch conversion step.
        helper.setText(R.id.tv_post_time, DateUtils.friendlyTime(item.getPublishTime()));
        // Cover indexes follow the layout: types 1 and 3 read index 0 and type 2 reads indexes 0
        // to 2. A type-2 item therefore needs at least three covers, or get throws
        // IndexOutOfBoundsException.
        switch (helper.getItemViewType()) {
            case 0:
                break;
            case 1:
                Glide.with(mContext).load(item.getCoverImages().get(0)).into((ImageView) helper.getView(R.id.iv_one));
                break;
            case 2:
                Glide.with(mContext).load(item.getCoverImages().get(0)).into((ImageView) helper.getView(R.id.iv_one));
                Glide.with(mContext).load(item.getCoverImages().get(1)).into((ImageView) helper.getView(R.id.iv_two));
                Glide.with(mContext).load(item.getCoverImages().get(2)).into((ImageView) helper.getView(R.id.iv_three));
                break;
            case 3:
                Glide.with(mContext).load(item.getCoverImages().get(0)).into((ImageView) helper.getView(R.id.iv_one));
                break;
            default:
                break;
        }
    }
}
