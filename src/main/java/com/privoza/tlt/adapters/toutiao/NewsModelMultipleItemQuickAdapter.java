/*
 * Displays NewsModel entries, each using its item type to pick one of four row layouts: plain
 * text, text with one thumbnail, text with three thumbnails, or a gallery row. Every row gets
 * title, origin, comment count with a 评论 suffix and a relative post time. The view type then
 * decides how many thumbnails the app's image loader fills.
 */
package com.privoza.tlt.adapters.toutiao;

import android.util.Log;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privoza.tlt.R;
import com.privoza.tlt.imageloader.MyImageLoaderManager;
import com.privoza.tlt.model.toutiao.NewsModel;
import com.privoza.tlt.utils.DateUtils;

import java.util.List;

public class NewsModelMultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<NewsModel, BaseViewHolder> {

    public NewsModelMultipleItemQuickAdapter(List<NewsModel> data) {
        // These numbers must match the item type each NewsModel reports, because the base adapter
        // inflates the layout registered for that value.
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
    protected void convert(BaseViewHolder helper, NewsModel item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_origin, item.getOrigin());
        helper.setText(R.id.tv_reply, String.valueOf(item.getCommentNum()) + "评论");
        Log.i(TAG, "createtime:"+item.getCreateTime());
        Log.i(TAG, "createtime date:"+DateUtils.getDateToDetialTime(item.getCreateTime()));
        Log.i(TAG, "createtime friendlyTime:"+DateUtils.friendlyTime(DateUtils.getDateToDetialTime(item.getCreateTime())));
        // createTime goes straight into getDateToDetialTime without string parsing, and
        // friendlyTime turns that result into the relative label.
        helper.setText(R.id.tv_post_time, DateUtils.friendlyTime(DateUtils.getDateToDetialTime(item.getCreateTime())));
        // Switching on the holder's view type keeps image loads in step with the inflated layout.
        // Types 1 and 3 fill only iv_one, type 2 fills iv_one through iv_three, and type 0 or an
        // unknown type loads nothing.
        switch (helper.getItemViewType()) {
            case 0:
                break;
            case 1:
                MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext,item.getThumbnail1(), (ImageView) helper.getView(R.id.iv_one));
                break;
            case 2:
                MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext,item.getThumbnail1(), (ImageView) helper.getView(R.id.iv_one));
                MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext,item.getThumbnail2(), (ImageView) helper.getView(R.id.iv_two));
                MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext,item.getThumbnail3(), (ImageView) helper.getView(R.id.iv_three));
                break;
            case 3:
                MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext,item.getThumbnail1(), (ImageView) helper.getView(R.id.iv_one));
                break;
            default:
                break;
        }
    }
}
