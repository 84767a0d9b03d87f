/*
 * Renders a list of section labels from TipLabelItemModel. The row whose model is checked is drawn
 * as selected: white background and the flag shown. Every other row gets a gray background with
 * the flag hidden.
 */
package com.privoza.tlt.forum.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privoza.tlt.R;
import com.privoza.tlt.forum.model.TipLabelItemModel;

import java.util.List;

public class SectionBarAdapter extends BaseQuickAdapter<TipLabelItemModel, BaseViewHolder> {

    public SectionBarAdapter(List<TipLabelItemModel> data) {
        super(R.layout.item_section_bar, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, TipLabelItemModel model) {

        AppCompatTextView tvName = helper.getView(R.id.tv_item_section_bar_name);
        tvName.setText(model.getName());


        RelativeLayout rlParent = helper.getView(R.id.rl_item_section_bar_container);
        AppCompatTextView tvFlag = helper.getView(R.id.tv_item_section_bar_flag);

        // Both branches set the background and the flag visibility, so a recycled row never keeps
        // the previous item's selected look.
        if (model.isCheck()) {
            rlParent.setBackgroundResource(R.color.white);
            tvFlag.setVisibility(View.VISIBLE);
        } else {
            rlParent.setBackgroundResource(R.color.simple_gray);
            tvFlag.setVisibility(View.GONE);
        }
    }
}
