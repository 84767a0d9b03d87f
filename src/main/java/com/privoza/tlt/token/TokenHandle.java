/*
 * Builds the request headers for the app's backend and performs the token refresh call. The
 * headers are a platform, version and channel block, plus an Authorization value holding the
 * stored access or refresh token. Tokens are read from and written back to the OtherProfile record
 * through OtherProfileHandler. refreshToken runs only when a REFRESH_TOKEN callback is registered
 * with CallbackManager. On a non-200 reply it clears the stored user, profile and login flag.
 */
package com.privoza.tlt.token;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.privoza.tlt.AppManager.AppFlag;
import com.privoza.tlt.MyApplication;
import com.privoza.tlt.callback.CallbackManager;
import com.privoza.tlt.callback.GlobalCallbackTag;
import com.privoza.tlt.callback.IGlobalCallback;
import com.privoza.tlt.database.other.OtherProfile;
import com.privoza.tlt.database.other.OtherProfileHandler;
import com.privoza.tlt.database.user.UserHandler;
import com.privoza.tlt.model.ResponseModel;
import com.privoza.tlt.model.TokenModel;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.ToastUtil;
import com.privoza.tlt.utils.storge.PreferenceUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class TokenHandle {

    private static final String TAG = "TokenHandle";
    private static final String ANDROID_PLATFORM = "1";

    private static String getAccessToken() {
        OtherProfile otherProfile = OtherProfileHandler.getInfo();
        if (otherProfile != null) {
            Log.d(TAG, "getAccessToken");
            // String concatenation turns a null stored token into the text "Bearer null", not an
            // empty value.
            return "Bearer " + otherProfile.getAccessToken();
        }
        // With no profile the Authorization header is still added, with an empty value.
        return "";
    }

    private static String getRefreshToken() {
        OtherProfile otherProfile = OtherProfileHandler.getInfo();
        if (otherProfile != null) {
            Log.d(TAG, "getRefreshToken");
            return "Bearer " + otherProfile.getRefreshToken();
        }
        return "";
    }

    /**
     * Each call starts from a new getAppInfo map, so callers may add entries without affecting
     * other requests.
     */
    public static Map<String, String> getAccessTokenHeader() {
        Map<String, String> headerInfo = getAppInfo();
        headerInfo.put("Authorization", getAccessToken());
        return headerInfo;
    }

    public static Map<String, String> getRefreshTokenHeader() {
        Map<String, String> headerInfo = getAppInfo();
        headerInfo.put("Authorization", getRefreshToken());
        return headerInfo;
    }

    /**
     * Returns true only when a profile exists and both its access and refresh tokens are
     * non-empty.
     */
    public static boolean checkTokenExits() {
        OtherProfile otherProfile = OtherProfileHandler.getInfo();
        if (otherProfile != null) {
            if (TextUtils.isEmpty(otherProfile.getAccessToken()) || TextUtils.isEmpty(otherProfile.getRefreshToken())) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    public static Map<String, String> getAppInfo() {
        Context context = MyApplication.getContext();
        Map<String, String> headerInfo = new HashMap<>();

        headerInfo.put("Platform", ANDROID_PLATFORM);
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);

            String pkName = context.getPackageName();
            String versionName = context.getPackageManager().getPackageInfo(
                    pkName, 0).versionName;
            // The channel comes from the manifest meta-data key CHANNEL.
            String channel = appInfo.metaData.getString("CHANNEL");
            headerInfo.put("AppVersion", versionName);
            headerInfo.put("channel", channel);
        } catch (PackageManager.NameNotFoundException e) {
            // Both puts come after the lookups, so when the package cannot be found the map holds
            // only Platform.
            e.printStackTrace();
        }
        return headerInfo;
    }

    /**
     * By default, a 901 reply opens the login screen.
     */
    public static void refreshToken(final Context context) {
        refreshToken(context, true);
    }

    public static void refreshToken(final Context mContext, final boolean canLogin) {
        final IGlobalCallback refreshTokenCallback = CallbackManager.getInstance().getCallback(GlobalCallbackTag.REFRESH_TOKEN);
        // With no registered callback, the method returns silently and sends no request.
        if (refreshTokenCallback == null) return;
        OkHttpUtils
                .get()
                .url(Config.NEW_BASE_URL + "refreshToken")
                .headers(getRefreshTokenHeader())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows a toast; the stored session and the
                        // callback are left untouched.
                        Log.e(TAG, "onError: " + e.getMessage());
                        ToastUtil.error(mContext, e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        final ResponseModel e = JSON.parseObject(response, ResponseModel.class);
                        if (e.getCode() == 200) {
                            // The data object is turned back into text and parsed again as a
                            // TokenModel.
                            TokenModel tokenModel = JSON.parseObject(e.getData().toString(), TokenModel.class);
                            if (tokenModel != null) {
                                OtherProfileHandler.updateToken(tokenModel.getAccessToken(), tokenModel.getRefreshToken());
                                // The callback runs with a null argument, only after the new
                                // tokens are stored; if the data parses to null, nothing happens.
                                refreshTokenCallback.execute(null);
                            }
                        } else {
                            // 901 clears the login flag and, when canLogin is true, opens login.
                            // 906 still runs the callback; any other code shows a toast.
                            if (e.getCode() == 901) {
                                PreferenceUtil.setAppFlag(AppFlag.LOGIN_FLAG.name(), false);
                                if (canLogin) CommonUtil.startToLoginActivity(mContext);
                            } else if (e.getCode() == 906) {
                                refreshTokenCallback.execute(null);
                            } else {
                                ToastUtil.error(mContext, "服務器異常,請聯繫客服");
                            }
                            // This runs for every non-200 code, including 906, after the branch's
                            // own action. So in the 906 case the callback fires before the session
                            // data is deleted.
                            UserHandler.deleteUser();
                            OtherProfileHandler.delete();
                            PreferenceUtil.setAppFlag(AppFlag.LOGIN_FLAG.name(), false);
                        }
                    }
                });
    }
}
