/*
 * Plain data holder for one interview session entry from the session list. It only stores what the
 * server sends: the start time as text, whether that time has been reached, the caller's role and
 * the room to join.
 */
package com.privoza.tlt.trct.entity.interview;

/**
 * 面试专场 (videoInterviewSpecial/list)
 */
public class JobInterviewSpercialModel {
    private int id;
    private String title;
    private String coverImage;
    private String userRole;            //creator 创建者, 其他为参与者
    /**
     * Kept as the raw string, so nothing here parses or checks its format.
     */
    private String startTime;           //开始时间 yyyy-MM-dd HH:mm:ss
    /**
     * Supplied by the server rather than computed from startTime, so the two can disagree if the
     * device clock differs.
     */
    private boolean startTimeArrived;   //是否已到开始时间
    /**
     * Primitive int, so a missing value reads as 0 rather than null.
     */
    private int roomId;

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

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public boolean isStartTimeArrived() {
        return startTimeArrived;
    }

    public void setStartTimeArrived(boolean startTimeArrived) {
        this.startTimeArrived = startTimeArrived;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }
}
