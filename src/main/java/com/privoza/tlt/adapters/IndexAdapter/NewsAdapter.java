/*
 * Binds one news entry into a vlayout section: the title, the read count with a localized suffix,
 * a publish time relative to now and the source. It then loads one or three cover images,
 * depending on the entry's item type and how many covers it has. Tapping anywhere on the item
 * opens NewsDetailActivity with the entry's detail URL, title and id as extras. The entry is fixed
 * at construction, so every bound position shows the same NewsItemEntity.
 */
package com.privoza.tlt.adapters.IndexAdapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.base.BaseDelegateAdapter;
import com.privoza.tlt.adapters.base.CustomerBaseViewHolder;
import com.privoza.tlt.adapters.toutiao.NewsModelMultipleItemQuickAdapter;
import com.privoza.tlt.imageloader.MyImageLoaderManager;
import com.privoza.tlt.news.model.NewsItemEntity;
import com.privoza.tlt.ui.activity.toutiao.NewsDetailActivity;

public class NewsAdapter extends BaseDelegateAdapter {

    private static final String TAG = "NewsAdapter";

    /**
     * The single entry shown by this section. It is read on every bind and read again when the
     * item is tapped.
     */
    private NewsItemEntity mNewsItemEntity;
    public Context mContext;
    private NewsModelMultipleItemQuickAdapter mAdapter;
    private int page_size = 100;
    private int page = 0;

    public NewsAdapter(Context context, LayoutHelper layoutHelper, int spanSize, int layoutResId, int dataCount, NewsItemEntity itemEntity) {
        super(context, layoutHelper, spanSize, layoutResId, dataCount);
        mContext = context;
        mNewsItemEntity = itemEntity;
    }

    @Override
    public void onBindViewHolder(CustomerBaseViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder: ");
        holder.setText(R.id.tv_toutiao_content, mNewsItemEntity.getTitle());
        // The number is concatenated with a string resource, so a read count of 120 shows as "120"
        // followed by that suffix.
        holder.setText(R.id.tv_read_count, mNewsItemEntity.getReadCount() + mContext.getString(R.string.person_read_describe));
        // TimeUtils turns the publish timestamp into a span relative to the current time.
        holder.setText(R.id.tv_post_time, TimeUtils.getFriendlyTimeSpanByNow(mNewsItemEntity.getPublishTime()));
        holder.setText(R.id.tv_origin, mNewsItemEntity.getSource());
        // The item type picks the image views: types 1 and 3 load one cover into the
        // single-picture view, type 2 loads three, and any other type loads none.
        int itemType = mNewsItemEntity.getItemType();
        // With no cover images no image is loaded, but the click listener below is still
        // attached for that entry.
        if (CollectionUtils.isEmpty(mNewsItemEntity.getCoverImages())) {
            itemType = 0;
        }
        switch (itemType) {
            case 1://1张图片
                MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, mNewsItemEntity.getCoverImages().get(0),
                        (ImageView) holder.getView(R.id.iv_toutiao_one_picture));
                break;
            case 3:
                MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, mNewsItemEntity.getCoverImages().get(0),
                        (ImageView) holder.getView(R.id.iv_toutiao_one_picture));
                break;
            case 2://3张图片
                // A type-2 entry with fewer than three covers loads no images at all, instead of
                // filling only some of the three views.
                if (mNewsItemEntity.getCoverImages().size() >= 3) {
                    MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, mNewsItemEntity.getCoverImages().get(0),
                            (ImageView) holder.getView(R.id.iv_toutiao_picture_one));
                    MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, mNewsItemEntity.getCoverImages().get(1),
                            (ImageView) holder.getView(R.id.iv_toutiao_picture_two));
                    MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, mNewsItemEntity.getCoverImages().get(2),
                            (ImageView) holder.getView(R.id.iv_toutiao_picture_three));
                }
                break;
        }

        // The listener is replaced on each bind and reads the entry when tapped. The intent sets
        // no FLAG_ACTIVITY_NEW_TASK, so mContext has to be an Activity context for startActivity
        // to succeed.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewsDetailActivity.class);
                intent.putExtra("url", mNewsItemEntity.getDetailUrl());
                intent.putExtra("title", mNewsItemEntity.getTitle());
                intent.putExtra("id", mNewsItemEntity.getId());
                mContext.startActivity(intent);
            }
        });
    }
}
