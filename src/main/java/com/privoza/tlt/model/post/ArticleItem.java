/*
 * Carries one post for a list, with author data, content, thumbnails, topic tags and counters. It
 * implements MultiItemEntity so that a multi-type adapter from the adapter library can pick a row
 * layout from getItemType. The setters store values as given, and both lists are kept by
 * reference, so changes the caller makes to a list after passing it in show up here.
 * CircleSelfCommentItem embeds one of these as a nested article.
 */
package com.privoza.tlt.model.post;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 圈子帖子(列表), itemType 0 文本 / 1 单图 / 2 四图 / 3 多图
 */
public class ArticleItem implements MultiItemEntity {
    private int id;
    private String authorAvatar;
    private String authorName;
    private String createTime;
    /**
     * self, follow and like are plain ints, not booleans, and their values come from whoever fills
     * the object.
     */
    private int self;
    private int follow;
    private String content;
    /**
     * Returned unchanged by getItemType, so it must be one of the types the adapter registers a
     * layout for.
     */
    private int itemType;
    /**
     * Null when not provided, so code that counts thumbnails to pick a layout should treat null as
     * empty.
     */
    private List<String> thumbnails;
    /**
     * Elements are TipItem, which is Serializable, though ArticleItem itself is not.
     */
    private List<TipItem> topics;
    private int displayBrowseCount;
    private int commentCount;
    /**
     * like and likeCount are separate fields and neither setter touches the other, so a like
     * toggle must update both.
     */
    private int like;
    private int likeCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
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

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Satisfies MultiItemEntity by returning the stored field with no mapping.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public List<String> getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(List<String> thumbnails) {
        this.thumbnails = thumbnails;
    }

    public List<TipItem> getTopics() {
        return topics;
    }

    public void setTopics(List<TipItem> topics) {
        this.topics = topics;
    }

    public int getDisplayBrowseCount() {
        return displayBrowseCount;
    }

    public void setDisplayBrowseCount(int displayBrowseCount) {
        this.displayBrowseCount = displayBrowseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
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

}
