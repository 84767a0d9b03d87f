/*
 * Tags for user lookups, used as keys in CallbackManager.
 */
package com.privoza.tlt.callback;

public enum UserCallBackTag implements BaseCallBackTag {

    SELECT_USER_BY_TC_USER_ID,
    SELECT_INTERVIEW_USER_BY_TC_USER_ID,
    SELECT_USER_BY_ROOM_ID
}
