/*
 * Checks for a newer app version along one of two paths, chosen by the build's channel. On the
 * Google Play channel with the Play Store installed, it posts a signed form to
 * Config.URL_LAST_VERSION. It then compares the returned version with the installed one and either
 * shows a Play update dialog or runs the registered CHECK_VERSION callback. If the Play Store is
 * missing, it asks the user to install it. Other channels hand the request to UpdateController,
 * which can send the user to the Play route through onNeedUpdateFromGoogle.
 */
package com.privoza.tlt.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.lib.update.IVersionEntity;
import com.lib.update.UpdateController;
import com.lib.update.listener.IUpdateListener;
import com.lib.utils.logger.MyLogger;
import com.privoza.tlt.MyApplication;
import com.privoza.tlt.R;
import com.privoza.tlt.callback.CallbackManager;
import com.privoza.tlt.callback.GlobalCallbackTag;
import com.privoza.tlt.callback.IGlobalCallback;
import com.privoza.tlt.model.VersionModel;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.ui.activity.MainSupportActivity;
import com.privoza.tlt.utils.loader.TltLoaderManager;
import com.privoza.tlt.utils.sign.SignUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;
import java.util.Map;

public class CheckVersionUtils {

    /**
     * Log tag used when opening Google Play fails.
     */
    public final static String TAG = CheckVersionUtils.class.getSimpleName();

    /**
     * 更新App请求码
     */
    public static final int CODE_REQUEST_INSTALL_UNKNOWN_APP_SOURCES = 2001;

    /**
     * 最新版本检测
     */
    public static final void checkVersion(final FragmentActivity mContext) {
        // The channel decides the path: Play builds never go through UpdateController here.
        boolean isGooglePlayChannel = CommonUtil.isGooglePlayChannel(mContext);
        if (isGooglePlayChannel) {
            // com.android.vending is the Play Store package; without it the Play route cannot
            // open.
            boolean googlePlayStoreIsInstall = CommonUtil.isAppInstall(mContext, "com.android.vending");
            if (googlePlayStoreIsInstall) {
                updateGoogleChannelVersion(mContext);
            } else {
                showUnInstallGooglePlayDialog(mContext);
            }
        } else {
            updateApp(mContext);
        }
    }

    /**
     * App更新
     */
    private static final void updateApp(final Activity mContext) {
        TltLoaderManager.showLoading(mContext);
        // header参数
        Map<String, String> headers = new HashMap<>();
        // Headers carry the installed version name, the build channel and a fixed platform value.
        headers.put("AppVersion", CommonUtil.getVersionName(mContext));
        headers.put("channel", CommonUtil.getAppChannel(mContext));
        headers.put("Platform", "1");
        // body参数
        Map<String, String> params = new HashMap<>();
        // Body fields are signed by SignUtils.getSignMapParams before being passed to update.
        params.put("system", "android");
        params.put("version", CommonUtil.getVersionName(mContext));
        params.put("versionCode", CommonUtil.getVersionCode(mContext));

        // The download notification is configured before update is called, so it has the logo,
        // ticker, app name and content text.
        UpdateController.getInstance()
                .initNotificationBuilder(R.mipmap.logo, "tlt_ticker",
                        mContext.getString(R.string.app_name),
                        mContext.getString(R.string.download_notify_content));
        // The data key, the VersionModel class, the headers and the signed params are passed along
        // with the listener.
        UpdateController.getInstance().update(mContext, Config.URL_LAST_VERSION, new IUpdateListener() {
            @Override
            public void onFailure(String error) {
                // Shows the failure message passed back by UpdateController as an error toast.
                ToastUtil.error(mContext, error);
            }

            @Override
            public void onCurrentIsLasted() {
                // When the version is already the latest, no toast is shown if the activity is a
                // MainSupportActivity.
                if (!(mContext instanceof MainSupportActivity)) {
                    ToastUtil.success(mContext, mContext.getString(R.string.lasted_version));
                }
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onNeedUpdateFromGoogle(IVersionEntity version) {
                // The server marked this version as needing a Play Store update, so the Play route
                // is used.
                updateAppByGooglePlay(mContext);
            }

            @Override
            public void OnDenyUnSourceInstall() {
            }
        }, "data", VersionModel.class, headers, SignUtils.getSignMapParams(params));
        TltLoaderManager.closeLoadingDialog();
    }

    /**
     * Google Play更新UI交互
     */
    public static final void updateAppByGooglePlay(Context context) {
        // A null context returns without doing anything.
        if (context == null) {
            return;
        }
        try {
            boolean googlePlayIsInstall = com.blankj.utilcode.util.AppUtils.isAppInstalled("com.android.vending");
            if (googlePlayIsInstall) {
                CommonUtil.launchAppDetailByGooglePlay(context);
            } else {
                showUnInstallGooglePlayDialog(context);
            }
        } catch (Exception e) {
            MyLogger.i(TAG, "updateAppByGooglePlay e:" + e.getMessage());
            // Only a missing activity leads to the install-Play dialog; any other exception is
            // just logged.
            if (e instanceof ActivityNotFoundException) {
                showUnInstallGooglePlayDialog(context);
            }
        }
    }

    public static final void showUnInstallGooglePlayDialog(final Context context) {
        // The dialog has an empty title and only the install message.
        DialogUtil.showMsgDialog(context, "",
                context.getString(R.string.please_install_google_play_store));
    }

    /**
     * Returns -1, 0 or 1. Missing parts count as 0, so "1.0" vs "1" gives 0, and "2.4" vs "2.4.1"
     * compares 0 with 1 in the third part and gives -1.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            long x = i < pa.length ? Long.parseLong(pa[i].trim()) : 0;
            long y = i < pb.length ? Long.parseLong(pb[i].trim()) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Google更新Google渠道包
     */
    private static final void updateGoogleChannelVersion(final FragmentActivity mContext) {
        // Closes any loading dialog left open; this path shows none of its own.
        TltLoaderManager.closeLoadingDialog();
        // The version comes from the "app-version" entry and stays empty when the info map is null
        // or empty.
        Map<String, String> versionInfo = CommonUtil.getVersionInfo(mContext);
        String version = "";
        if (versionInfo != null && versionInfo.size() > 0) {
            version = versionInfo.get("app-version").toString();
        }
        boolean isGooglePlayChannel = CommonUtil.isGooglePlayChannel(mContext);
        // The channel is sent as 1 or 0.
        int googlePlayChannel = isGooglePlayChannel ? 1 : 0;
        Map<String, String> params = new HashMap<>();
        params.put("system", "android");
        params.put("googlePlayChannel", googlePlayChannel + "");
        params.put("version", version);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Config.URL_LAST_VERSION);
        // The access-token header is added only for a logged-in user.
        if (CommonUtil.getIsLogin(mContext)) {
            postFormBuilder.headers(TokenHandle.getAccessTokenHeader());
        }
        postFormBuilder.params(SignUtils.getSignMapParams(params)).build().execute(
                new CustomerCallback<VersionModel>(mContext, new RequestListener() {
                    @Override
                    public void onReRequestData() {
                        // A retry reruns checkVersion, so the channel and Play Store checks are
                        // repeated.
                        checkVersion(mContext);
                    }
                }) {
                    @Override
                    public void success(VersionModel versionModel) {
                        // Versions are compared part by part as numbers, e.g. "2.4" installed vs "2.5"
                        // on the server means an update. A non-numeric part throws.
                        String versionName = AppUtils.getVersionName(MyApplication.getContext());
                        String lastVersionName = versionModel.getVersion();
                        // The server version comes first, so a result of 0 or less means the
                        // installed build is equal or newer, e.g. "2.5" vs "2.5.0" gives 0.
                        if (compareVersions(lastVersionName, versionName) <= 0) {//已是最新版本
                            // A callback registered under CHECK_VERSION gets the up-to-date string
                            // id and is then cleared, so it fires once. With none registered,
                            // nothing is shown.
                            IGlobalCallback iGlobalCallback = CallbackManager.getInstance().getCallback(GlobalCallbackTag.CHECK_VERSION);
                            if (iGlobalCallback != null) {
                                iGlobalCallback.execute(R.string.lasted_version);
                                CallbackManager.getInstance().clear(GlobalCallbackTag.CHECK_VERSION);
                            }
                        } else {
                            // The server version is newer, so the Play update dialog is shown with
                            // the returned model.
                            DialogUtil.showUpdateDialogByGooglePlay(mContext, versionModel);

                        }
                    }
                });
    }
}
