/*
 * Static helpers shared by the app's screens. Most methods read or write one value in a private
 * SharedPreferences file, which is created lazily from the application context and cached in a
 * static field. A few getters instead read through UserHandler, OtherProfileHandler or
 * PreferenceUtil. setUserInfo writes a whole UserModel through these setters after login and, when
 * no push alias is stored yet, sends an alias request. clearUserInfo resets part of the same keys
 * on logout. The remaining methods start screens (login, web pages, guide, dialer, store page) and
 * read package metadata such as version name, version code and channel.
 */
package com.privoza.tlt.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.blankj.utilcode.util.AppUtils;
import com.privoza.tlt.AppManager.AppFlag;
import com.privoza.tlt.MyApplication;
import com.privoza.tlt.database.other.OtherProfileHandler;
import com.privoza.tlt.database.user.UserHandler;
import com.privoza.tlt.beltanex.CallCenter;
import com.privoza.tlt.model.UserModel;
import com.privoza.tlt.ui.activity.DsWebViewActivity;
import com.privoza.tlt.ui.activity.MainSupportActivity;
import com.privoza.tlt.ui.activity.NewGuideActivity;
import com.privoza.tlt.ui.activity.PayActivity;
import com.privoza.tlt.ui.activity.WebViewActivity;
import com.privoza.tlt.ui.activity.login.QuickLoginActivity;
import com.privoza.tlt.utils.storge.PreferenceUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class CommonUtil {
    public static final String CHANNEL_HUAWEI = "huawei";
    private static final String PREF_NAME = "tlw_setting";
    /**
     * Filled by the first getPreference call and reused afterwards, whatever Context later callers
     * pass.
     */
    private static SharedPreferences preferences;
    public static void getOpenInstallParams(Context context) {
    }
    /**
     * Goes through getApplicationContext, so the cached instance never keeps a reference to an
     * Activity passed in by a caller.
     */
    private static SharedPreferences getPreference(Context paramContext) {
        if (preferences == null)
            preferences = paramContext.getApplicationContext().getSharedPreferences("tlw_setting", Context.MODE_PRIVATE);
        return preferences;
    }

    /**
     * Each call returns a fresh editor. The setters below each put one key and commit it straight
     * away.
     */
    private static SharedPreferences.Editor getEditor(Context paramContext) {
        return getPreference(paramContext).edit();
    }

    public static String getUserMobile(Context paramContext) {
        return getPreference(paramContext).getString("key_login_user", "");
    }

    public static void setUserMobile(Context paramContext, String paramString) {
        SharedPreferences.Editor localEditor = getEditor(paramContext);
        localEditor.putString("key_login_user", paramString);
        // commit writes synchronously on the calling thread and its boolean result is ignored.
        // Every setter in this class that uses getEditor follows the same pattern.
        localEditor.commit();
    }

    /**
     * The id is read through UserHandler, not from the key_login_userid preference that setUserId
     * writes.
     */
    public static String getUserId(Context paramContext) {
        return UserHandler.getUserId();
    }

    public static void setUserId(Context paramContext, String paramString) {
        SharedPreferences.Editor localEditor = getEditor(paramContext);
        localEditor.putString("key_login_userid", paramString);
        localEditor.commit();
    }

    public static String getUserName(Context paramContext) {
        return getPreference(paramContext).getString("key_login_name", "");
    }

    public static void setUserName(Context paramContext, String paramString) {
        SharedPreferences.Editor localEditor = getEditor(paramContext);
        localEditor.putString("key_login_name", paramString);
        localEditor.commit();
    }

    public static String getUserHeadImage(Context paramContext) {
        return getPreference(paramContext).getString("key_user_image", "");
    }

    public static void setUserHeadImage(Context paramContext, String paramString) {
        SharedPreferences.Editor localEditor = getEditor(paramContext);
        localEditor.putString("key_user_image", paramString);
        localEditor.commit();
    }

    public static String getUserEmail(Context paramContext) {
        return getPreference(paramContext).getString("key_user_email", "");
    }

    public static void setUserEmail(Context paramContext, String paramString) {
        SharedPreferences.Editor localEditor = getEditor(paramContext);
        localEditor.putString("key_user_email", paramString);
        localEditor.commit();
    }


    /**
     * Unlike the other string getters, this one defaults to null instead of an empty string.
     * Callers can therefore tell a never-written value from a stored empty one.
     */
    public static String getIsRemindTime(Context paramContext) {
        return getPreference(paramContext).getString("key_is_remind_time", null);
    }

    public static void setIsRemindTime(Context paramContext, String paramString) {
        SharedPreferences.Editor localEditor = getEditor(paramContext);
        localEditor.putString("key_is_remind_time", paramString);
        localEditor.commit();
    }

    /**
     * Login state is kept in PreferenceUtil's app flags under the LOGIN_FLAG enum name, not in
     * this preference file. The Context argument is not used.
     */
    public static boolean getIsLogin(Context paramContext) {
        return PreferenceUtil.getAppFlag(AppFlag.LOGIN_FLAG.name());
    }

    public static void setIsLogin(Context paramContext, boolean paramBoolean) {
        PreferenceUtil.setAppFlag(AppFlag.LOGIN_FLAG.name(), paramBoolean);
    }

    public static String getFyAccountPwd(Context paramContext) {
        return getPreference(paramContext).getString("key_fyAccountPwd", "");
    }

    public static void setFyAccountPwd(Context paramContext, String paramString) {
        SharedPreferences.Editor localEditor = getEditor(paramContext);
        localEditor.putString("key_fyAccountPwd", paramString);
        localEditor.commit();
    }

    /**
     * Read from OtherProfileHandler, while setFyAccountId writes key_fyAccountId in this file. The
     * customer-service account and password getters below follow the same split.
     */
    public static String getFyAccountId(Context paramContext) {
        return OtherProfileHandler.getFyAccount();
    }

    public static void setFyAccountId(Context paramContext, String paramString) {
        SharedPreferences.Editor localEditor = getEditor(paramContext);
        localEditor.putString("key_fyAccountId", paramString);
        localEditor.commit();
    }

    public static String getKefuAccount(Context paramContext) {
        return OtherProfileHandler.getEasemobUsername();
    }

    public static void setKefuAccount(Context paramContext, String paramString) {
        SharedPreferences.Editor localEditor = getEditor(paramContext);
        localEditor.putString("key_kefu_account", paramString);
        localEditor.commit();
    }

    public static String getKefuPsw(Context paramContext) {
        return OtherProfileHandler.getEasemobPassword();
    }

    public static void setKefuPsw(Context paramContext, String paramString) {
        SharedPreferences.Editor localEditor = getEditor(paramContext);
        localEditor.putString("key_kefu_psw", paramString);
        localEditor.commit();
    }

    public static String getUserAlias(Context paramContext) {
        return getPreference(paramContext).getString("key_jg_user_alias", "");
    }

    public static void setUserAlias(Context paramContext, String paramString) {
        SharedPreferences.Editor localEditor = getEditor(paramContext);
        localEditor.putString("key_jg_user_alias", paramString);
        localEditor.commit();
    }


    /**
     * Both land-minute accessors go through UserHandler. The getter returns a String while the
     * setter takes an int.
     */
    public static String getLandMins(Context paramContext) {
        return UserHandler.getLandMins();
    }

    public static void setLandMins(Context paramContext, int paramInt) {
        UserHandler.updateLandMins(paramInt);
    }


    public static int getTWMins(Context paramContext) {
        return getPreference(paramContext).getInt("key_TwMins", 0);
    }

    public static void setTWMins(Context paramContext, int paramInt) {
        SharedPreferences.Editor localEditor = getEditor(paramContext);
        localEditor.putInt("key_TwMins", paramInt);
        localEditor.commit();
    }

    /**
     * Stored as a float and read back as 0.0 when the key has never been written.
     */
    public static float getMyMoney(Context paramContext) {
        return getPreference(paramContext).getFloat("key_MyMoney", 0.0F);
    }

    public static void setMyMoney(Context paramContext, float paramFloat) {
        SharedPreferences.Editor localEditor = getEditor(paramContext);
        localEditor.putFloat("key_MyMoney", paramFloat);
        localEditor.commit();
    }

    public static String getRegMobileDistrict(Context paramContext) {
        return getPreference(paramContext).getString("key_reg_mobile_district", "");
    }

    public static void setRegMobileDistrict(Context paramContext, String paramString) {
        SharedPreferences.Editor localEditor = getEditor(paramContext);
        localEditor.putString("key_reg_mobile_district", paramString);
        localEditor.commit();
    }

    public static String getUserVipLevel(Context paramContext) {
        return getPreference(paramContext).getString("key_user_vip_level", "");
    }

    public static void setUserVipLevel(Context paramContext, String paramString) {
        SharedPreferences.Editor localEditor = getEditor(paramContext);
        localEditor.putString("key_user_vip_level", paramString);
        localEditor.commit();
    }

    public static int getUserPoints(Context paramContext) {
        return getPreference(paramContext).getInt("key_user_points", 0);
    }

    public static void setUserPoints(Context paramContext, int paramInt) {
        SharedPreferences.Editor localEditor = getEditor(paramContext);
        localEditor.putInt("key_user_points", paramInt);
        localEditor.commit();
    }

    public static String getAccessToken(Context paramContext) {
        return getPreference(paramContext).getString("key_access_token", "");
    }

    public static void setAccessToken(Context context, String paramString) {
        SharedPreferences.Editor localEditor = getEditor(context);
        localEditor.putString("key_access_token", paramString);
        localEditor.commit();
    }

    public static String getRefreshToken(Context paramContext) {
        return getPreference(paramContext).getString("key_refresh_token", "");
    }

    public static void setRefreshToken(Context paramContext, String paramString) {
        SharedPreferences.Editor localEditor = getEditor(paramContext);
        localEditor.putString("key_refresh_token", paramString);
        localEditor.commit();
    }

    public static String getSignTime(Context paramContext) {
        return getPreference(paramContext).getString("key_sign_time", "");
    }

    public static void setSignTime(Context paramContext, String paramString) {
        SharedPreferences.Editor localEditor = getEditor(paramContext);
        localEditor.putString("key_sign_time", paramString);
        localEditor.commit();
    }

    public static String getSysLanguage(Context paramContext) {
        return getPreference(paramContext).getString("key_sys_language", "");
    }

    public static void setSysLanguage(Context paramContext, String paramString) {
        SharedPreferences.Editor localEditor = getEditor(paramContext);
        localEditor.putString("key_sys_language", paramString);
        localEditor.commit();
    }

    /**
     * Stored as a long; 0 means the key has never been written.
     */
    public static long getOpenAppLastedTime(Context paramContext) {
        return getPreference(paramContext).getLong("KEY_OPEN_APP_LASTED_TIME", 0L);
    }

    public static void setOpenAppLastedTime(Context paramContext, long paramLong) {
        SharedPreferences.Editor localEditor = getEditor(paramContext);
        localEditor.putLong("KEY_OPEN_APP_LASTED_TIME", paramLong);
        localEditor.commit();
    }

    public static boolean getNeedShowNewAd(Context paramContext) {
        return getPreference(paramContext).getBoolean("KEY_SHOW_NEW_AD", false);
    }

    public static void setNeedShowNewAd(Context paramContext, boolean paramBoolean) {
        SharedPreferences.Editor localEditor = getEditor(paramContext);
        localEditor.putBoolean("KEY_SHOW_NEW_AD", paramBoolean);
        localEditor.commit();
    }


    /**
     * Defaults to true, so a fresh install or cleared app data reports a first open until
     * setIsFirst(false) is committed.
     */
    public static boolean getIsFirst(Context paramContext) {
        return getPreference(paramContext).getBoolean("key_first_open", true);
    }

    public static void setIsFirst(Context paramContext, boolean paramBoolean) {
        SharedPreferences.Editor localEditor = getEditor(paramContext);
        localEditor.putBoolean("key_first_open", paramBoolean);
        localEditor.commit();
    }

    public static void hideSoftkeyboard(Activity paramActivity) {
        // getCurrentFocus returns null when no view has focus. The resulting NullPointerException
        // is caught, so the call then does nothing.
        try {
            // The literal equals Context.INPUT_METHOD_SERVICE.
            InputMethodManager inputMethodManager = (InputMethodManager) paramActivity.getSystemService("input_method");
            inputMethodManager.hideSoftInputFromWindow(paramActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (NullPointerException localNullPointerException) {
        }
    }

    public static void startToLoginActivity(Context paramContext) {
        Intent localIntent = new Intent(paramContext, QuickLoginActivity.class);
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK. It is needed when the caller passes a
        // non-Activity context such as the application context.
        localIntent.setFlags(268435456);
        paramContext.startActivity(localIntent);
    }

    public static boolean isNetworkAvailable(Context paramContext) {
        // A null argument falls back to the application-wide context from MyApplication.
        if (paramContext == null)
            paramContext = MyApplication.getContext();
        // The literal equals Context.CONNECTIVITY_SERVICE.
        ConnectivityManager localConnectivityManager = (ConnectivityManager) paramContext.getSystemService("connectivity");
        if (localConnectivityManager != null) {
            NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
            // Returns true only when there is an active network that reports both isConnected and
            // the CONNECTED state. A missing manager or no active network gives false.
            if ((localNetworkInfo != null) && (localNetworkInfo.isConnected()) && (localNetworkInfo.getState() == NetworkInfo.State.CONNECTED))
                return true;
        }
        return false;
    }

    /**
     * Call after a successful login. It copies the model into the stores above, raises the login
     * flag, and registers a push alias only when no alias is stored.
     */
    public static void setUserInfo(UserModel userModel, Context context) {


        CommonUtil.setUserMobile(context, userModel.getMobile() + "");
        // Appending an empty string turns the value into text; for example, a user id of 42 is
        // stored as "42".
        CommonUtil.setUserId(context, userModel.getUserid() + "");
        CommonUtil.setUserHeadImage(context, userModel.getAvatar());
        CommonUtil.setUserEmail(context, userModel.getEmail());
        CommonUtil.setUserName(context, userModel.getUsername());
        CommonUtil.setFyAccountId(context, userModel.getFyAccountId());
        CommonUtil.setFyAccountPwd(context, userModel.getFyAccountPwd());
        CommonUtil.setLandMins(context, userModel.getRemainingMinutes());
        CommonUtil.setMyMoney(context, userModel.getBalance());
        //对账号进行保存
        CommonUtil.setKefuAccount(context, userModel.getEasemob_username());
        CommonUtil.setKefuPsw(context, userModel.getEasemob_password());

        // The login flag is raised only after all account fields above have been written.
        CommonUtil.setIsLogin(context, true);
        CommonUtil.setRegMobileDistrict(context, userModel.getDistrict());
        CommonUtil.setUserVipLevel(context, userModel.getVipLevel());
        CommonUtil.setUserPoints(context, userModel.getBonusPoints());
        Log.i("用户信息:", userModel.toString());
        String userAlias = CommonUtil.getUserAlias(context);
        // clearUserInfo empties this key, so the first setUserInfo call after a logout always
        // sends the alias request.
        if (TextUtils.isEmpty(userAlias)) {
            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
            tagAliasBean.action = 2;
            tagAliasBean.isAliasAction = true;
            // The alias is the user id with a fixed prefix; user id 42 gives "tlt_42".
            tagAliasBean.alias = "tlt_" + userModel.getUserid();
            // The shared counter is incremented before it is passed on, so each request in this
            // process gets a number not used by earlier calls.
            TagAliasOperatorHelper.sequence++;
            TagAliasOperatorHelper.getInstance().handleAction(context, TagAliasOperatorHelper.sequence, tagAliasBean);
        }
    }

    /**
     * Resets the login-related keys on logout. Name, avatar, email, balance, tokens, VIP level and
     * points are left as they were.
     */
    public static void clearUserInfo(Context context) {
        CommonUtil.setUserMobile(context, "");//用户手机号
        CommonUtil.setUserId(context, "");//用户id
        CommonUtil.setIsLogin(context, false);//是否登录
        CommonUtil.setFyAccountId(context, "");//飞语云账号
        CommonUtil.setFyAccountPwd(context, "");//飞语云密码
        CommonUtil.setSignTime(context, "");//上次修改签到信息的时间
        CommonUtil.setUserAlias(context, "");//极光推送userId
        CommonUtil.setKefuAccount(context, "");//客服账号
        CommonUtil.setKefuPsw(context, "");//客服密码
        // Also empties the unread count kept in PreferenceUtil's custom profile.
        PreferenceUtil.addCustomAppProfile(AppFlag.UNREAD_NUM.name(), "");
    }


    /**
     * Registers an app id with the IWXAPI client, then returns only the result of
     * isWXAppInstalled.
     */
    public static boolean isWXAppInstalledAndSupported(Activity ctx) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(ctx, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        return msgApi.isWXAppInstalled();
    }

    public static void startWebActivity(Context context, boolean isLoginFrom, String title, String url, boolean islink, String headImage) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        // The islink argument is sent under the extra name need_client_title.
        intent.putExtra("need_client_title", islink);
        // With isLoginFrom true, the page opens only for a logged-in user; otherwise the login
        // screen opens instead. With isLoginFrom false, the page opens regardless of login state.
        if (isLoginFrom) {
            if (getIsLogin(context)) {
                context.startActivity(intent);
            } else {
                startToLoginActivity(context);
            }
        } else {
            context.startActivity(intent);
        }

    }


    /**
     * Returns a map with the keys app-version, channel and versionCode. If the package lookup
     * throws NameNotFoundException, the map comes back empty, so getVersionName and getVersionCode
     * then return null.
     */
    public static Map<String, String> getVersionInfo(Context context) {
        Map<String, String> info = new HashMap<>();
        try {
            // GET_META_DATA is needed, otherwise ApplicationInfo.metaData is not filled in and
            // CHANNEL could not be read.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String packageName = context.getPackageName();
            String versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            // versionCode is an int, so it is turned into text; for example, 17 becomes "17".
            String versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode + "";
            String channelName = appInfo.metaData.getString("CHANNEL");
            info.put("app-version", versionName);
            info.put("channel", channelName);
            info.put("versionCode", versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Builds the whole map on each call and keeps only one entry.
     */
    public static String getVersionName(Context context) {
        return getVersionInfo(context).get("app-version");
    }

    public static String getVersionCode(Context context) {
        return getVersionInfo(context).get("versionCode");
    }

    public static String getAppChannel(Context context) {
        // The "tlt" default survives only when the lookup throws. If the CHANNEL meta-data entry
        // is absent, getString returns null and that null is returned.
        String channelName = "tlt";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String packageName = context.getPackageName();
            channelName = appInfo.metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelName;
    }

    public static boolean isGooglePlayChannel(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String packageName = context.getPackageName();
            String versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            String channelName = appInfo.metaData.getString("CHANNEL");
            // TextUtils.equals accepts null, so a missing CHANNEL entry gives false here rather
            // than an exception.
            if (android.text.TextUtils.equals(channelName, "googleplay")) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public final static boolean isAppInstall(final Context context,
                                             final String pkgName) {
        // Short-circuits: a null context or an empty package name returns false without calling
        // AppUtils.
        return context != null && !TextUtils.isEmpty(pkgName) && AppUtils.isAppInstalled(pkgName);
    }

    public static final String googlePlayUrl = "https://play.google.com/store/apps/details?id=com.privoza.tlt";

    public static void launchAppDetailByGooglePlay(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(googlePlayUrl));
        // Setting the package sends the view intent to the Play Store app itself instead of
        // letting any browser handle the URL.
        intent.setPackage("com.android.vending");
        context.startActivity(intent);
    }

    //判断是不是第一次打开
    public static void checkIsShowGuide(Activity mActivity) {
        // On first run, clears the stored language and opens the guide; on later runs, opens the
        // main screen. The calling activity is finished in both cases.
        Boolean isFirst = getIsFirst(mActivity);
        if (isFirst) {
            setSysLanguage(mActivity, "");
            Intent guideIntent = new Intent(mActivity, NewGuideActivity.class);
            //将SharedPreferences中的信息修改
            setIsFirst(mActivity, false);
            // The first-open flag is committed before the guide starts, so reopening the app after
            // leaving the guide goes straight to the main screen.
            mActivity.startActivity(guideIntent);
        } else {
            mActivity.startActivity(new Intent(mActivity, MainSupportActivity.class));
        }
        // Finishing removes the launching activity from the back stack, so pressing Back on the
        // next screen does not return to it.
        mActivity.finish();
    }

    public static void callPhoneCustomerService(Context mContext) {
        CallCenter callCenter = CallCenter.create(mContext);
        callCenter.createCall("55501230000", "86");
    }

    /**
     * 在线客服
     *
     * @param mActivity
     */
    public static void navToOnlineServer(Activity mActivity) {
        Intent intent = new Intent(mActivity, DsWebViewActivity.class);
        intent.putExtra("url", Config.ONLINE_CUSTOMER_SERVER);
        mActivity.startActivity(intent);
    }


    /**
     * 跳转到订单详情
     *
     * @param mActivity
     * @param order_num
     */
    public static void startOrderDetail(Activity mActivity, String order_num) {
        // The argument is passed unchanged as the url extra of the web screen.
        String url = order_num;
        Intent intent = new Intent(mActivity, DsWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("showOrderDetail", true);
        mActivity.startActivity(intent);

        // startActivity returns before the new screen is created, so these static INSTANCE fields
        // still hold whatever instances were set before this call. Those are finished so the order
        // page does not sit on top of them.
        if (PayActivity.INSTANCE != null) {
            PayActivity.INSTANCE.finish();
        }

        if (DsWebViewActivity.INSTANCE != null) {
            DsWebViewActivity.INSTANCE.finish();
        }

        // Both result URLs in Config are cleared once the order page is opened, so a later payment
        // starts with neither set.
        Config.SUCCESSED_URL = null;
        Config.FAILURE_URL = null;
        mActivity.finish();
    }

    /**
     * 是否登录
     *
     * @param mContext
     * @return
     */
    public static boolean checkLogin(Context mContext) {
        // Returns the stored flag and, when it is false, also opens the login screen. Callers only
        // need to stop what they were doing on false.
        boolean isLogin = getIsLogin(mContext);
        if (!isLogin) {
            startToLoginActivity(mContext);
        }
        return isLogin;
    }

    /**
     * 跳转到网页
     *
     * @param mContext
     * @param title
     * @param URL
     */
    public static void navDsWebView(Context mContext, String title, String URL) {
        Intent intent = new Intent(mContext, DsWebViewActivity.class);
        intent.putExtra("url", URL);
        intent.putExtra("title", title);
        mContext.startActivity(intent);
    }

    //客服电话

    public static void callPhoneKeFu(Activity mActivity) {
        String kefuPhone = "13800000000";
        openSystemCall(mActivity, kefuPhone);
    }

    /**
     * 打开系统拨打电话界面
     *
     * @param phone
     */
    public static void openSystemCall(Activity mActivity, String phone) {
        // A null or empty number returns without starting anything.
        if (TextUtils.isEmpty(phone)) {
            return;
        }

        Uri uri = Uri.parse("tel:" + phone);
        // ACTION_DIAL only fills the number into the dialer and the user still places the call, so
        // no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        mActivity.startActivity(intent);
    }

}
