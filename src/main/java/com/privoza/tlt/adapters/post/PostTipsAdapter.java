/*
 * Shows each tag's name and the number of articles that use it, one row per TipItem in the
 * item_post_tip layout.
 */
package com.privoza.tlt.adapters.post;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privoza.tlt.R;
import com.privoza.tlt.model.post.TipItem;

import java.util.List;

/**
 * @describe : 帖子中的标签
 */
public class PostTipsAdapter extends BaseQuickAdapter<TipItem, BaseViewHolder> {
    public PostTipsAdapter(List<TipItem> data) {
        super(R.layout.item_post_tip, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TipItem item) {
        helper.setText(R.id.tv_tip_title, item.getName());
        // The count is turned into text first; an int passed directly to setText would be read as
        // a string resource id.
        helper.setText(R.id.tv_tip_title_used_count, "" + item.getArticleCount());
    }
}
