package com.tencent.liteav.login;

import java.io.Serializable;

/**
 * Stand-in for the TRTC calling module's UserModel: a user to call (IM user id, display name).
 */
public class UserModel implements Serializable {
    public String userId;
    public String userName;
}
