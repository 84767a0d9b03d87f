/*
 * Holds the interview role strings and the server calls behind video interviews.
 * enterInterviewRoom registers a one-shot handler under UserCallBackTag.SELECT_USER_BY_ROOM_ID and
 * then calls selectUsersByRoomId, whose success passes the room's users to whatever handler is
 * registered under that tag; the handler sorts them and starts JobInterviewActivity to join.
 * createSpecialInterview posts room, candidate and interviewers, and on success starts the call
 * and finishes the calling activity. The tag is shared state, so the handler must be registered
 * before the request goes out.
 */
package com.privoza.tlt.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lib.utils.logger.MyLogger;
import com.privoza.tlt.R;
import com.privoza.tlt.callback.CallbackManager;
import com.privoza.tlt.callback.IGlobalCallback;
import com.privoza.tlt.callback.UserCallBackTag;
import com.privoza.tlt.database.user.UserHandler;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.trct.TrtcUtils;
import com.privoza.tlt.trct.entity.interview.InterviewModel;
import com.privoza.tlt.trct.entity.interview.InterviewUserModel;
import com.privoza.tlt.trct.interview.JobInterviewActivity;
import com.privoza.tlt.utils.sign.SignUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频面试工具: 角色, 房间用户, 房间id, 创建专场面试, 进入面试房间
 */
public class JobInterviewUtils {
    private static final String TAG = "JobInterviewUtils";

    /**
     * Role strings compared with each room user's userRole; the creator entry is picked out of the
     * room by ROLE_CREATOR.
     */
    public static final String ROLE_CREATOR = "creator";
    public static final String ROLE_INTERVIEWER = "interviewer";
    public static final String ROLE_CANDIDATE = "candidate";

    /**
     * 角色的中文名: 求职者为候选人, 其余 (创建者也是面试官) 为面试官
     */
    public static String getRoleCn(Context context, String role) {
        // Only an exact ROLE_CANDIDATE match gets the candidate label; null, empty, creator and
        // unknown roles all get the interviewer label.
        if (isCandidate(role)) {
            return context.getString(R.string.role_interview_candidate);
        }
        return context.getString(R.string.role_interview_interviewer);
    }

    public static boolean isCandidate(String role) {
        // TextUtils.equals accepts null, so a null role is simply not a candidate.
        return TextUtils.equals(ROLE_CANDIDATE, role);
    }

    public static int generateRoomID() {
        return TrtcUtils.generateRoomID();
    }

    /**
     * 查询房间内的用户, 结果交给 UserCallBackTag.SELECT_USER_BY_ROOM_ID 的回调
     */
    public static void selectUsersByRoomId(final String roomId) {
        Map<String, String> params = new HashMap<>();
        params.put("roomId", roomId);
        OkHttpUtils.get()
                .url(Config.URL_INTERVIEW_IN_ROOM_USERS)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(params))
                .build()
                .execute(new CustomerCallback<InterviewModel>() {
                    @Override
                    public void success(InterviewModel interviewModel) {
                        IGlobalCallback callback = CallbackManager.getInstance().getCallback(UserCallBackTag.SELECT_USER_BY_ROOM_ID);
                        // The handler runs only when both it and the model exist; otherwise the
                        // tag is cleared, dropping any handler left waiting.
                        if (callback != null && interviewModel != null) {
                            callback.execute(interviewModel);
                        } else {
                            CallbackManager.getInstance().clear(UserCallBackTag.SELECT_USER_BY_ROOM_ID);
                        }
                    }
                });
    }

    /**
     * 创建专场面试, 成功后以创建者身份呼叫候选人和面试官
     */
    public static void createSpecialInterview(final Activity activity, final int roomId, final String specialName, final int specialId, final InterviewUserModel candidate, final List<InterviewUserModel> interviewers) {
        // Interviewer ids are comma-joined with no trailing comma: ids a, b, c give "a,b,c", and
        // an empty list gives an empty string.
        StringBuilder userIds = new StringBuilder();
        for (InterviewUserModel interviewer : interviewers) {
            if (userIds.length() > 0) {
                userIds.append(",");
            }
            userIds.append(interviewer.getTcUserId());
        }
        Map<String, String> params = new HashMap<>();
        // A null candidate is sent as an empty string, and the int ids are sent as their decimal
        // text.
        params.put("candidate", candidate == null ? "" : candidate.getTcUserId());
        params.put("interviewers", userIds.toString());
        params.put("roomId", roomId + "");
        params.put("roomName", specialName);
        params.put("specialId", specialId + "");
        MyLogger.d(TAG, "createSpecialInterview roomId:" + roomId + " interviewers:" + userIds);
        OkHttpUtils.post()
                .url(Config.URL_CREATE_INTERVIEW)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(params))
                .build()
                .execute(new CustomerCallback<Object>(activity, new RequestListener() {
                    @Override
                    public void onReRequestData() {
                        // A re-request repeats the whole call with the same arguments, rebuilding
                        // the id list and the params.
                        createSpecialInterview(activity, roomId, specialName, specialId, candidate, interviewers);
                    }
                }) {
                    @Override
                    public void success(Object data) {
                        // The call screen is started before finish(), while the activity is still
                        // alive to launch it.
                        JobInterviewActivity.startCallSomeone(activity, candidate, interviewers, specialId, specialName, roomId);
                        activity.finish();
                    }
                });
    }

    /**
     * 进入已开始的面试房间: 查询房间用户后以 role (为空时取服务端的角色) 加入
     */
    public static void enterInterviewRoom(final Context context, final String role, final int roomId) {
        // This is registered before the request below is sent, so the success path of
        // selectUsersByRoomId finds it.
        CallbackManager.getInstance().addCallBack(UserCallBackTag.SELECT_USER_BY_ROOM_ID, new IGlobalCallback<InterviewModel>() {
            @Override
            public void execute(InterviewModel interviewModel) {
                // Cleared first so this handler runs at most once per enterInterviewRoom call.
                CallbackManager.getInstance().clear(UserCallBackTag.SELECT_USER_BY_ROOM_ID);
                String myTcUserId = UserHandler.getUser().getTcUserId();
                // A non-empty role argument wins; otherwise the current user's non-empty role from
                // the server is used; otherwise the role is interviewer.
                String myRole = TextUtils.isEmpty(role) ? ROLE_INTERVIEWER : role;
                InterviewUserModel creator = null;
                List<InterviewUserModel> others = new ArrayList<>();
                // The current user's own entry is skipped, the first creator becomes creator, and
                // every other user, including any later creator, goes to others. For example, [me,
                // creator A, interviewer B, creator C] gives creator A and others [B, C]; creator
                // stays null if the room has none.
                for (InterviewUserModel user : interviewModel.getUsers()) {
                    if (TextUtils.equals(user.getTcUserId(), myTcUserId)) {
                        if (TextUtils.isEmpty(role) && !TextUtils.isEmpty(user.getUserRole())) {
                            myRole = user.getUserRole();
                        }
                    } else if (creator == null && TextUtils.equals(ROLE_CREATOR, user.getUserRole())) {
                        creator = user;
                    } else {
                        others.add(user);
                    }
                }
                JobInterviewActivity.startJoinCall(context, myRole, creator, others, interviewModel.getRoomName(), roomId);
            }
        });
        selectUsersByRoomId(roomId + "");
    }
}
