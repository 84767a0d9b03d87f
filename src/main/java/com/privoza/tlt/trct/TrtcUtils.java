/*
 * Static helpers for TRTC calls: starting and stopping a background service based on login state,
 * creating a call on the server and opening the video call screen for the callee it returns,
 * building signalling JSON tagged with a call type, and joining an interview as the callee.
 * acceptInterview registers a callback with CallbackManager first and only then triggers the room
 * lookup, so the callback is in place when the result is delivered.
 */
package com.privoza.tlt.trct;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ServiceUtils;
import com.privoza.tlt.callback.CallbackManager;
import com.privoza.tlt.callback.IGlobalCallback;
import com.privoza.tlt.callback.UserCallBackTag;
import com.privoza.tlt.database.user.UserHandler;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.trct.entity.TrtcCallModel;
import com.privoza.tlt.trct.entity.interview.InterviewModel;
import com.privoza.tlt.trct.entity.interview.InterviewUserModel;
import com.privoza.tlt.trct.interview.JobInterviewActivity;
import com.privoza.tlt.trct.service.NewTRTCService;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.JobInterviewUtils;
import com.privoza.tlt.utils.sign.SignUtils;
import com.tencent.liteav.login.UserModel;
import com.tencent.liteav.ui.TRTCVideoCallActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class TrtcUtils {
    private static final String TAG = "TrtcUtils";
    /**
     * Bounds for generateRoomID, which produces room IDs from 1 to Integer.MAX_VALUE inclusive.
     */
    private static final int ROOM_ID_MIN = 1;
    private static final int ROOM_ID_MAX = Integer.MAX_VALUE;

    /**
     * Key for the call type in the JSON built by generateTypeData; the next three constants are
     * its values.
     */
    public static final String TRTC_TYPE = "trtc_type";//信令类型标识
    public static final String TRTC_TYPE_INTERVIEW = "trtc_type_interview";//职业面试
    public static final String TRTC_TYPE_VIDEO_CALL = "trtc_type_video_call";//视频通话
    public static final String TRTC_TYPE_AUDIO_CALL = "trtc_type_audio_call";//语音聊天

    public static final int TYPE_BEING_CALLED = 1;//被叫
    public static final int TYPE_START_CALL = 2;//主叫


    public static void startTrtcService(Context context) {
        startTrtcService(context, NewTRTCService.class);
    }

    /**
     * 停止trtc 长连接service
     *
     * @param context
     */
    public static void stopTrtcService(Context context) {
        stopTrtcService(context, NewTRTCService.class);
    }

    private static void stopTrtcService(Context context, Class<? extends Service> cls) {
        context.stopService(new Intent(context, cls));
    }

    /**
     * 启动服务
     *
     * @param context
     * @param serviceName
     */
    private static void startTrtcService(Context context, Class<? extends Service> serviceName) {
        // The service is started only for a logged-in user; otherwise the call does nothing.
        if (CommonUtil.getIsLogin(context)) {
            // Skips the start when the service is already running, so onStartCommand is not
            // delivered again.
            if (ServiceUtils.isServiceRunning(serviceName)) {
                return;
            }
            Intent intent = new Intent(context, serviceName);
            context.startService(intent);
        }
    }

    /**
     * 生成随机的roomId
     *
     * @return
     */
    public static int generateRoomID() {
        Random random = new Random();
        // nextInt(Integer.MAX_VALUE) returns 0 to MAX_VALUE-1, and adding 1 gives 1 to MAX_VALUE
        // without overflow. A new Random is created on each call.
        return random.nextInt(ROOM_ID_MAX) + ROOM_ID_MIN;
    }

    /**
     * 创建呼叫
     */
    public static void createServiceCall(Activity activity) {
        // Sends the same request as createCall, but with an empty calleeMobile.
        createCall(activity, "");
    }

    public static void createCall(Activity activity, String mobile) {
        // The random room ID is sent to the server as callId.
        int roomId = generateRoomID();
        Map<String, String> params = new HashMap<>();
        params.put("calleeMobile", mobile);
        params.put("callId", roomId + "");
        // Posts with the access-token headers and the parameters passed through
        // SignUtils.getSignMapParams.
        OkHttpUtils.post().url(Config.URL_CALL_CREATE)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(params)).build()
                .execute(new CustomerCallback<TrtcCallModel>(activity, new RequestListener() {
                    @Override
                    public void onReRequestData() {
                        // A retry re-runs the whole method, so it generates a new room ID rather
                        // than reusing the previous one.
                        createCall(activity, mobile);
                    }
                }) {
                    @Override
                    public void success(TrtcCallModel model) {
                        // Builds a one-person callee list from the server response, using the
                        // callee's mobile as the display name.
                        List<UserModel> userModelList = new ArrayList<UserModel>();
                        UserModel userModel = new UserModel();
                        userModel.userId = model.getCalleeTcUserId();
                        userModel.userName = model.getCalleeMobile();
                        userModelList.add(userModel);
                        TRTCVideoCallActivity.startCallSomeone(activity, userModelList);
                    }
                });
    }

    /**
     * 生成信令携带的数据
     *
     * @param type
     * @return
     */
    public static String generateTypeData(String type) {
        // For example, generateTypeData(TRTC_TYPE_VIDEO_CALL) returns
        // {"trtc_type":"trtc_type_video_call"}.
        JSONObject object = new JSONObject();
        object.put(TRTC_TYPE, type);
        return object.toJSONString();
    }

    /**
     * 被叫（面试者）接受面试
     *
     * @param context
     * @param sponsor
     * @param roomId
     */
    public static void acceptInterview(Context context, String sponsor, int roomId) {
        // Registered before selectUsersByRoomId is called, so the lookup's result is received by
        // this callback.
        CallbackManager.getInstance().addCallBack(UserCallBackTag.SELECT_USER_BY_ROOM_ID, new IGlobalCallback<InterviewModel>() {
            @Override
            public void execute(InterviewModel interviewModel) {
                List<InterviewUserModel> users = interviewModel.getUsers();
                // With no users, no screen is opened, but the callback is still cleared below.
                if (!users.isEmpty()) {
                    // This stays "interviewer" if the logged-in user is not in the list.
                    String minePosition = "interviewer";
                    InterviewUserModel sponsorUserModel = null;
                    InterviewUserModel mineModel = null;
                    // If several entries share an ID, the last matching entry wins for both the
                    // sponsor and the current user.
                    for (InterviewUserModel user : users) {
                        if (TextUtils.equals(user.getTcUserId(), sponsor)) {
                            sponsorUserModel = user;
                        }
                        if (TextUtils.equals(user.getTcUserId(), UserHandler.getUser().getTcUserId())) {
                            minePosition = user.getUserRole();
                            mineModel = user;
                        }
                    }
                    // Leaves only the other participants. For example, with users [sponsor A, me
                    // B, C, D], the list becomes [C, D] and minePosition is B's role.
                    users.remove(sponsorUserModel);
                    users.remove(mineModel);
                    JobInterviewActivity.startBeingCall(context, minePosition, sponsorUserModel, users, interviewModel.getRoomName(), interviewModel.getRoomId());
                }
                //移除回调
                CallbackManager.getInstance().clear(UserCallBackTag.SELECT_USER_BY_ROOM_ID);
            }
        });
        // The numeric room ID is sent as a string, and the result arrives through the callback
        // registered above.
        JobInterviewUtils.selectUsersByRoomId(roomId + "");
    }

}
