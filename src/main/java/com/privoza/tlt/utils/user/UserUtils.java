/*
 * Wraps user-related server calls and logout. Each lookup first fetches the callback registered in
 * CallbackManager under its UserCallBackTag. It then sends a GET with the access-token header and
 * parameters signed by SignUtils, and hands the parsed model to that callback. createInterview
 * posts a candidate with a comma-joined list of interviewer ids. logout ends the IM session,
 * removes the push alias, clears stored user data, resets the login flag and stops the TRTC
 * service.
 */
package com.privoza.tlt.utils.user;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.lib.utils.logger.MyLogger;
import com.privoza.tlt.AppManager.AppFlag;
import com.privoza.tlt.callback.CallbackManager;
import com.privoza.tlt.callback.IGlobalCallback;
import com.privoza.tlt.callback.UserCallBackTag;
import com.privoza.tlt.database.other.OtherProfileHandler;
import com.privoza.tlt.database.user.UserHandler;
import com.privoza.tlt.database.user.UserProfile;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.trct.TrtcUtils;
import com.privoza.tlt.trct.entity.interview.InterviewUserModel;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.sign.SignUtils;
import com.privoza.tlt.utils.storge.PreferenceUtil;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserUtils {

    private static final String TAG = "UserUtils";

    /**
     * 使用者在列表中是自己
     */
    public static final int USER_SELF = 1;
    public static final String MY_ARTICLE_LIKE_LIST = "like";
    public static final String MY_ARTICLE_COMMENT_LIST = "comment";

    /**
     * 根据tcUserId 查询职播间内的面试用户
     *
     * @param tcUserId 用户的腾讯userId
     * @param roomId   房间id
     */
    public static final void selectInterviewUserByTCUserId(final String tcUserId, final int roomId) {
        MyLogger.i(TAG, "selectInterviewUserByTCUserId tcUserId:" + tcUserId);
        MyLogger.i(TAG, "selectInterviewUserByTCUserId roomId:" + roomId);
        // A callback must already be registered under this tag; otherwise this throws before any
        // request is sent.
        final IGlobalCallback callback = CallbackManager.getInstance().getCallback(UserCallBackTag.SELECT_INTERVIEW_USER_BY_TC_USER_ID);
        if (callback == null) {
            throw new NullPointerException("请先设置callback");
        }

        Map<String, String> params = new HashMap<>();
        params.put("tcUserId", tcUserId);
        // roomId travels as a decimal string; signing then adds nonce_str, timestamp, tenantId and
        // sign to this same map.
        params.put("roomId", roomId + "");


        OkHttpUtils
                .get()
                .url(Config.URL_SEARCH_INTERVIEW_USER_BY_TC_USER_ID)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(params))
                .build()
                .execute(new CustomerCallback<InterviewUserModel>() {


                    // No RequestListener is given here, so this callback gets no re-request hook.
                    @Override
                    public void success(InterviewUserModel interviewUserModel) {
                        callback.execute(interviewUserModel);
                    }
                });
    }


    public static final void selectUserByTCUserId(final String tcUserId) {
        MyLogger.i(TAG, "selectUserByTCUserId tcUserId:" + tcUserId);

        final IGlobalCallback callback = CallbackManager.getInstance().getCallback(UserCallBackTag.SELECT_USER_BY_TC_USER_ID);
        if (callback == null) {
            throw new NullPointerException("请先设置callback");
        }

        Map<String, String> params = new HashMap<>();
        params.put("tcUserId", tcUserId);

        OkHttpUtils
                .get()
                .url(Config.URL_GET_USER_BY_TC_USER_ID)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(params))
                .build()
                .execute(new CustomerCallback<UserProfile>(new RequestListener() {
                    // A re-request repeats the whole lookup with the same tcUserId, looking up the
                    // callback again and signing with a fresh timestamp.
                    @Override
                    public void onReRequestData() {
                        selectUserByTCUserId(tcUserId);
                    }
                }) {

                    @Override
                    public void success(UserProfile userProfile) {
                        callback.execute(userProfile);
                    }
                });
    }


    /**
     * 创建面试
     *
     * @param candidate   此次面试的候选人
     * @param interviewers 此次面试的面试官
     * @param roomId      上课的教室id
     * @param roomName    教室名称
     */
    public static final void createInterview(final Context context, final InterviewUserModel candidate, final List<InterviewUserModel> interviewers, final String roomId, final String roomName) {
        // Ids are joined with a trailing comma and cut at the last one, e.g. ids "a" and "b" give
        // "a,b," then "a,b". With an empty list lastIndexOf returns -1 and substring(0, -1)
        // throws.
        String userIds = "";
        for (int i = 0; i <interviewers.size() ; i++) {
            userIds+=interviewers.get(i).getTcUserId()+",";
        }
        userIds = userIds.substring(0,userIds.lastIndexOf(","));
        MyLogger.d(TAG, "createInterview userIds:" + userIds);
        Map<String, String> params = new HashMap<>();
        params.put("candidate", candidate.getTcUserId());
        params.put("interviewers", userIds);
        params.put("roomId", roomId);
        params.put("roomName", roomName);


        OkHttpUtils
                .post()
                .url(Config.URL_CREATE_INTERVIEW)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(params))
                .build()
                .execute(new CustomerCallback(new RequestListener() {
                    @Override
                    public void onReRequestData() {
                        // Retries with the same arguments, so the id list is rebuilt and the
                        // parameters are signed again.
                        createInterview(context,candidate, interviewers, roomId, roomName);
                    }
                }) {


                    // The response body is ignored; success has no visible effect.
                    @Override
                    public void success(Object o) {
                    }


                });

    }


    /**
     * 退出登录
     *
     * @param context ..
     */
    public static final void logout(Context context) {
        // The IM logout is asynchronous, and the local cleanup below runs without waiting for its
        // result.
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onError(int code, String msg) {
                MyLogger.e("logout", "onError code: "+code);
                MyLogger.e("logout", "onError msg: "+msg);

            }

            @Override
            public void onSuccess() {
                MyLogger.i("logout", "onSuccess");
            }
        });
        // The user id is read here, before UserHandler.deleteUser runs further down.
        JPushInterface.deleteAlias(context, Integer.valueOf(UserHandler.getUserId()));
        CommonUtil.clearUserInfo(context);
        UserHandler.deleteUser();
        OtherProfileHandler.delete();
        PreferenceUtil.setAppFlag(AppFlag.LOGIN_FLAG.name(), false);
        TrtcUtils.stopTrtcService(context);
    }


}
