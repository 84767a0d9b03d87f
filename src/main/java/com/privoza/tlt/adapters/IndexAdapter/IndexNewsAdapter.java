/*
 * Renders news entries in four layouts keyed by each entry's type: 0 text only, 1 one picture, 2
 * three pictures, 3 gallery. BaseMultiItemQuickAdapter chooses the layout registered through
 * addItemType from the type an entry reports. convert then fills the title, origin and relative
 * post time common to all four, loads the thumbnails that the chosen layout holds, and makes the
 * whole row open the entry through JumpUtils.clickEvent.
 */
package com.privoza.tlt.adapters.IndexAdapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privoza.tlt.R;
import com.privoza.tlt.model.index.IndexModelInfo;
import com.privoza.tlt.utils.DateUtils;
import com.privoza.tlt.utils.JumpUtils;

import java.util.List;

public class IndexNewsAdapter extends BaseMultiItemQuickAdapter<IndexModelInfo, BaseViewHolder> {
    public IndexNewsAdapter(List<IndexModelInfo> data) {
        super(data);
        // These codes must match the item types the entries report; the library looks up the
        // layout registered here for each type.
        addItemType(0,R.layout.item_news_text);
        addItemType(1,R.layout.item_news_text_one_picture);
        addItemType(2,R.layout.item_news_text_three_picture);
        addItemType(3,R.layout.item_news_text_gallery);
    }

    @Override
    protected void convert(BaseViewHolder helper, final IndexModelInfo indexModelInfo) {
        helper.setText(R.id.tv_title, indexModelInfo.getTitle());
        helper.setText(R.id.tv_origin,indexModelInfo.getOrigin());

        // The post time's epoch milliseconds are formatted by DateUtils into a detailed date
        // string, which friendlyTime then turns into the relative text shown.
        String detailTime=DateUtils.getDateToDetialTime(indexModelInfo.getPostTime().getTime());
        Log.d(TAG, "convert: detailTime="+detailTime);
        Log.d(TAG, "convert: friendlyTime="+DateUtils.friendlyTime(detailTime));
        helper.setText(R.id.tv_post_time,DateUtils.friendlyTime(detailTime));
        // Type 0 has no image views and binds nothing further; type 3 fills only the first image
        // view of the gallery layout.
        switch (helper.getItemViewType()) {
            case 0:
                break;
            case 1:
                Glide.with(mContext).load(indexModelInfo.getThumbnail1()).into((ImageView) helper.getView(R.id.iv_one));
                Glide.with(mContext).load(indexModelInfo.getThumbnail1()).into((ImageView) helper.getView(R.id.iv_one));
                break;
            case 2:
                Glide.with(mContext).load(indexModelInfo.getThumbnail1()).into((ImageView) helper.getView(R.id.iv_one));
                Glide.with(mContext).load(indexModelInfo.getThumbnail2()).into((ImageView) helper.getView(R.id.iv_two));
                Glide.with(mContext).load(indexModelInfo.getThumbnail3()).into((ImageView) helper.getView(R.id.iv_three));
                break;
            case 3:
                Glide.with(mContext).load(indexModelInfo.getThumbnail1()).into((ImageView) helper.getView(R.id.iv_one));
                break;
        }
        //设置点击事件
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.clickEvent(mContext,indexModelInfo);
            }
        });
    }
}
