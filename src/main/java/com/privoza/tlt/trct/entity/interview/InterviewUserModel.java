/*
 * Plain serializable record for one interview participant, filled from the server's participant
 * data. Its equality rests only on the server user id, so collection operations such as
 * subtracting one participant list from another match people by that id alone and ignore nickname,
 * role or online status.
 */
package com.privoza.tlt.trct.entity.interview;

import java.io.Serializable;

/**
 * 面试参与人 (服务端 videoInterviewUser / videoInterview 接口返回)
 * userRole: creator 创建者, interviewer 面试官, candidate 候选人
 */
public class InterviewUserModel implements Serializable {
    /**
     * Sole key for equals and hashCode; when null, the model equals only itself.
     */
    private Integer userId;         //服务端用户id
    private String tcUserId;        //腾讯云id
    private String nickName;
    private String faceUrl;
    private String mobile;
    private String userRole;
    private String onlineStatus;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getTcUserId() {
        return tcUserId;
    }

    public void setTcUserId(String tcUserId) {
        this.tcUserId = tcUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    /**
     * 同一用户: 服务端id相同 (CollectionUtils.subtract 依赖此判断)
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof InterviewUserModel)) {
            return false;
        }
        InterviewUserModel other = (InterviewUserModel) o;
        // A null own id makes this false even if the other id is also null, so two id-less
        // participants never match.
        return userId != null && userId.equals(other.userId);
    }

    @Override
    public int hashCode() {
        // Null ids hash to 0, which stays consistent with equals because id-less models only equal
        // themselves.
        return userId == null ? 0 : userId.hashCode();
    }
}
