/*
 * Immutable description of one call participant, set once through the constructor with no setters.
 * It is Serializable so that it can be passed as a whole object.
 */
package com.privoza.tlt.trct.entity;

import java.io.Serializable;

/**
 * 通话一方的用户信息
 */
public class TrtcUserModel implements Serializable {
    private long id;
    private String tcUserId;
    private String nickName;
    private String faceUrl;
    private String mobile;

    /**
     * Stores each argument as given, with no null checks, so a null nickname or face URL reaches
     * the getters unchanged.
     */
    public TrtcUserModel(long id, String tcUserId, String nickName, String faceUrl, String mobile) {
        this.id = id;
        this.tcUserId = tcUserId;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
        this.mobile = mobile;
    }

    public long getId() {
        return id;
    }

    public String getTcUserId() {
        return tcUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getMobile() {
        return mobile;
    }
}
