/*
 * Base for a long-running call service: on creation it builds its notification, lets the subclass
 * initialise, then logs in to Tencent IM with the id and userSig the subclass supplies. An expired
 * userSig goes back to the subclass through onUserSigExpired.
 */
package com.lib.im.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.lib.im.IMController;
import com.lib.im.listener.IMLoginListener;
import com.tencent.imsdk.v2.V2TIMManager;

/**
 * 通话服务的基类: 启动时登录 IM, 再由子类注册来电 (邀请) 的监听
 */
public abstract class CallService extends Service {
    private static final String TAG = "CallService";

    @Override
    public void onCreate() {
        super.onCreate();
        createNotification();
        init();
        loginIM();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and the login again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 用当前用户的腾讯云 id 和 userSig 登录 IM (已登录同一用户时不再登录)
     */
    public void loginIM() {
        String tcUserId = getTCUserId();
        if (TextUtils.isEmpty(tcUserId)) {
            Log.e(TAG, "loginIM: no tcUserId");
            return;
        }
        // A login is skipped only when the SDK reports a live session for this same user; a
        // different id logs in.
        if (V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED
                && TextUtils.equals(tcUserId, V2TIMManager.getInstance().getLoginUser())) {
            return;
        }
        IMController.getInstance().login(tcUserId, getTCUserSig(), new IMLoginListener() {
            @Override
            public void onLoinSuccess() {
                Log.d(TAG, "loginIM success");
            }

            @Override
            public void onUserSigExpired() {
                // The subclass can fetch a new userSig and call loginIM again.
                CallService.this.onUserSigExpired();
            }
        });
    }

    public abstract void createNotification();

    public abstract String getTCUserId();

    public abstract String getTCUserSig();

    public abstract void init();

    public abstract void onUserSigExpired();
}
