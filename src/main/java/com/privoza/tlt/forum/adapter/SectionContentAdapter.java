/*
 * Fills a sectioned list of TipItem entries wrapped in MySectionEntity. The layout IDs for content
 * rows and header rows are given by the caller. Header rows show their header text. Content rows
 * load the item's small image and show its name.
 */
package com.privoza.tlt.forum.adapter;

import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privoza.tlt.R;
import com.privoza.tlt.forum.model.MySectionEntity;
import com.privoza.tlt.imageloader.MyImageLoaderManager;
import com.privoza.tlt.model.post.TipItem;

import java.util.List;

public class SectionContentAdapter extends BaseSectionQuickAdapter<MySectionEntity<TipItem>, BaseViewHolder> {

    public SectionContentAdapter(int layoutResId, int sectionHeadResId, List<MySectionEntity<TipItem>> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, MySectionEntity<TipItem> item) {
        // Rows come here only as headers, and the isHeader check additionally guards against a
        // content entity reaching the header path.
        if (item.isHeader) {
            AppCompatTextView tvHead = helper.getView(R.id.tv_section_content_head);
            tvHead.setText(item.header + "");
        }
    }


    @Override
    protected void convert(BaseViewHolder helper, MySectionEntity<TipItem> item) {
        ImageView image = helper.getView(R.id.iv_item_section_content);
        AppCompatTextView name = helper.getView(R.id.tv_item_section_content_name);
        // For content rows the wrapped TipItem lives in the entity's t field; header rows would
        // leave it unset, so this path relies on only content rows being sent here.
        MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, item.t.getSmallImage(), image);
        name.setText(item.t.getName() + "");
    }
}
