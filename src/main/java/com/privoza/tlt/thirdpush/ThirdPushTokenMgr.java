/*
 * Gets a device push token from the phone maker's push service and registers it with the Tencent
 * IM SDK as its offline-push config. prepareThirdPushToken starts a fetch that depends on the
 * brand: an HMS token on a background thread for Huawei, or a PushClient callback for vivo. Each
 * path stores the token on the shared singleton and then calls setPushTokenToTIM, which picks a
 * business ID from the brand and the debug flag. The IM callback sets isOfflinePushRegister, and
 * prepareThirdPushToken checks it to skip fetching once registration has succeeded.
 */
package com.privoza.tlt.thirdpush;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.lib.utils.logger.MyLogger;
import com.privoza.tlt.AppManager.AppManager;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

public class ThirdPushTokenMgr {

    private String mThirdPushToken;

    private final String TAG = ThirdPushTokenMgr.class.getSimpleName();

    /**
     * Written only by the setOfflinePushConfig callback. An error resets it to false, so the next
     * prepareThirdPushToken call fetches again.
     */
    public boolean isOfflinePushRegister = false;

    public ThirdPushTokenMgr() {}

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * creates the instance exactly once.
     */
    private static class ThirdPushTokenHolder {
        private static final ThirdPushTokenMgr instance = new ThirdPushTokenMgr();
    }

    public static ThirdPushTokenMgr getInstance() {
        return ThirdPushTokenHolder.instance;
    }


    public String getThirdPushToken() {
        return mThirdPushToken;
    }


    public void setThirdPushToken(String mThirdPushToken) {
        this.mThirdPushToken = mThirdPushToken;
    }

    /**
     * 当获取到移动厂商或者google推送的token以后需要通知IMSDK
     */
    public void setPushTokenToTIM(){
        boolean isDebug = AppManager.getInstance().isDeBug();
        // A null or empty token returns before any IM call, leaving isOfflinePushRegister
        // unchanged; setThirdPushToken must run first.
        if(TextUtils.isEmpty(mThirdPushToken)){
            MyLogger.i(TAG,"setPushTokenToTIM third token is empty");
            return;
        }
        MyLogger.i(TAG,"setPushTokenToTIM third token is:"+mThirdPushToken);
        V2TIMOfflinePushConfig config = null;
        // The first matching brand wins. For example, a Huawei device in debug builds gets
        // TEST_HW_PUSH_BUZID, and in release builds it gets HW_PUSH_BUZID.
        if(BrandUtil.isBrandXiaoMi()){//小米离线推送
            if (isDebug) {
                config = new V2TIMOfflinePushConfig(ThirdPushConstants.TEST_XM_PUSH_BUZID, mThirdPushToken);
            }else{
                config = new V2TIMOfflinePushConfig(ThirdPushConstants.XM_PUSH_BUZID, mThirdPushToken);
            }
        }else
        if(BrandUtil.isBrandHuawei()){//华为离线推送
            if (isDebug) {
                config = new V2TIMOfflinePushConfig(ThirdPushConstants.TEST_HW_PUSH_BUZID, mThirdPushToken);
            }else{
                config = new V2TIMOfflinePushConfig(ThirdPushConstants.HW_PUSH_BUZID, mThirdPushToken);
            }
        }else
        if(BrandUtil.isBrandMeizu()){//魅族离线推送
            config = new V2TIMOfflinePushConfig(ThirdPushConstants.MZ_PUSH_BUZID, mThirdPushToken);
        }else
        if(BrandUtil.isBrandOppo()){//OPPO离线推送
            config = new V2TIMOfflinePushConfig(ThirdPushConstants.OPPO_PUSH_BUZID, mThirdPushToken);
        }else
        if(BrandUtil.isBrandVivo()){ //vivo离线推送
            config = new V2TIMOfflinePushConfig(ThirdPushConstants.VIVO_PUSH_BUZID, mThirdPushToken);
        }else
        if(BrandUtil.isGoogleServiceSupport()){//谷歌推送
            config = new V2TIMOfflinePushConfig(ThirdPushConstants.GOOGLE_FCM_PUSH_BUZID, mThirdPushToken);
        }else{
            // A device that matches no brand and has no Google service support gets no config, and
            // nothing is sent to IM.
            return;
        }
        // The config is serialised here only for the log line.
        MyLogger.d(TAG,"TIMOfflinePushConfig :" + JSON.toJSONString(config));
        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(config, new V2TIMCallback() {
            @Override
            public void onError(int i, String s) {
                isOfflinePushRegister = false;
                MyLogger.d(TAG,"setOfflinePushToken err code = "+ i);
                MyLogger.d(TAG,"setOfflinePushToken err desc = "+ s);
            }

            @Override
            public void onSuccess() {
                isOfflinePushRegister = true;
                MyLogger.d(TAG,"setOfflinePushToken success");
            }
        });
    }

    //初始化获取推送token
    public void prepareThirdPushToken(Activity activity) {
        if(activity == null){
            return;
        }
        // Once IM has accepted a token, later calls do nothing, so a screen can call this on every
        // start.
        if (!isOfflinePushRegister) {
            if (BrandUtil.isBrandHuawei()) {
                getToken(activity);
            }else if (BrandUtil.isBrandVivo()){
                // isSupport is only logged; turnOnPush is called whatever it returns.
                MyLogger.i(TAG,"vivo support push: " + PushClient.getInstance(activity).isSupport());
                PushClient.getInstance(activity).turnOnPush(new IPushActionListener() {
                    @Override
                    public void onStateChanged(int state) {
                        // Only state 0 counts as success, and the regId is read at that point.
                        if(state == 0){
                            String regId = PushClient.getInstance(activity).getRegId();
                            MyLogger.i(TAG, "vivopush open vivo push success regId = " + regId);

                            // The token is stored on the shared instance, not on this, so the
                            // holder's object is the one setPushTokenToTIM reads.
                            ThirdPushTokenMgr.getInstance().setThirdPushToken(regId);
                            ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
                        } else {
                            MyLogger.i(TAG, "vivopush open vivo push fail state = " + state);
                        }
                    }
                });
            }else if (BrandUtil.isBrandOppo()) {
                //OPPO无需在此获取token
            }else {
                // The result is discarded and no token is fetched, so on these devices
                // setPushTokenToTIM acts only if a token was stored through setThirdPushToken.
                BrandUtil.isGoogleServiceSupport();
            }
        }
    }

    private void getToken(Activity activity) {
        MyLogger.d(TAG,"getToken:begin");

        // 创建一个新线程
        new Thread() {
            // HmsInstanceId.getToken blocks, so it runs on this new thread rather than the
            // caller's.
            @Override
            public void run() {
                try {
                    // 读取appId
                    String appId = AGConnectServicesConfig.fromContext(activity).getString("client/app_id");
                    // 输入token标识"HCM"
                    String tokenScope = "HCM";
                    String token = HmsInstanceId.getInstance(activity).getToken(appId, tokenScope);
                    MyLogger.i(TAG, "get token:" + token);

                    // 判断token是否为空
                    if (!TextUtils.isEmpty(token)) {
                        // An empty token is neither stored nor sent, so registration stays
                        // pending.
                        ThirdPushTokenMgr.getInstance().setThirdPushToken(token);
                        ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
                    }
                } catch (ApiException e) {
                    // Only ApiException is caught. The failure is just logged, and the flag stays
                    // false for a retry.
                    MyLogger.e(TAG, "get token failed, " + e);
                }
            }
        }.start();
    }

}
