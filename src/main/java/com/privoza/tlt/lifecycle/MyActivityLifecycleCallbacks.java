/*
 * Watches every activity's lifecycle to detect when the whole app moves to background or back, and
 * attaches IM and call listeners. Starts and stops raise and lower foregroundActivities: reaching
 * 1 runs the foreground work and reaching 0 runs the background work. A stop caused by a
 * configuration change skips both, and isChangingConfiguration carries that fact from the stop to
 * the next start. Background work reports the unread total to the offline push manager and adds
 * mIMEventListener and mUnreadWatcher, and foreground work removes them. Each created activity
 * other than the splash and advertisement screens installs the static force-offline and
 * call-invitation listeners.
 */
package com.privoza.tlt.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ServiceUtils;
import com.lib.utils.logger.MyLogger;
import com.privoza.tlt.MyApplication;
import com.privoza.tlt.database.user.UserHandler;
import com.privoza.tlt.thirdpush.ThirdPushTokenMgr;
import com.privoza.tlt.trct.MessageNotification;
import com.privoza.tlt.trct.TrtcUtils;
import com.privoza.tlt.trct.service.NewTRTCService;
import com.privoza.tlt.ui.activity.AdvertisementActivity;
import com.privoza.tlt.ui.activity.MainSupportActivity;
import com.privoza.tlt.ui.activity.SplashActivity;
import com.privoza.tlt.ui.activity.login.LoginUtils;
import com.privoza.tlt.utils.CommonUtil;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.liteav.AVCallManager;
import com.tencent.liteav.model.ExtraTRTCListener;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import java.util.List;

public class MyActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private String TAG = this.getClass().getSimpleName();
    /**
     * Written on each stop, then read and cleared on the next start.
     */
    private boolean isChangingConfiguration;// 是否改变了配置
    /**
     * Activities started but not yet stopped.
     */
    private int foregroundActivities = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        MyLogger.i(TAG,"onActivityCreated bundle: " + savedInstanceState);
            // A re-created activity gets a fresh SplashActivity in a new task and skips the login
            // and listener setup below.
            if (savedInstanceState != null) {
                //app被系统回收了，启动启动页面
                Intent intent = new Intent(activity, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                return;
            }
            if (activity instanceof SplashActivity || activity instanceof AdvertisementActivity) {
                return;
            }
        if(activity instanceof MainSupportActivity){
            // IM login happens only when a MainSupportActivity is created while CommonUtil reports
            // a login and UserHandler holds a user.
            if (CommonUtil.getIsLogin(activity) && UserHandler.getUser() != null) {
                LoginUtils.loginIM();
            }
        }
            // Runs for every other created activity. The listeners are static fields, so the same
            // instances are passed each time; the call service's listener, once set, stays.
            if (AVCallManager.getInstance().getExtraTRTCListener() == null)
                AVCallManager.getInstance().setExtraTRTCListener(mExtraTRTCListener);
            TUIKit.addIMEventListener(mKickOffEventListener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Example: on rotation the old activity's stop drops the count to 0 and sets
        // isChangingConfiguration. The new activity's start then brings the count to 1 but skips
        // this block, and the flag is cleared below.
        if ((++foregroundActivities) == 1){
        //从后台回到前台
            if (!isChangingConfiguration) {
                MyLogger.i(TAG,"application enter foreground");
                V2TIMManager.getOfflinePushManager().doForeground(new V2TIMCallback() {
                    @Override
                    public void onError(int code, String desc) {
                        MyLogger.e(TAG,"doForeground err = " + code
                                + ", desc = " + desc);
                    }

                    @Override
                    public void onSuccess() {
                        MyLogger.i(TAG,"doForeground success");
                    }
                });
                // Takes back the listener and watcher added in onActivityStopped and cancels
                // MessageNotification's pending timeout.
                TUIKit.removeIMEventListener(mIMEventListener);
                ConversationManagerKit.getInstance().removeUnreadWatcher(mUnreadWatcher);
                MessageNotification.getInstance().cancelTimeout();
            }
        }
        // Cleared on every start, not only on the 0 to 1 step.
        isChangingConfiguration = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof SplashActivity || activity instanceof AdvertisementActivity) {
            return;
        }
        // Runs on each resume of any other activity, so TrtcUtils.startTrtcService is called again
        // whenever such a screen returns; the two log lines only report state.
        TrtcUtils.startTrtcService(activity);
        MyLogger.d(TAG, "push token present?:"+!TextUtils.isEmpty(ThirdPushTokenMgr.getInstance().getThirdPushToken()));
        MyLogger.d(TAG, "trtc service is running?:"+ServiceUtils.isServiceRunning(NewTRTCService.class));
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The last started activity has stopped without a configuration change, so the app is now
        // in background.
        if ((--foregroundActivities) == 0 && !activity.isChangingConfigurations()) {
            MyLogger.i(TAG,"application enter background");
            // Read once at the transition and passed to doBackground.
            int unreadTotal = ConversationManagerKit.getInstance().getUnreadTotal();
            V2TIMManager.getOfflinePushManager().doBackground(unreadTotal, new V2TIMCallback() {
                @Override
                public void onError(int code, String desc) {
                    MyLogger.e(TAG,"doBackground err = " + code + ", desc = " + desc);
                }

                @Override
                public void onSuccess() {
                    MyLogger.i(TAG,"doBackground success");
                }
            });
            // While the app is in background, each new message is logged as JSON and handed to
            // MessageNotification.notify.
            TUIKit.addIMEventListener(mIMEventListener);
            ConversationManagerKit.getInstance().addUnreadWatcher(mUnreadWatcher);
        }
        // Lets the next onActivityStarted tell a re-creation from a real return to foreground.
        isChangingConfiguration = activity.isChangingConfigurations();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    private IMEventListener mIMEventListener = new IMEventListener() {
        @Override
        public void onNewMessage(V2TIMMessage msg) {
            MyLogger.d(TAG,"onNewMessage:" + JSON.toJSONString(msg));
            MessageNotification.getInstance().notify(msg);
        }
    };

    private ConversationManagerKit.MessageUnreadWatcher mUnreadWatcher = new ConversationManagerKit.MessageUnreadWatcher() {
        @Override
        public void updateUnread(int count) {
        }
    };

    /**
     * One shared static instance; on forced offline it logs out through LoginUtils, using the
     * application context from MyApplication.
     */
    private static IMEventListener mKickOffEventListener = new IMEventListener() {

        @Override
        public void onForceOffline() {
            super.onForceOffline();
            MyLogger.d("mKickOffEventListener", "onForceOffline");
            LoginUtils.logout(MyApplication.getContext());
        }
    };


    /**
     * Installed on AVCallManager only when no listener is set there; reacts to call invitations
     * according to trtc_type in exrData.
     */
    private static ExtraTRTCListener mExtraTRTCListener = new ExtraTRTCListener() {
        @Override
        public void onInvited(Context context, String sponsor, List<String> userIdList, boolean isFromGroup, int callType, int roomId, String exrData) {
            MyLogger.d("ExtraTRTCListener", "onInvited sponsor: " + sponsor);
            MyLogger.d("ExtraTRTCListener", "onInvited userIdList: " + JSON.toJSONString(userIdList));
            MyLogger.d("ExtraTRTCListener", "onInvited isFromGroup: " + isFromGroup);
            MyLogger.d("ExtraTRTCListener", "onInvited callType: " + callType);
            MyLogger.d("ExtraTRTCListener", "onInvited roomId: " + roomId);
            MyLogger.d("ExtraTRTCListener", "onInvited exrData: " + exrData);
            // TextUtils.isEmpty is true for null and for empty text, so such invitations are only
            // logged.
            if (!TextUtils.isEmpty(exrData)) {
                try {
                    // Example: exrData {"trtc_type":"trtc_type_interview"} leads to
                    // acceptInterview with this call's context, sponsor and roomId. Text that
                    // fails to parse, or a JSON null trtc_type that the String switch cannot take,
                    // throws into the catch, which logs it and drops the invitation.
                    JSONObject jsonObject = JSON.parseObject(exrData);
                    if (jsonObject != null && jsonObject.containsKey("trtc_type")) {
                        String type = jsonObject.getString("trtc_type");
                        switch (type) {
                            case "trtc_type_interview":
                                TrtcUtils.acceptInterview(context, sponsor, roomId);
                                break;
                            case "trtc_type_video_call":
                                break;
                            case "trtc_type_audio_call":
                                break;
                        }
                    }
                } catch (Exception e) {
                    MyLogger.e("ExtraTRTCListener", "exrData parse json wrong");
                }
            }
        }
    };
}
