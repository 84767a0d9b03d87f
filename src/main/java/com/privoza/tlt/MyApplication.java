/*
 * Runs process-wide startup. It stores the static instance and application context, then sets up
 * the utility library, server settings, database, LoadSir state views, image loading, activity
 * lifecycle callbacks and the notification channel. The push, IM and WeChat SDKs wait for privacy
 * consent. onCreate starts them when consent was already given; otherwise afterAgreePrivacy starts
 * them. initSdk's flag and lock make any later call do nothing.
 */
package com.privoza.tlt;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.kingja.loadsir.core.LoadSir;
import com.lib.utils.logger.MyLogger;
import com.lib.video.utils.ImageLoadInit;
import com.privoza.tlt.AppManager.AppManager;
import com.privoza.tlt.database.BaseDataManager;
import com.privoza.tlt.lifecycle.MyActivityLifecycleCallbacks;
import com.privoza.tlt.status.EmptyViewWithReloadCallback;
import com.privoza.tlt.status.callback.EmptyViewCallback;
import com.privoza.tlt.status.callback.ErrorViewCallback;
import com.privoza.tlt.status.callback.LoadingCallback;
import com.privoza.tlt.status.callback.NoNetViewCallback;
import com.privoza.tlt.status.callback.PrivacyViewCallback;
import com.privoza.tlt.utils.AppUtils;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.MyNotificationManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tim.uikit.TUIKit;

import cn.jpush.android.api.JPushInterface;

public class MyApplication extends Application {

    private static final String TAG = "MyApplication";

    /**
     * 腾讯云 IM 的 SDKAppID
     */
    private static final int IM_SDK_APP_ID = 0; // YOUR_IM_SDK_APP_ID

    /**
     * Both fields are set at the start of onCreate and are null before it, so the static getters
     * only work once Application.onCreate has begun.
     */
    private static MyApplication instance;
    private static Context context;

    /**
     * 隐私协议之后的第三方 SDK 是否已初始化
     */
    private boolean sdkInitialized = false;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the other setup steps so that code run by those steps can already call
        // getInstance and getContext.
        instance = this;
        context = getApplicationContext();
        Utils.init(this);
        // 读取服务器地址的配置, 须在 Config 第一次使用之前
        AppManager.getInstance();
        BaseDataManager.getInstance().init(this);
        initLoadSir();
        ImageLoadInit.initImageLoader();
        registerActivityLifecycleCallbacks(new MyActivityLifecycleCallbacks());
        MyNotificationManager.getInstance().init(this);
        MyNotificationManager.getInstance().createNotificationChannel();
        // 已同意过隐私协议时直接初始化 SDK, 否则等 SplashActivity 中用户同意后调用 afterAgreePrivacy()
        if (AppUtils.isAgreePrivacy()) {
            initSdk();
        }
    }

    /**
     * 用户同意隐私协议之后
     */
    public void afterAgreePrivacy() {
        initSdk();
    }

    private void initLoadSir() {
        // LoadSir can only switch to callback classes registered in this builder, so any new state
        // view has to be added here.
        LoadSir.beginBuilder()
                .addCallback(new ErrorViewCallback())
                .addCallback(new EmptyViewCallback())
                .addCallback(new EmptyViewWithReloadCallback())
                .addCallback(new NoNetViewCallback())
                .addCallback(new PrivacyViewCallback())
                .addCallback(new LoadingCallback())
                .commit();
    }

    /**
     * 推送、IM、微信: 只在用户同意隐私协议之后初始化 (分享在用户同意分享隐私条款时由 UmengUtils 初始化)
     */
    private synchronized void initSdk() {
        // synchronized plus this flag mean that when both onCreate and afterAgreePrivacy reach
        // initSdk, the SDKs start once.
        if (sdkInitialized) {
            return;
        }
        // The flag is set before the SDK calls, so if one of them throws, later calls will not
        // retry.
        sdkInitialized = true;
        MyLogger.i(TAG, "initSdk");
        // JPush debug logging follows the optional debug setting read through AppManager.
        JPushInterface.setDebugMode(AppManager.getInstance().isDeBug());
        JPushInterface.init(this);
        TUIKit.init(this, IM_SDK_APP_ID);
        // Google Play builds use a different WeChat app id; the same id is passed to createWXAPI
        // and registerApp.
        String wxAppId = CommonUtil.isGooglePlayChannel(this) ? Config.WX_APP_PAY_ID_BY_GOOGLE : Config.WX_APP_PAY_ID;
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, wxAppId, true);
        wxApi.registerApp(wxAppId);
    }
}
