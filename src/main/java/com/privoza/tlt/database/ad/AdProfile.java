/*
 * Plain data holder for one splash-ad row. The all-argument constructor sets every field, and the
 * no-argument constructor leaves them at default values. Each field has a getter and a setter that
 * store and return it without any checks or conversion.
 */
package com.privoza.tlt.database.ad;

/**
 * 开屏广告 (表 ad_profile)。startDate / endDate 为毫秒时间戳, localPath 为下载后的本地文件
 */
public class AdProfile {
    private long id;
    private String title;
    private String url;
    private int useNewAd;
    private int jumpType;
    private String jumpAddress;
    private long startDate;
    private long endDate;
    private int version;
    private String localPath;

    /**
     * Arguments follow field order. Swapping startDate and endDate, which are both long, or
     * useNewAd, jumpType and version, which are all int, still compiles.
     */
    public AdProfile(long id, String title, String url, int useNewAd, int jumpType, String jumpAddress, long startDate, long endDate, int version, String localPath) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.useNewAd = useNewAd;
        this.jumpType = jumpType;
        this.jumpAddress = jumpAddress;
        this.startDate = startDate;
        this.endDate = endDate;
        this.version = version;
        this.localPath = localPath;
    }

    /**
     * Numeric fields start at 0 and strings at null, so the dates and id read as 0 until set.
     */
    public AdProfile() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUseNewAd() {
        return this.useNewAd;
    }

    public void setUseNewAd(int useNewAd) {
        this.useNewAd = useNewAd;
    }

    public int getJumpType() {
        return this.jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpAddress() {
        return this.jumpAddress;
    }

    public void setJumpAddress(String jumpAddress) {
        this.jumpAddress = jumpAddress;
    }

    public long getStartDate() {
        return this.startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return this.endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public int getVersion() {
        return this.version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
