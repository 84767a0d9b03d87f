package com.privoza.tlt.listener;

import com.privoza.tlt.model.share.ShareModel;

/**
 * Lets a page control its host's title bar: the title itself, the share button and the submit
 * button.
 */
public interface TitleListener {
    /**
     * 显示标题
     */
    void showTitle();
    /**
     * 隐藏标题
     */
    void hideTitle();
    /**
     * 显示分享按钮
     */
    void showShareBtn(boolean isShow, ShareModel shareModel);

    /**
     *
     * @param isShow 是否显示
     * @param activity 显示哪个活动的文字
     * @param submitText 提交按钮的文字
     * @param hintText 提示文字
     */
    void showSubmitBtn(boolean isShow, String activity, String submitText, String hintText);
}
