/*
 * Version record that the update library reads through IVersionEntity. Each interface getter
 * returns its field unchanged, and the setters let a deserializer fill the fields.
 */
package com.privoza.tlt.model;

import com.lib.update.IVersionEntity;

/**
 * 版本信息 (version/info 的 data)
 */
public class VersionModel implements IVersionEntity {
    /**
     * 版本号, 如 "2.5"
     */
    private String version;
    /**
     * Title shown for an update; it may be null.
     */
    private String updateTitle;
    /**
     * 更新说明, 以 '&' 分行
     */
    private String updateDescribe;
    /**
     * Stays false when the data carries no value.
     */
    private boolean forcedUpdate;
    /**
     * 安装包地址, 为空时只能到 Google Play 更新
     */
    private String downloadUrl;

    /**
     * Returned as stored. Nothing here compares versions; that is left to the code using
     * IVersionEntity.
     */
    @Override
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String getUpdateTitle() {
        return updateTitle;
    }

    public void setUpdateTitle(String updateTitle) {
        this.updateTitle = updateTitle;
    }

    @Override
    public String getUpdateDescribe() {
        return updateDescribe;
    }

    public void setUpdateDescribe(String updateDescribe) {
        this.updateDescribe = updateDescribe;
    }

    @Override
    public boolean isForcedUpdate() {
        return forcedUpdate;
    }

    public void setForcedUpdate(boolean forcedUpdate) {
        this.forcedUpdate = forcedUpdate;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
