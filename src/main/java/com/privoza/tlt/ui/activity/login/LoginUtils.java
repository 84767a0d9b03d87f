/*
 * Runs the steps around a user session. handleLoginWithCallBack sets the login flag and stores the
 * extra profile. If a LOGIN_SUCCESS callback exists, it fetches the user, saves it, logs into IM,
 * runs the callback, sets the push alias and posts LOGIN_SUCCEED. loginIM and getUserSig form a
 * retry loop: an expired IM signature fetches a new one, stores it and calls loginIM again. logout
 * reverses login: it leaves IM, removes the push alias, clears the stored user data, resets the
 * flag and stops the TRTC service.
 */
package com.privoza.tlt.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.lib.im.IMController;
import com.lib.im.listener.IMLoginListener;
import com.lib.utils.events.BaseEventEntity;
import com.lib.utils.events.EventUtils;
import com.lib.utils.logger.MyLogger;
import com.privoza.tlt.AppManager.AppFlag;
import com.privoza.tlt.MyApplication;
import com.privoza.tlt.Service.user.UserInfoService;
import com.privoza.tlt.callback.CallbackManager;
import com.privoza.tlt.callback.GlobalCallbackTag;
import com.privoza.tlt.callback.IGlobalCallback;
import com.privoza.tlt.database.other.OtherProfile;
import com.privoza.tlt.database.other.OtherProfileHandler;
import com.privoza.tlt.database.user.UserHandler;
import com.privoza.tlt.database.user.UserProfile;
import com.privoza.tlt.event.LoginEvent;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.thirdpush.ThirdPushTokenMgr;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.trct.TrtcUtils;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.TagAliasOperatorHelper;
import com.privoza.tlt.utils.sign.SignUtils;
import com.privoza.tlt.utils.storge.PreferenceUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.util.HashMap;
import java.util.Map;

public class LoginUtils {
    private static String TAG = LoginUtils.class.getSimpleName();

    /**
     * Variant without a callback: it sets the flag, stores the profile and leaves fetching the
     * user to UserInfoService.
     */
    public static void handleLogin(Context mContext, OtherProfile otherProfile) {
        PreferenceUtil.setAppFlag(AppFlag.LOGIN_FLAG.name(), true);
        if (otherProfile != null) {
            OtherProfileHandler.insertInfo(otherProfile);
        }
        Intent intent = new Intent(mContext, UserInfoService.class);
        mContext.startService(intent);
    }

    /**
     * 登录回调
     *
     * */
    public static void handleLoginWithCallBack(Context mContext, OtherProfile otherProfile) {
        // The flag is set even when otherProfile is null; in that case nothing else happens and no
        // user info is requested.
        PreferenceUtil.setAppFlag(AppFlag.LOGIN_FLAG.name(), true); //设置为已登录状态
        if (otherProfile != null) {
            /**
             * 其他配置关于用户的信息
             * */
            OtherProfileHandler.insertInfo(otherProfile);
            /**
             * 用户信息
             * */
            final IGlobalCallback callback = CallbackManager.getInstance().getCallback(GlobalCallbackTag.LOGIN_SUCCESS.name());
            // Without a registered LOGIN_SUCCESS callback, only the extra profile is stored and no
            // user request is made.
            if (callback != null) {
                getUserInfo(callback);
            }
        }
    }

    private static void getUserInfo(final IGlobalCallback callback) {
        GetBuilder getBuilder = OkHttpUtils.get()
                .url(Config.URL_GET_USER_INFO);
        getBuilder.headers(TokenHandle.getAccessTokenHeader())
                .build().execute(new CustomerCallback<UserProfile>(null, new RequestListener() {
            @Override
            public void onReRequestData() {
                // When CustomerCallback asks for a retry, the whole request is issued again with
                // the same callback.
                getUserInfo(callback);
            }
        }) {
            @Override
            public void success(UserProfile userProfile) {
                UserHandler.saveUser(userProfile);
                // The IM signature comes from the OtherProfile data stored just before this
                // request. It must be written before loginIM, which reads it through
                // UserHandler.getUserSig.
                UserHandler.updateUserSig(OtherProfileHandler.getTcUserSig());
                /**
                 * 登录IM
                 * */
                loginIM();
                // The user has already been saved here, so the callback can read it from
                // UserHandler.
                callback.execute(userProfile);
                /**
                 * 设置极光推送别名
                 * */
                initJPush(userProfile.getId());

                //登录成功后发送登录成功事件
                EventUtils.post(new BaseEventEntity<>(LoginEvent.LOGIN_SUCCEED.name()));

            }
        });
    }

    /**
     * Builds a push alias from the user id, e.g. id 42 gives "tlt_42". The shared sequence is
     * incremented first so each alias request carries a new number.
     */
    private static void initJPush(long userId) {
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = 2;
        tagAliasBean.isAliasAction = true;
        String jushAilias = "tlt_" + userId;
        tagAliasBean.alias = jushAilias;
        TagAliasOperatorHelper.sequence++;
        TagAliasOperatorHelper.getInstance().handleAction(MyApplication.getContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
    }

    /**
     * 微信登录成功后调用
     */
    public static void updateWxUserInfo(Context mContext, String weChatOpenId) {
        // A null open id sends nothing; otherwise the service is started with code 100 and the id
        // as extras.
        if (weChatOpenId != null) {
            Intent intent = new Intent(mContext, UserInfoService.class);
            intent.putExtra("user_info_code", 100);
            intent.putExtra("user_info", weChatOpenId);
            mContext.startService(intent);
        }
    }

    /**
     * 获取短信验证码
     *
     */
    public static void handleSendCode(final Context mContext, String url, String key, String mobile, final String cmd,
                                      final int sign) {
        final IGlobalCallback callback = CallbackManager.getInstance()
                .getCallback(GlobalCallbackTag.SEND_SMS_CODE);
        // Returns silently when no SEND_SMS_CODE callback is registered, so the caller must
        // register one beforehand.
        if (callback == null) {
            return;
        }
        /**
         * 获取验证码
         * */
        Map<String, String> params = new HashMap<>();
        // cmd becomes a parameter name with sign as its string value, e.g. cmd "type" and sign 1
        // add type="1". An empty cmd adds nothing, so only mobile is sent.
        if (!TextUtils.isEmpty(cmd)) {
            params.put(cmd, sign + "");
        }
        params.put("mobile", mobile);
        OkHttpUtils.post().url(url)
                .headers(TokenHandle.getAppInfo())
                .params(SignUtils.getSignMapParams(params))
                .build()
                .execute(new CustomerCallback(mContext) {
                    @Override
                    public void success(Object result) {
                        // The callback runs only on a successful response; failures are left to
                        // CustomerCallback.
                        callback.execute(result);
                    }
                });
    }

    public static void loginIM() {
        // Needs a saved user and a stored signature; getUser is dereferenced directly, so this
        // must run after saveUser.
        IMController.getInstance().login(UserHandler.getUser().getTcUserId(),
                UserHandler.getUserSig(),
                new IMLoginListener() {
                    @Override
                    public void onLoinSuccess() {
                        MyLogger.d(TAG, "onLoinIMSuccess");
                        /**
                         * 设置推送的pushToken到IM
                         * */
                        ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
                    }

                    @Override
                    public void onUserSigExpired() {
                        MyLogger.d(TAG, "loginIM onUserSigExpired");
                        // An expired signature starts getUserSig, which stores a new one and calls
                        // loginIM again.
                        getUserSig();
                    }

                });
    }

    private static void getUserSig() {
        GetBuilder getBuilder = OkHttpUtils.get().url(Config.URL_GET_IM_USERSIG);
        getBuilder.headers(TokenHandle.getAccessTokenHeader())
                .build()
                .execute(new CustomerCallback<String>(new RequestListener() {
                    @Override
                    public void onReRequestData() {
                        getUserSig();
                    }
                }) {
                    @Override
                    public void success(String userSig) {
                        MyLogger.d(TAG, "success userSig");
                        // The new signature is stored before loginIM because loginIM reads it from
                        // UserHandler.
                        UserHandler.updateUserSig(userSig);
                        loginIM();
                    }
                });
    }

    public static final void logout(Context context) {
        /**
         * 注销IM
         * */
        IMController.getInstance().logout();
        // This reads the user id, so it must run before deleteUser below. The id is parsed to an
        // int and passed as the operation's sequence number.
        JPushInterface.deleteAlias(context, Integer.valueOf(UserHandler.getUserId()));
        /**
         * 清除用户相关信息
         */
        CommonUtil.clearUserInfo(context);
        /**
         * 清除用户信息
         * */
        UserHandler.deleteUser();
        /**
         * 清除额外信息
         * */
        OtherProfileHandler.delete();
        /**
         * 修改登录标志
         * */
        PreferenceUtil.setAppFlag(AppFlag.LOGIN_FLAG.name(), false);

        //关闭TRTC服务
        TrtcUtils.stopTrtcService(context);
    }


}
