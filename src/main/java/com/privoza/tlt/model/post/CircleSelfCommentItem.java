/*
 * Holds one comment with its author name and avatar, its text and time, like counters and the post
 * it belongs to as a nested ArticleItem. It implements MultiItemEntity, so the list adapter picks
 * the row layout from this object's own itemType. That itemType is stored apart from the nested
 * article's itemType.
 */
package com.privoza.tlt.model.post;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 我的评论, itemType 0 文本 / 1 单图 / 3 多图
 */
public class CircleSelfCommentItem implements MultiItemEntity {
    private int id;
    private String userAvatar;
    private String userName;
    private String content;
    private String createTime;
    private int self;
    private int like;
    /**
     * Independent of like; a like toggle has to set both, because neither setter adjusts the
     * other.
     */
    private int likeCount;
    /**
     * Null when not provided. Its own itemType is unrelated to this item's itemType, so the two
     * must be set separately.
     */
    private ArticleItem article;
    /**
     * Read by the adapter through getItemType; nothing in this class derives it from the nested
     * article's thumbnails.
     */
    private int itemType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getSelf() {
        return self;
    }

    public void setSelf(int self) {
        this.self = self;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public ArticleItem getArticle() {
        return article;
    }

    public void setArticle(ArticleItem article) {
        this.article = article;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

}
