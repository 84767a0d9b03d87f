/*
 * Reads and writes booleans and strings in one private SharedPreferences file, opened through the
 * application context.
 */
package com.privoza.tlt.utils.storge;

import android.content.Context;
import android.content.SharedPreferences;

import com.privoza.tlt.MyApplication;

/**
 * 应用标记 (AppFlag) 与缓存数据 (AppDataFlag 等) 的本地存储
 */
public class PreferenceUtil {

    private static final String PREFERENCE_NAME = "tlt_app_profile";

    private static SharedPreferences getPreferences() {
        // Looked up on every call; the platform returns the same cached instance for a given name.
        return MyApplication.getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getAppFlag(String key) {
        // A key that was never written reads as false.
        return getPreferences().getBoolean(key, false);
    }

    public static void setAppFlag(String key, boolean flag) {
        // apply() updates memory at once and writes to disk asynchronously, so a later read in the
        // same process already sees the value.
        getPreferences().edit().putBoolean(key, flag).apply();
    }

    /**
     * 保存自定义数据 (一般为 JSON)
     */
    public static void addCustomAppProfile(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * 读取自定义数据, 没有时为 ""
     */
    public static String getCustomAppProfile(String key) {
        return getPreferences().getString(key, "");
    }
}
