package com.privoza.tlt.AppManager;

/**
 * 应用标记, name() 作为 PreferenceUtil 的键
 */
public enum AppFlag {
    LOGIN_FLAG,
    TO_INDEX_IN_LOGIN,
    UNREAD_NUM
}
