/*
 * Shows a two-choice action sheet for picking a phone region and maps the chosen label to a
 * dialing code. chooseArea hands the picked label to whatever callback is registered under
 * CHOOSE_AREA. getDistrict later turns that label into "86" or "886". Any other string passes
 * through unchanged.
 */
package com.privoza.tlt.ui.activity.login;

import android.content.Context;
import android.text.TextUtils;

import com.privoza.tlt.R;
import com.privoza.tlt.callback.CallbackManager;
import com.privoza.tlt.callback.GlobalCallbackTag;
import com.privoza.tlt.callback.IGlobalCallback;
import com.privoza.tlt.ui.view.ActionSheetDialog;
import com.privoza.tlt.utils.CommonUtil;

public class ChooseArea {

    public static void chooseArea(final Context mContext) {
        final IGlobalCallback callback = CallbackManager.getInstance()
                .getCallback(GlobalCallbackTag.CHOOSE_AREA);
        // No dialog is shown unless a CHOOSE_AREA callback was registered first, so callers must
        // add it before calling.
        if (callback == null) {
            return;
        }
        /**
         * 判断渠道，华为渠道使用带“中国”的台湾选项名称
         * */
        String mSecondBtnName = mContext.getString(R.string.tv_choose_tw);
        String appChannel = CommonUtil.getAppChannel(mContext);
        // Only the visible text of the second button depends on the channel; the value handed to
        // the callback below does not change.
        if (appChannel.equals("huawei")) {
            mSecondBtnName = mContext.getString(R.string.tv_choose_tw_with_china);
        }
        new ActionSheetDialog(mContext).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(mContext.getString(R.string.tv_choose_cl), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        callback.execute(mContext.getString(R.string.tv_choose_cl));
                    }
                })
                .addSheetItem(mSecondBtnName, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The callback always gets the tv_choose_tw text, even when the button
                        // shows the alternate label, so getDistrict still matches it and returns
                        // "886".
                        callback.execute(mContext.getString(R.string.tv_choose_tw));
                    }
                }).show();
    }

    /**
     * 获取区号
     *
     * */
    public static final String getDistrict(Context mContext, String area) {
        String strDistrict = area;
        // TextUtils.equals accepts null, so a null area falls through both branches and is
        // returned as null.
        if (TextUtils.equals(area, mContext.getString(R.string.tv_choose_cl))) {
            strDistrict = "86";
        } else if (TextUtils.equals(area, mContext.getString(R.string.tv_choose_tw))) {
            strDistrict = "886";
        }
        return strDistrict;
    }

}
