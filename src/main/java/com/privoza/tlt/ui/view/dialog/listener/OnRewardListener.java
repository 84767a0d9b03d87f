/*
 * Callback that hands back the chosen reward option, with its amount, sign and checked state.
 */
package com.privoza.tlt.ui.view.dialog.listener;

import com.privoza.tlt.ui.view.dialog.model.RewardValueModel;

/**
 * 打赏金额确认回调
 */
public interface OnRewardListener {
    void onRewardClickListener(RewardValueModel model);
}
