package com.lib.update.listener;

import com.lib.update.IVersionEntity;

/**
 * 版本检测与更新的结果 (都在主线程回调)
 */
public interface IUpdateListener {

    void onFailure(String error);

    /**
     * 当前已是最新版本
     */
    void onCurrentIsLasted();

    /**
     * 安装包已下载, 已打开安装界面
     */
    void onSuccess();

    /**
     * 有新版本, 但没有安装包地址, 需到 Google Play 更新
     */
    void onNeedUpdateFromGoogle(IVersionEntity version);

    /**
     * 用户未允许安装未知来源应用
     */
    void OnDenyUnSourceInstall();
}
