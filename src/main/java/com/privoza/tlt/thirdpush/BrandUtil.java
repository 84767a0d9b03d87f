/*
 * Static checks that match the device against lists of brand names to pick a push channel, plus a
 * check for an installed service package.
 */
package com.privoza.tlt.thirdpush;

import android.os.Build;

import com.blankj.utilcode.util.AppUtils;

/**
 * 手机品牌判断, 用于选择厂商离线推送通道
 */
public class BrandUtil {

    /**
     * Compares each name, ignoring case, with both Build.BRAND and Build.MANUFACTURER, so a device
     * matches if either field equals any listed name; a BRAND value in capitals still matches the
     * lowercase literal.
     */
    private static boolean isBrand(String... brands) {
        for (String brand : brands) {
            if (brand.equalsIgnoreCase(Build.BRAND) || brand.equalsIgnoreCase(Build.MANUFACTURER)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBrandXiaoMi() {
        return isBrand("xiaomi", "redmi");
    }

    public static boolean isBrandHuawei() {
        return isBrand("huawei", "honor");
    }

    public static boolean isBrandMeizu() {
        return isBrand("meizu");
    }

    public static boolean isBrandOppo() {
        return isBrand("oppo", "realme", "oneplus");
    }

    public static boolean isBrandVivo() {
        return isBrand("vivo");
    }

    /**
     * 是否装有谷歌服务 (FCM 推送需要)
     */
    public static boolean isGoogleServiceSupport() {
        // Looks only at whether the package is installed; it does not check the service's version.
        return AppUtils.isAppInstalled("com.google.android.gms");
    }
}
