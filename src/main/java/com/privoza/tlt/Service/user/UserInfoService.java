/*
 * Keeps the locally saved user profile in step with the server through two request paths, chosen
 * by the start intent. When user_info_code equals UPDATE_WX_USER_INFO_CODE, it reads a third-party
 * login profile from the user_info extra, maps it to server fields and posts it. Any other code,
 * including a missing extra that reads as 0, fetches the current user instead. Both requests carry
 * the access token header, save the returned UserProfile through UserHandler.saveUser, and stop
 * the service after success or error. Each callback can rerun its own request through
 * onReRequestData.
 */
package com.privoza.tlt.Service.user;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lib.utils.logger.MyLogger;
import com.privoza.tlt.database.user.UserHandler;
import com.privoza.tlt.database.user.UserProfile;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.sign.SignUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class UserInfoService extends Service {

    private static final String TAG = "UserInfoService";

    /**
     * Value that callers put in the user_info_code extra to select the profile update path.
     */
    public static final int UPDATE_WX_USER_INFO_CODE = 100;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            int code = intent.getIntExtra("user_info_code", 0);
            if (code == UPDATE_WX_USER_INFO_CODE) {
                String wxUserInfo = intent.getStringExtra("user_info");
                // An empty or missing user_info string sends no request.
                if (!TextUtils.isEmpty(wxUserInfo)) {
                    updateWxUserInfo(wxUserInfo);
                }
            } else {
                // 获取用户信息
                getUserInfo();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void getUserInfo() {
        String url = Config.URL_GET_USER_INFO;

        OkHttpUtils.get()
                .url(url)
                .headers(TokenHandle.getAccessTokenHeader())
                .build()
                .execute(new CustomerCallback<UserProfile>(null, new RequestListener() {
            // CustomerCallback gets a RequestListener whose onReRequestData repeats this same GET.
            // A retry therefore runs through the same callbacks and still ends in stopSelf.
            @Override
            public void onReRequestData() {
                getUserInfo();
            }
        }) {
            @Override
            public void success(UserProfile profile) {
                Log.d(TAG, "success: " + profile);
                UserHandler.saveUser(profile);
                stopSelf();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                stopSelf();
            }
        });
    }

    private void updateWxUserInfo(final String data) {
        MyLogger.i(TAG, "data:" + data);
        Map<String, String> params = new HashMap<>();
        // When parsing returns null, no request is sent.
        JSONObject jsonObject = JSON.parseObject(data);
        if (jsonObject != null) {
            // 判断是否为微信用户信息
            String avatar = "";
            // The avatar source is chosen by a substring test on the raw text, so the word avatar
            // anywhere, even inside a value, selects the avatar key. Otherwise profile_image_url
            // is used.
            if (data.contains("avatar")) {
                avatar = jsonObject.getString("avatar");
            } else {
                avatar = jsonObject.getString("profile_image_url");
            }
            String sex = jsonObject.getString("gender");
            String city = jsonObject.getString("city");
            String province = jsonObject.getString("province");
            String country = jsonObject.getString("country");
            String name = "";
            // The name uses a real key check: {"name":"A"} gives A, while {"screen_name":"B"} with
            // no name key gives B.
            if (jsonObject.containsKey("name")) {
                name = jsonObject.getString("name");
            } else {
                name = jsonObject.getString("screen_name");
            }
            String language = jsonObject.getString("language");

            params.put("avatar", avatar);
            params.put("city", city);
            params.put("country", country);
            params.put("language", language);
            params.put("name", name);
            params.put("province", province);

            // Gender text 男 maps to sex 1 and 女 maps to 0; any other value, including null, leaves
            // sex out of the request.
            if (TextUtils.equals("男", sex)) {
                params.put("sex", "1");
            } else if (TextUtils.equals("女", sex)) {
                params.put("sex", "0");
            }

            OkHttpUtils.post()
                    .url(Config.URL_UPDATE_WX_USER_INFO)
                    .headers(TokenHandle.getAccessTokenHeader())
                    .params(SignUtils.getSignMapParams(params))
                    .build()
                    .execute(new CustomerCallback<UserProfile>(null, new RequestListener() {
                // The retry resends the same raw data string, so every field is derived from it
                // again on each attempt.
                @Override
                public void onReRequestData() {
                    updateWxUserInfo(data);
                }
            }) {
                @Override
                public void success(UserProfile userProfile) {
                    UserHandler.saveUser(userProfile);
                    stopSelf();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    stopSelf();
                }
            });
        }
    }
}
