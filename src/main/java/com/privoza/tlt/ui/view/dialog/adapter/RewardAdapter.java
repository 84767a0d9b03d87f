/*
 * Renders each reward option as one text cell from item_reward_value, with the sign and the amount
 * joined into a single string. The option's checked flag decides the text and background colors. A
 * change to the flag shows only after the item is bound again, because convert is the only place
 * the colors are set.
 */
package com.privoza.tlt.ui.view.dialog.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privoza.tlt.R;
import com.privoza.tlt.ui.view.dialog.model.RewardValueModel;

import java.util.List;

/**
 * 打赏金额选项, 选中项高亮
 */
public class RewardAdapter extends BaseQuickAdapter<RewardValueModel, BaseViewHolder> {

    public RewardAdapter(List<RewardValueModel> data) {
        super(R.layout.item_reward_value, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RewardValueModel item) {
        TextView value = helper.getView(R.id.tv_reward_value);
        // The float amount is joined as Java prints floats, so an amount of 5 shows as "5.0" after
        // the sign, and a null sign prints as "null".
        value.setText(item.getSign() + item.getAmount());
        value.setSelected(item.isChecked());
        // The checked state gives white text on the theme color, and the unchecked state the
        // reverse. Both colors are set on every bind because recycled holders keep whatever colors
        // they had before.
        value.setTextColor(mContext.getResources().getColor(item.isChecked() ? R.color.white : R.color.new_theme_color));
        value.setBackgroundColor(mContext.getResources().getColor(item.isChecked() ? R.color.new_theme_color : R.color.white));
    }
}
