/*
 * Holds one comment on a post: who wrote it, its text and time, like state, flags and an optional
 * parent of the same type. Because parent is itself a PostCommentItem, a reply chain forms a
 * linked list that leads upward. Code that walks the chain must stop at null and must not assume a
 * fixed depth.
 */
package com.privoza.tlt.model.post;

/**
 * 帖子评论
 */
public class PostCommentItem {
    private int id;
    /**
     * Declared as a long while id is an int, so the two ids are not interchangeable.
     */
    private long userid;
    private String userAvatar;
    private String userName;
    private int author;
    private String content;
    private String createTime;
    private int like;
    /**
     * Independent of like; neither setter changes the other, so a toggle must update both.
     */
    private int likeCount;
    private int self;
    /**
     * An int flag only; this class does not hide or clear content based on it, so display code
     * must check it itself.
     */
    private int deleteFlag;
    /**
     * Null when not set. It is stored by reference, so several replies can share the same parent
     * object, and a change to that object shows in all of them.
     */
    private PostCommentItem parent;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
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

    public int getAuthor() {
        return author;
    }

    public void setAuthor(int author) {
        this.author = author;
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

    public int getSelf() {
        return self;
    }

    public void setSelf(int self) {
        this.self = self;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public PostCommentItem getParent() {
        return parent;
    }

    public void setParent(PostCommentItem parent) {
        this.parent = parent;
    }

}
