/*
 * Shows one reward record per row: the rewarder's avatar, name and amount, plus the time since the
 * reward in relative form.
 */
package com.privoza.tlt.forum.adapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.R;
import com.privoza.tlt.forum.model.RewardModel;
import com.privoza.tlt.imageloader.MyImageLoaderManager;

import java.util.List;

public class RewardAdapter extends BaseQuickAdapter<RewardModel, BaseViewHolder> {


    public RewardAdapter(List<RewardModel> data) {
        super(R.layout.view_item_reward, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RewardModel item) {

        MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, item.getRewarderAvatar(), helper.getView(R.id.iv_reward_item_avatar));

        AppCompatTextView name = helper.getView(R.id.tv_reward_item_name);
        // String concatenation turns the value into text, so a null name would show as the word
        // null.
        name.setText(item.getRewarderName() + "");


        RTextView money = helper.getView(R.id.tv_reward_item_money);
        money.setText(item.getAmount() + "");

        AppCompatTextView rewardTime = helper.getView(R.id.tv_reward_item_time);
        // TimeUtils turns the creation time into a span relative to the current time, so the same
        // row reads differently as time passes.
        rewardTime.setText(TimeUtils.getFriendlyTimeSpanByNow(item.getCreateTime()));

    }

}
