/*
 * Single shared wrapper over the Tencent IM SDK's login and logout; results come back
 * asynchronously through V2TIMCallback, and login passes them on to an optional IMLoginListener.
 */
package com.lib.im;

import android.util.Log;

import com.lib.im.listener.IMLoginListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

/**
 * 腾讯 IM 的登录 / 注销
 */
public class IMController {

    private static final String TAG = "IMController";

    /**
     * IM SDK 的 userSig 过期错误码
     */
    private static final int ERR_USER_SIG_EXPIRED = 70001;

    /**
     * Made when the class loads, so getInstance needs no locking.
     */
    private static final IMController INSTANCE = new IMController();

    private IMController() {
    }

    public static IMController getInstance() {
        return INSTANCE;
    }

    public void login(String tcUserId, String userSig, final IMLoginListener listener) {
        V2TIMManager.getInstance().login(tcUserId, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // listener may be null; the result then goes unreported.
                if (listener != null) {
                    listener.onLoinSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "login IM failed: " + code + " " + desc);
                // Only the expired-userSig code reaches the listener; any other login failure is
                // just logged and the listener hears nothing.
                if (code == ERR_USER_SIG_EXPIRED && listener != null) {
                    listener.onUserSigExpired();
                }
            }
        });
    }

    public void logout() {
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // Logout results are only logged; no caller is told.
                Log.d(TAG, "logout IM");
            }

            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "logout IM failed: " + code + " " + desc);
            }
        });
    }
}
