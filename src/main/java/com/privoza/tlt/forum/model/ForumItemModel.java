/*
 * Holds the data of one post: text, cover image and its size, author, interaction counters and
 * flags, video ids, picture and topic lists, share link, and reward totals with the reward list.
 * It extends BaseVideoSourceEntity and overrides getVideoPlayId and getVideoPlayUrl, so code
 * working on that base type reads the play id and URL straight from these fields. Every accessor
 * stores or returns its field as is, with no validation or copying.
 */
package com.privoza.tlt.forum.model;

import com.lib.video.model.BaseVideoSourceEntity;
import com.privoza.tlt.model.post.TipItem;

import java.util.List;

/**
 * 圈子帖子
 */
public class ForumItemModel extends BaseVideoSourceEntity {
    /**
     * id is an int while authorId is a long, so the two ids are not interchangeable without a
     * range check.
     */
    private int id;
    private String title;
    private String content;
    private String coverUrl;
    /**
     * coverWidth and coverHeight stay 0 when never set, so any aspect ratio computed from them has
     * to handle a zero height.
     */
    private int coverWidth;
    private int coverHeight;
    private String authorAvatar;
    private String authorName;
    private long authorId;
    /**
     * self, follow, like and collect are int flags rather than booleans, and nothing in this class
     * interprets their values.
     */
    private int self;
    private int follow;
    private int like;
    /**
     * The counters are independent of the flags: setLike does not change likeCount and setCollect
     * does not change collectCount, so callers update both.
     */
    private int likeCount;
    private int commentCount;
    private int collect;
    private int collectCount;
    /**
     * isVideo and checkStatus are ints whose values are not decoded here; getIsVideo returns the
     * raw number.
     */
    private int isVideo;
    private int checkStatus;
    /**
     * videoId is separate from videoPlayId and videoPlayUrl, and only the latter two override
     * base-class getters.
     */
    private String videoId;
    private String videoPlayId;
    private String videoPlayUrl;
    /**
     * pictures, topics and rewards are null until set, and their setters keep the caller's list
     * object itself, so later changes to that list show through the getter.
     */
    private List<String> pictures;
    private List<TipItem> topics;
    private String createTime;
    private String shareUrl;
    private int rewardTotal;
    /**
     * amountTotal is a float while RewardModel.amount is a String, so any sum over rewards needs
     * parsing first.
     */
    private float amountTotal;
    private List<RewardModel> rewards;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getCoverWidth() {
        return coverWidth;
    }

    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    public int getCoverHeight() {
        return coverHeight;
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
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

    public long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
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

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(int isVideo) {
        this.isVideo = isVideo;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Returns null until setVideoPlayId is called, and that null is what callers of the base type
     * see for a post with no play id.
     */
    @Override
    public String getVideoPlayId() {
        return videoPlayId;
    }

    public void setVideoPlayId(String videoPlayId) {
        this.videoPlayId = videoPlayId;
    }

    @Override
    public String getVideoPlayUrl() {
        return videoPlayUrl;
    }

    public void setVideoPlayUrl(String videoPlayUrl) {
        this.videoPlayUrl = videoPlayUrl;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public List<TipItem> getTopics() {
        return topics;
    }

    public void setTopics(List<TipItem> topics) {
        this.topics = topics;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getRewardTotal() {
        return rewardTotal;
    }

    public void setRewardTotal(int rewardTotal) {
        this.rewardTotal = rewardTotal;
    }

    public float getAmountTotal() {
        return amountTotal;
    }

    public void setAmountTotal(float amountTotal) {
        this.amountTotal = amountTotal;
    }

    public List<RewardModel> getRewards() {
        return rewards;
    }

    public void setRewards(List<RewardModel> rewards) {
        this.rewards = rewards;
    }

}
