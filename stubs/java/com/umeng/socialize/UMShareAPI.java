package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for Umeng share's UMShareAPI.
 * <p>
 * getPlatformInfo (WeChat sign-in) answers with the account given by a setting, read at each
 * call: system properties "umeng.weixin.&lt;key&gt;" (keys such as uid, openid, unionid, name,
 * iconurl, gender, city, province, country, language), else the class path resource
 * umeng/weixin_account.properties with the same keys without prefix. uid falls back to unionid.
 * Without a uid, or without the platform's app installed, the listener hears onError.
 * <p>
 * onActivityResult finishes a share that ShareAction handed to another app.
 */
public class UMShareAPI {
    public static final int ACTION_GET_PROFILE = 2;
    static final int REQUEST_SHARE = 0x5d0;

    private static final String PROPERTY_PREFIX = "umeng.weixin.";
    private static final String ACCOUNT_RESOURCE = "umeng/weixin_account.properties";

    private static UMShareAPI sInstance;

    private SHARE_MEDIA mSharePlatform;
    private UMShareListener mShareListener;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        Map<String, String> account = null;
        Throwable error = null;
        if (!isInstalled(activity, platform)) {
            error = new Throwable(platform + " app is not installed");
        } else {
            // Unlike Umeng, which opens the platform's app for the user to authorize and then
            // returns that user's profile, no sign-in screen is shown here and the profile comes
            // only from readAccount.
            account = readAccount();
            if (TextUtils.isEmpty(account.get("uid"))) {
                error = new Throwable("no " + platform + " account set (" + PROPERTY_PREFIX + "uid or "
                        + ACCOUNT_RESOURCE + ")");
            }
        }
        final Map<String, String> data = account;
        final Throwable t = error;
        ShareAction.runOnMain(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (t != null) {
                    listener.onError(platform, ACTION_GET_PROFILE, t);
                } else {
                    listener.onComplete(platform, ACTION_GET_PROFILE, data);
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SHARE || mShareListener == null) {
            return;
        }
        UMShareListener listener = mShareListener;
        SHARE_MEDIA platform = mSharePlatform;
        mShareListener = null;
        mSharePlatform = null;
        if (resultCode == Activity.RESULT_OK) {
            listener.onResult(platform);
        } else {
            listener.onCancel(platform);
        }
    }

    void startShare(Activity activity, Intent intent, SHARE_MEDIA platform, UMShareListener listener) {
        mSharePlatform = platform;
        mShareListener = listener;
        activity.startActivityForResult(intent, REQUEST_SHARE);
    }

    private static boolean isInstalled(Context context, SHARE_MEDIA platform) {
        if (platform.getAppPackage() == null) {
            return true;
        }
        try {
            context.getPackageManager().getPackageInfo(platform.getAppPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static Map<String, String> readAccount() {
        Properties props = new Properties();
        try (InputStream in = UMShareAPI.class.getClassLoader().getResourceAsStream(ACCOUNT_RESOURCE)) {
            if (in != null) {
                props.load(in);
            }
        } catch (IOException ignored) {
            // an unreadable resource counts as no setting
        }
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(PROPERTY_PREFIX)) {
                props.setProperty(name.substring(PROPERTY_PREFIX.length()), System.getProperty(name));
            }
        }
        Map<String, String> map = new HashMap<>();
        for (String key : props.stringPropertyNames()) {
            map.put(key, props.getProperty(key).trim());
        }
        if (TextUtils.isEmpty(map.get("uid")) && !TextUtils.isEmpty(map.get("unionid"))) {
            map.put("uid", map.get("unionid"));
        }
        return map;
    }
}
