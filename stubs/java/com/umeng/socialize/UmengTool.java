package com.umeng.socialize;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Stand-in for Umeng share's UmengTool: a readable report of the Facebook share setup.
 */
public class UmengTool {
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    public static String checkFBByself(Activity activity) {
        boolean installed;
        try {
            activity.getPackageManager().getPackageInfo(FACEBOOK_PACKAGE, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return "package: " + activity.getPackageName() + ", facebook app installed: " + installed;
    }
}
