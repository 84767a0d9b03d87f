/*
 * Carries what a share needs: URL, title, thumbnail and description, plus an optional mini-program
 * path and original id for sharing into WeChat. The four-argument constructor leaves the two
 * mini-program fields null, the six-argument one fills them, and the setters can change any field
 * later. isSupportWXMini then decides from those two fields whether the mini-program form can be
 * used.
 */
package com.privoza.tlt.model.share;

import android.text.TextUtils;

/**
 * 分享item
 */
public class ShareModel {
    /**
     * 分享地址
     */
    private String shareUrl;
    /**
     * 分享标题
     */
    private String shareTile;
    /**
     * 分享图文
     */
    private String shareThumb;
    /**
     * 分享描述
     */
    private String shareDescription;
    /**
     * 分享到微信小程序，的小程序路径
     */
    private String minPath;
    /**
     * 分享到微信小程序，的小程序原始id
     */
    private String minOriginalId;

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public ShareModel() {
    }

    /**
     * The mini-program fields stay null, so isSupportWXMini returns false until setMinPath and
     * setMinOriginalId both receive non-empty values.
     */
    public ShareModel(String shareUrl, String shareTile, String shareThumb, String shareDescription) {
        this.shareUrl = shareUrl;
        this.shareTile = shareTile;
        this.shareThumb = shareThumb;
        this.shareDescription = shareDescription;
    }

    public ShareModel(String shareUrl, String shareTile, String shareThumb, String shareDescription, String minPath, String minOriginalId) {
        this.shareUrl = shareUrl;
        this.shareTile = shareTile;
        this.shareThumb = shareThumb;
        this.shareDescription = shareDescription;
        this.minPath = minPath;
        this.minOriginalId = minOriginalId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTile() {
        return shareTile;
    }

    public void setShareTile(String shareTile) {
        this.shareTile = shareTile;
    }

    public String getShareThumb() {
        return shareThumb;
    }

    public void setShareThumb(String shareThumb) {
        this.shareThumb = shareThumb;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    public String getMinPath() {
        return minPath;
    }

    public void setMinPath(String minPath) {
        this.minPath = minPath;
    }

    public String getMinOriginalId() {
        return minOriginalId;
    }

    public void setMinOriginalId(String minOriginalId) {
        this.minOriginalId = minOriginalId;
    }

    /**
     * True only when both minOriginalId and minPath are non-empty. TextUtils.isEmpty counts null
     * and a zero-length string as empty, so a set path with a null id gives false, while a string
     * holding only a space still counts as present.
     */
    public boolean isSupportWXMini() {
        return !TextUtils.isEmpty(this.minOriginalId) && !TextUtils.isEmpty(this.minPath);
    }

    @Override
    public String toString() {
        return "ShareModel{" +
                "shareUrl='" + shareUrl + '\'' +
                ", shareTile='" + shareTile + '\'' +
                ", shareThumb='" + shareThumb + '\'' +
                ", shareDescription='" + shareDescription + '\'' +
                ", minPath='" + minPath + '\'' +
                ", minOriginalId='" + minOriginalId + '\'' +
                '}';
    }
}
