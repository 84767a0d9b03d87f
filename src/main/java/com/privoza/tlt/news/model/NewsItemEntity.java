/*
 * Describes one article in a multi-type list, with its category id, title, source, read and share
 * counts, publish time and cover image list. getItemType returns the stored itemType for the
 * adapter's layout choice, and coverImages supplies the images that layout shows. The list is
 * stored by reference and may be null.
 */
package com.privoza.tlt.news.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * 头条文章, itemType 0 文本 / 1 单图 / 2 三图 / 3 大图
 */
public class NewsItemEntity implements MultiItemEntity {
    private int id;
    private int categoryId;
    private int itemType;
    private String title;
    private String source;
    private int readCount;
    private int shareCount;
    /**
     * A String here, unlike the long createTime in NewsModel.
     */
    private String publishTime;
    /**
     * Size is not checked against itemType; for example, itemType 2 with only one URL leaves
     * indexes 1 and 2 absent, and get(2) would throw IndexOutOfBoundsException.
     */
    private List<String> coverImages;
    private String detailUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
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

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public List<String> getCoverImages() {
        return coverImages;
    }

    public void setCoverImages(List<String> coverImages) {
        this.coverImages = coverImages;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }
}
