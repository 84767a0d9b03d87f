package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the Tencent IM SDK's V2TIMManager: login state (the user id kept in memory; the
 * signature is not checked against an IM server, which is not reached here), logout and the offline
 * push manager. Callbacks arrive on the main thread.
 */
public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    /** Error code for an empty or wrong argument. */
    public static final int ERR_INVALID_PARAMETERS = 6017;

    private static final V2TIMManager sInstance = new V2TIMManager();
    private static final V2TIMOfflinePushManager sOfflinePushManager = new V2TIMOfflinePushManager();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private int mLoginStatus = V2TIM_STATUS_LOGOUT;
    private String mLoginUser;

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return sInstance;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return sOfflinePushManager;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
            deliverError(callback, ERR_INVALID_PARAMETERS, "userID or userSig is empty");
            return;
        }
        synchronized (this) {
            mLoginUser = userID;
            mLoginStatus = V2TIM_STATUS_LOGINED;
        }
        deliverSuccess(callback);
    }

    public void logout(V2TIMCallback callback) {
        synchronized (this) {
            mLoginUser = null;
            mLoginStatus = V2TIM_STATUS_LOGOUT;
        }
        deliverSuccess(callback);
    }

    public synchronized int getLoginStatus() {
        return mLoginStatus;
    }

    /**
     * The logged-in user id, or null.
     */
    public synchronized String getLoginUser() {
        return mLoginUser;
    }

    static void deliverSuccess(final V2TIMCallback callback) {
        if (callback == null) {
            return;
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    static void deliverError(final V2TIMCallback callback, final int code, final String desc) {
        if (callback == null) {
            return;
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, desc);
            }
        });
    }
}
