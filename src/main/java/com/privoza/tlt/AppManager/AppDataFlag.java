package com.privoza.tlt.AppManager;

/**
 * 预加载数据的缓存键 (name() 作为 PreferenceUtil 的键)
 */
public enum AppDataFlag {
    INDEX_HOME_DATA,
    INDEX_NEWS_DATA,
    INDEX_SELF_CENTER
}
