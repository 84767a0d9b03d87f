/*
 * Strips country and trunk prefixes from a login account to get a dialable number, and checks a
 * phone number against the chosen region, warning by toast when they do not match.
 */
package com.privoza.tlt.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.RegexUtils;
import com.privoza.tlt.R;

/**
 * 根据登录账号获取电话拨打的正确电话号码
 */
public class MobileUtils {

    private static final String TAG = "MobileUtils";

    /**
     * 根据trct输入的账号获取电话拨打的正确电话号码
     *
     * @param mobile trct登录账号
     */
    public static final String checkCallMobile(String mobile) {
        // Prefixes are removed in order: one leading 0, then 886, then 86. Example:
        // "0886912345678" becomes "886912345678" and then "912345678". mobile must be non-null.
        String phone = mobile;

        if (mobile.startsWith("0")) {
            String tem = mobile.substring(1);
            phone = tem;
            Log.d(TAG, "checkCallMobile: " + tem);
        }
        if (phone.startsWith("886")) {
            String tem = phone.substring(3);
            phone = tem;
            Log.d(TAG, "checkCallMobile: " + tem);
        }
        // Runs on the result of the 886 step, so "8868612" loses both prefixes and becomes "12".
        if (phone.startsWith("86")) {
            String tem = phone.substring(2);
            phone = tem;
            Log.d(TAG, "checkCallMobile: " + tem);
        }
        return phone;
    }

    public static final boolean checkRegexDistrictAndMobile(Context context, @NonNull String district, @NonNull String mobile) {
        // The district may be the localized label or the bare code. A mainland number passes only
        // when the simple mobile regex matches.
        if (TextUtils.equals(district, context.getString(R.string.tv_choose_cl)) || TextUtils.equals(district, "86")) {
            //大陆手机号码
            if (RegexUtils.isMobileSimple(mobile)) {
                return true;
            } else {
                ToastUtil.warning(context, context.getString(R.string.input_current_land_phone));
                return false;
            }
        } else if (TextUtils.equals(district, context.getString(R.string.tv_choose_tw)) || TextUtils.equals(district, "886")) {
            //中国台湾电话号码
            //简单校验，兼容中国台湾手机号码脏号的情况
            if (!RegexUtils.isMobileSimple(mobile)) {
                // A Taiwan district accepts any number that does not look like a mainland mobile,
                // including empty text.
                return true;
            } else {
                ToastUtil.warning(context, context.getString(R.string.input_current_tw_phone));
                return false;
            }
        }
        // Any other district fails without a toast.
        return false;
    }
}
