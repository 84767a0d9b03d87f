/*
 * Creates or reuses bottom-sheet dialogs for an item's reward, reward list and comments. One
 * dialog per item id is cached in CustomerBottomSheetDialogManager under a key prefix for each
 * kind of dialog. A null Context makes each method do nothing; the reward method returns null in
 * that case.
 */
package com.privoza.tlt.utils.circle;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.ScreenUtils;
import com.privoza.tlt.forum.model.ForumItemModel;
import com.privoza.tlt.ui.view.dialog.CommentDialog;
import com.privoza.tlt.ui.view.dialog.CustomerBottomSheetDialogManager;
import com.privoza.tlt.ui.view.dialog.RewardDialog;
import com.privoza.tlt.ui.view.dialog.RewardRecordDialog;

public class ForumDialogUtils {
    public static final String TAG = "ForumDialogUtils";
    private static final String KEY_FOR_REWARDED_LIST = "key_for_rewarded_list_";
    private static final String KEY_FOR_COMMENT = "key_for_comment_";
    private static final String KEY_FOR_REWARD = "key_for_reward_";

    public static RewardDialog initShowReward(Context mActivity, ForumItemModel item) {
        if (mActivity == null) {
            return null;
        }
        // The key is the prefix plus the item id, so item 57 gives "key_for_reward_57". Each item
        // has its own reward dialog, and the three dialog kinds never share a key.
        String key = KEY_FOR_REWARD + item.getId();
        RewardDialog rewardDialog = (RewardDialog) CustomerBottomSheetDialogManager.getInstance().getDialog(key);
        if (rewardDialog == null) {
            // The height is half the screen height, fixed when the dialog is first created; a
            // cached dialog keeps its original height.
            int screenHeight = ScreenUtils.getScreenHeight() / 2;
            rewardDialog = new RewardDialog(mActivity, screenHeight);
            CustomerBottomSheetDialogManager.getInstance().addDialog(key, rewardDialog);
        }
        // Unlike the other two methods, this one returns the dialog without calling show.
        return rewardDialog;
    }

    public static void initShowRewardedList(Context mActivity, ForumItemModel item) {
        if (mActivity == null) {
            return;
        }
        String key = KEY_FOR_REWARDED_LIST + item.getId();
        RewardRecordDialog dialog = (RewardRecordDialog) CustomerBottomSheetDialogManager.getInstance().getDialog(key);
        if (dialog == null) {
            dialog = new RewardRecordDialog(mActivity);
            CustomerBottomSheetDialogManager.getInstance().addDialog(key, dialog);
        }
        // The dialog is shown first, then loaded with the item id and totals on every call, so a
        // reused dialog is refreshed each time.
        dialog.show();
        dialog.initData(item.getId());
        dialog.setTotalMoney(item.getAmountTotal());
        dialog.setTotalCounts(item.getRewardTotal());
    }

    public static void initComment(Context mActivity, ForumItemModel item) {
        if (mActivity == null) {
            return;
        }
        String key = KEY_FOR_COMMENT + item.getId();
        CommentDialog dialog = (CommentDialog) CustomerBottomSheetDialogManager.getInstance().getDialog(key);
        if (dialog == null) {
            dialog = new CommentDialog(mActivity);
            // initData runs only when the dialog is created. A cached comment dialog keeps its
            // loaded data, and later calls update only the comment count.
            dialog.initData(item.getId());
            CustomerBottomSheetDialogManager.getInstance().addDialog(key, dialog);
            Log.d(TAG, "CommentDialog Num:" + CustomerBottomSheetDialogManager.getInstance().getDialogNum());
        }
        dialog.show();
        dialog.setTotalCounts(item.getCommentCount());
    }
}
