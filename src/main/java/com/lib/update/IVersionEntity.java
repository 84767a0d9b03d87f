package com.lib.update;

/**
 * 服务器返回的版本信息
 */
public interface IVersionEntity {

    /**
     * 最新版本号, 如 "2.5"
     */
    String getVersion();

    String getUpdateTitle();

    /**
     * 更新说明, 以 '&' 分行
     */
    String getUpdateDescribe();

    /**
     * 是否强制更新
     */
    boolean isForcedUpdate();

    /**
     * 安装包下载地址; 为空时只能通过 Google Play 更新
     */
    String getDownloadUrl();
}
