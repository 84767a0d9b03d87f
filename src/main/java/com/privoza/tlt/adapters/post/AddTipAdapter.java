/*
 * Shows a list of tips. Each row displays the tip's name next to a delete icon that removes that
 * row from the adapter's data.
 */
package com.privoza.tlt.adapters.post;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.R;
import com.privoza.tlt.model.post.TipItem;

import java.util.List;

/**
 * @Description: tip列表适配器
 */
public class AddTipAdapter extends BaseQuickAdapter<TipItem, BaseViewHolder> {

    public AddTipAdapter(List<TipItem> data) {
        super(R.layout.item_release_post_tip, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, TipItem item) {
        RTextView tvTip = helper.getView(R.id.item_tv_tip);
        RImageView ivDeleteTip = helper.getView(R.id.iv_delete_tip);

        tvTip.setText(item.getName());

        ivDeleteTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time rather than at bind time, so the right row is
                // deleted even after earlier removals. remove() updates the data list and notifies
                // the RecyclerView.
                remove(helper.getLayoutPosition());
            }
        });
    }
}
