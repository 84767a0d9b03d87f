/*
 * Holds one news row for a multi-type list with an id, title, origin, comment count, creation
 * time, three thumbnail strings and a detail URL. getItemType returns the stored itemType so that
 * the adapter can choose a layout, and that layout decides how many thumbnails it reads. Nothing
 * ties the thumbnail fields to itemType, so unused slots may stay null, and a layout must not
 * assume a slot is filled just because of its type.
 */
package com.privoza.tlt.model.toutiao;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 旧资讯列表条目, itemType 0 文本 / 1 单图 / 2 三图 / 3 图集
 */
public class NewsModel implements MultiItemEntity {
    private int id;
    private int itemType;
    private String title;
    private String origin;
    private int commentNum;
    /**
     * A long here, unlike the String times in the other news and comment models. Its unit is not
     * fixed in this class, so check where it comes from before formatting it.
     */
    private long createTime;
    /**
     * Three fixed slots instead of a list, so a fourth image has nowhere to go, and a single-image
     * row reads only the first slot.
     */
    private String thumbnail1;
    private String thumbnail2;
    private String thumbnail3;
    private String detailUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getThumbnail1() {
        return thumbnail1;
    }

    public void setThumbnail1(String thumbnail1) {
        this.thumbnail1 = thumbnail1;
    }

    public String getThumbnail2() {
        return thumbnail2;
    }

    public void setThumbnail2(String thumbnail2) {
        this.thumbnail2 = thumbnail2;
    }

    public String getThumbnail3() {
        return thumbnail3;
    }

    public void setThumbnail3(String thumbnail3) {
        this.thumbnail3 = thumbnail3;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }
}
