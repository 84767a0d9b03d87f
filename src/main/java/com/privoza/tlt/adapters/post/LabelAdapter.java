/*
 * Lists labels, showing each label's name in its own row.
 */
package com.privoza.tlt.adapters.post;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.R;
import com.privoza.tlt.model.post.LabelItem;

import java.util.List;

/**
 * @Description: 标签修改编辑
 */
public class LabelAdapter extends BaseQuickAdapter<LabelItem, BaseViewHolder> {
    public LabelAdapter(List<LabelItem> data) {
        super(R.layout.item_layout_post_label, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, LabelItem item) {
        RTextView labelTextView = holder.getView(R.id.tv_item_post_label);

        // Only the name is bound; other LabelItem fields are not shown.
        labelTextView.setText(item.getName());
    }
}
