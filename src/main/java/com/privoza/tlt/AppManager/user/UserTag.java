/*
 * Declares three constants with no fields or methods.
 */
package com.privoza.tlt.AppManager.user;

public enum UserTag {
    FOLLOW_TAG,
    SELF,
    USER_ID
}
