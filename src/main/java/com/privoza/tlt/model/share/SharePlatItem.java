/*
 * Describes one share target in a picker: an int icon, a display name, the Umeng SHARE_MEDIA
 * platform and a ShareType. isSupportShareMiniProgress combines the last two to tell whether this
 * target takes the mini-program form.
 */
package com.privoza.tlt.model.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SharePlatItem {
    /**
     * The fields have package access, so other classes in this package can change them without
     * going through the setters.
     */
    int icon;
    String platform;
    SHARE_MEDIA shareMedia;
    ShareType shareType;

    /**
     * Defaults shareType to WEB, so an item built this way reports no mini-program support unless
     * setShareType changes it.
     */
    public SharePlatItem(int icon, String platform, SHARE_MEDIA shareMedia) {
        this.icon = icon;
        this.platform = platform;
        this.shareMedia = shareMedia;
        this.shareType = ShareType.WEB;
    }

    public SharePlatItem(int icon, String platform, SHARE_MEDIA shareMedia, ShareType shareType) {
        this.icon = icon;
        this.platform = platform;
        this.shareMedia = shareMedia;
        this.shareType = shareType;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public SHARE_MEDIA getShareMedia() {
        return shareMedia;
    }

    public void setShareMedia(SHARE_MEDIA shareMedia) {
        this.shareMedia = shareMedia;
    }

    public ShareType getShareType() {
        return shareType;
    }

    public void setShareType(ShareType shareType) {
        this.shareType = shareType;
    }


    /**
     * True only for MINI_PROGRESS together with SHARE_MEDIA.WEIXIN; for example, MINI_PROGRESS
     * with any other platform gives false.
     */
    public boolean isSupportShareMiniProgress() {
        return shareType == ShareType.MINI_PROGRESS && shareMedia == SHARE_MEDIA.WEIXIN;
    }

    @Override
    public String toString() {
        return "SharePlatItem{" +
                "icon=" + icon +
                ", platform='" + platform + '\'' +
                ", shareMedia=" + shareMedia +
                ", shareType=" + shareType +
                '}';
    }

    public enum ShareType {
        WEB,
        MINI_PROGRESS
    }
}
