/*
 * Static helpers that read the stored privacy-consent flag, pin the font scale, read this app's
 * version name, and check whether one fixed package is installed.
 */
package com.privoza.tlt.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.blankj.utilcode.util.SPUtils;

/**
 * 应用相关工具
 */
public class AppUtils {

    /**
     * 与隐私弹窗 (DialogUtil.showPrivacyDialog) 写入的键相同
     */
    private static final String KEY_IS_AGREE_PRIVACY = "key_is_agree_privacy_20210619";

    /**
     * 用户是否已同意隐私协议
     */
    public static boolean isAgreePrivacy() {
        // Returns false when the key was never written.
        return SPUtils.getInstance().getBoolean(KEY_IS_AGREE_PRIVACY, false);
    }

    /**
     * 字体大小不随系统设置变化
     */
    public static void updateSystemSetting(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Example: a system font scale of 1.3 is reset to 1.0, so sp sizes draw as at the default
        // setting. The Resources object of the context passed in is changed in place.
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string instead of throwing when the package cannot be found.
            return "";
        }
    }

    /**
     * 是否安装了微信
     */
    public static boolean isWeixinAvilible(Context context) {
        try {
            // A lookup failure counts as not installed. On Android 11 and later, a package not
            // declared in the manifest's package-visibility queries is also reported as missing.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
