/*
 * Initialises the share SDK at most once per process.
 */
package com.privoza.tlt.utils;

import android.content.Context;

import com.umeng.socialize.UMShareAPI;

/**
 * 友盟分享的初始化, 只在用户同意分享隐私条款之后调用 (ShareUtils)
 */
public class UmengUtils {

    private static final UmengUtils INSTANCE = new UmengUtils();

    private boolean initialized = false;

    public static UmengUtils getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        // The flag is read and set under the instance lock, so later or concurrent calls do
        // nothing once one call has completed.
        if (initialized) {
            return;
        }
        // The application context is passed so that no activity is retained.
        UMShareAPI.get(context.getApplicationContext());
        initialized = true;
    }
}
