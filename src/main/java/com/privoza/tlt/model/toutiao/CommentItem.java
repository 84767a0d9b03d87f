/*
 * Holds one comment on a news item with an id, avatar, username, content, a creation time as a
 * String, a like count and a like status, all stored as given.
 */
package com.privoza.tlt.model.toutiao;

/**
 * 资讯评论
 */
public class CommentItem {
    private int id;
    private String avatar;
    private String username;
    private String content;
    /**
     * Kept as a String, so any ordering or formatting of times is left to the caller.
     */
    private String createTime;
    /**
     * likeNum and likeStatus are separate ints; toggling a like must update both, since neither
     * setter adjusts the other.
     */
    private int likeNum;
    private int likeStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }
}
