/*
 * Login-related event kinds; LOGIN_SUCCEED is the only value.
 */
package com.privoza.tlt.event;

public enum  LoginEvent {
    /**
     * 登录成功
     */
    LOGIN_SUCCEED
}
