/*
 * Handles incoming call invitations from the call SDK and routes each one to interview, audio-call
 * or video-call handling, based on a "trtc_type" field in the invitation's extra JSON. init
 * registers the listener, and onInvited logs the invitation, parses the JSON and dispatches it.
 * Each accept method first registers a callback with CallbackManager under a tag, then starts a
 * lookup by room id or by the sponsor's TC user id. When the result arrives, the callback clears
 * its tag and opens the matching call screen. Interview invitations that arrive while the app is
 * in the background go through a full-screen notification on Android 10+ and an in-package
 * broadcast on older versions. SDK credentials come from UserHandler, and onUserSigExpired fetches
 * a new signature and logs in again.
 */
package com.privoza.tlt.trct.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.lib.im.service.CallService;
import com.lib.utils.logger.MyLogger;
import com.privoza.tlt.R;
import com.privoza.tlt.callback.CallbackManager;
import com.privoza.tlt.callback.IGlobalCallback;
import com.privoza.tlt.callback.UserCallBackTag;
import com.privoza.tlt.database.user.UserHandler;
import com.privoza.tlt.database.user.UserProfile;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.trct.audiocall.AudioCallActivity;
import com.privoza.tlt.trct.entity.TrtcUserModel;
import com.privoza.tlt.trct.entity.interview.InterviewIntentParams;
import com.privoza.tlt.trct.entity.interview.InterviewModel;
import com.privoza.tlt.trct.entity.interview.InterviewUserModel;
import com.privoza.tlt.trct.interview.JobInterviewActivity;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.JobInterviewUtils;
import com.privoza.tlt.utils.MyNotificationManager;
import com.privoza.tlt.utils.user.UserUtils;
import com.tencent.liteav.AVCallManager;
import com.tencent.liteav.model.ExtraTRTCListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

public class NewTRTCService extends CallService {
    private final String TAG = "NewTRTCService";
    private final String TAG_TRTCCallingDelegate = "NewTRTCService-------TRTCCallingDelegate";

    @Override
    public IBinder onBind(Intent intent) {
        // Binding always fails with this exception, so the service is only reachable through start
        // commands.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    private void initPermissions() {
        // Requests the storage, microphone and camera permission groups through PermissionUtils in
        // a single request.
        PermissionUtils.permission("STORAGE", "MICROPHONE", "CAMERA").request();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void createNotification() {
    }

    /**
     * Builds a basic notification on channel "notification_channel_id_01", creating that channel
     * at high importance first on Android 8+. startInviterviewFromBackground calls this only to
     * make sure the channel exists and discards the returned Notification.
     */
    private Notification createForegroundNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("notification_channel_id_01", "台陆通视频服务", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("Channel description");
            if (notificationManager != null) {
                // Creating a channel whose id already exists does not add a second channel, so
                // repeated calls are harmless.
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "notification_channel_id_01");
        builder.setSmallIcon(R.drawable.logo);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText(getString(R.string.welcome_to_tlt));
        builder.setWhen(System.currentTimeMillis());
        return builder.build();
    }

    @Override
    public String getTCUserId() {
        // Requires a logged-in user, because the result of getUser() is dereferenced directly.
        return UserHandler.getUser().getTcUserId();
    }

    @Override
    public String getTCUserSig() {
        return UserHandler.getUserSig();
    }

    @Override
    public void init() {
        // No invitation reaches onInvited until this registration has run.
        AVCallManager.getInstance().setExtraTRTCListener(mExtraTRTCListener);
    }

    @Override
    public void onUserSigExpired() {
        // Sends a GET request to the user-signature endpoint with the current access-token header,
        // and the response body becomes the new signature.
        OkHttpUtils.get().url(Config.URL_GET_IM_USERSIG).headers(TokenHandle.getAccessTokenHeader()).build().execute(new CustomerCallback<String>(new RequestListener() {
            @Override
            public void onReRequestData() {
                // When the callback asks for a re-request, the method calls itself, which issues a
                // fresh request with the header rebuilt from the current token.
                onUserSigExpired();
            }
        }) {
            @Override
            public void success(String responseBody) {
                MyLogger.d(TAG, "success userSig updated");
                // The signature is stored before loginIM runs, so getTCUserSig already returns the
                // new value during that login.
                UserHandler.updateUserSig(responseBody);
                loginIM();
            }
        });
    }

    private void acceptInterview(String sponsor, List<String> userIdList, int strRoomId, boolean isFromGroup, int callType) {
        // The callback is registered before the lookup is started, so a fast response cannot
        // arrive with no handler in place.
        CallbackManager.getInstance().addCallBack(UserCallBackTag.SELECT_USER_BY_ROOM_ID, new IGlobalCallback<InterviewModel>() {
            @Override
            public void execute(InterviewModel responseBody) {
                List<InterviewUserModel> users = responseBody.getUsers();
                if (!users.isEmpty()) {

                    // Stays "interviewer" if the logged-in user is not found among the room's
                    // users.
                    String role = "interviewer";
                    InterviewUserModel callerModel = null;
                    InterviewUserModel myModel = null;

                    // Each user is checked against both the sponsor and the logged-in user. If
                    // several entries match, the last match wins.
                    for (InterviewUserModel userModel : users) {
                        if (TextUtils.equals(userModel.getTcUserId(), sponsor)) {
                            callerModel = userModel;
                        }
                        if (TextUtils.equals(userModel.getTcUserId(), UserHandler.getUser().getTcUserId())) {
                            role = userModel.getUserRole();
                            myModel = userModel;
                        }
                    }

                    // What remains is the list of other participants. For users [A(sponsor),
                    // B(self), C], callerModel is A, role is B's role, and the list becomes [C].
                    // If a match was not found, remove(null) removes a null entry only if the list
                    // holds one.
                    users.remove(callerModel);
                    users.remove(myModel);

                    // When the app is in the foreground, the activity is started directly.
                    // Otherwise the background path below is used.
                    if (!AppUtils.isAppForeground()) {
                        startInviterviewFromBackground(NewTRTCService.this, role, callerModel, users, responseBody.getRoomName(), responseBody.getRoomId());
                    } else {
                        JobInterviewActivity.startBeingCall(NewTRTCService.this, role, callerModel, users, responseBody.getRoomName(), responseBody.getRoomId());
                    }

                }
                // Runs whether or not users was empty, so this registration handles a single
                // response.
                CallbackManager.getInstance().clear(UserCallBackTag.SELECT_USER_BY_ROOM_ID);
            }
        });
        // The room id is sent as a string, for example 1024 becomes "1024".
        JobInterviewUtils.selectUsersByRoomId(strRoomId + "");
    }

    private void acceptAudioCall(String sponsor, List<String> userIdList, int strRoomId, boolean isFromGroup, int callType) {
        CallbackManager.getInstance().addCallBack(UserCallBackTag.SELECT_USER_BY_TC_USER_ID, new IGlobalCallback<UserProfile>() {
            @Override
            public void execute(UserProfile userModel) {
                // A null profile returns before clear, which leaves this callback registered for a
                // later response.
                if (userModel == null) {
                    return;
                }
                MyLogger.d(TAG, "acceptAudioCall userModel:" + JSON.toJSONString(userModel));
                CallbackManager.getInstance().clear(UserCallBackTag.SELECT_USER_BY_TC_USER_ID);
                // Opens the audio-call screen with the caller's avatar and mobile, plus the
                // sponsor's TC user id and the room id.
                AudioCallActivity.startBeingCall(NewTRTCService.this, userModel.getAvatar(), userModel.getMobile(), sponsor, strRoomId);
            }
        });
        UserUtils.selectUserByTCUserId(sponsor);
    }

    private void acceptVideoCall(String sponsor, List<String> userIdList, int strRoomId, boolean isFromGroup, int callType) {
        // Audio and video calls register under the same SELECT_USER_BY_TC_USER_ID tag and both
        // look up the sponsor by TC user id.
        CallbackManager.getInstance().addCallBack(UserCallBackTag.SELECT_USER_BY_TC_USER_ID, new IGlobalCallback<UserProfile>() {
            @Override
            public void execute(UserProfile userModel) {
                if (userModel == null) {
                    return;
                }
                MyLogger.d(TAG, "acceptAudioCall userModel:" + JSON.toJSONString(userModel));
                CallbackManager.getInstance().clear(UserCallBackTag.SELECT_USER_BY_TC_USER_ID);
                UserProfile loginUser = UserHandler.getUser();
                // Converts the logged-in user's profile and the caller's profile into
                // TrtcUserModel objects.
                TrtcUserModel myModel = new TrtcUserModel(loginUser.getId(), loginUser.getTcUserId(), loginUser.getName(), loginUser.getAvatar(), loginUser.getMobile());
                TrtcUserModel callerModel = new TrtcUserModel(userModel.getId(), userModel.getTcUserId(), userModel.getName(), userModel.getAvatar(), userModel.getMobile());
            }
        });
        UserUtils.selectUserByTCUserId(sponsor);
    }

    private void startInviterviewFromBackground(Context context, String role, InterviewUserModel beingCallUserModel, List<InterviewUserModel> userModels, String roomName, int roomId) {
        // Android 10 (Q) and later restricts starting activities from the background. On those
        // versions the intent is built with NEW_TASK and the service is handed to
        // MyNotificationManager, and the intent is shown through a full-screen notification. Older
        // versions use a broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent aIntent = new Intent(this, JobInterviewActivity.class);
            // These extra keys are what JobInterviewActivity receives when the notification is
            // tapped or shown full screen.
            aIntent.putExtra("type", 1);
            aIntent.putExtra("beingcall_user_model", beingCallUserModel);
            aIntent.putExtra("param_interview", new InterviewIntentParams(userModels, roomId, roomName));
            aIntent.putExtra("role_interview_model", role);
            aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyNotificationManager.getInstance().putService(this);
            // Using roomId as the request code gives each room its own PendingIntent.
            // FLAG_UPDATE_CURRENT replaces the extras when the same room invites again, and
            // Android 12+ requires an explicit mutability flag such as FLAG_IMMUTABLE.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, roomId, aIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // Ensures the notification channel exists before posting to it.
            createForegroundNotification();
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "notification_channel_id_01");
            builder.setSmallIcon(R.drawable.logo);
            builder.setContentTitle(getString(R.string.app_name));
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setCategory(NotificationCompat.CATEGORY_CALL);
            builder.setAutoCancel(true);
            builder.setContentIntent(pendingIntent);
            // The full-screen intent, together with high priority and the call category, lets the
            // system launch the interview screen directly, for example when the device is locked.
            builder.setFullScreenIntent(pendingIntent, true);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // Posting under roomId means a repeated invitation for the same room replaces the
                // earlier notification instead of stacking.
                notificationManager.notify(roomId, builder.build());
            }
        } else {
            Intent mIntent = new Intent("com.tlt.trtc.android.intent.INTERVIEW_MESSAGE");
            // setPackage limits delivery to receivers inside this app.
            mIntent.setPackage(getPackageName());
            Bundle mBundle = new Bundle();
            // The broadcast uses different extra keys from the activity intent above, so its
            // receiver must read these "params_interview_*" names.
            mBundle.putSerializable("params_interview_creator", beingCallUserModel);
            mBundle.putSerializable("params_interview_intent", new InterviewIntentParams(userModels, roomId, roomName));
            mBundle.putString("params_interview_self_role", role);
            mIntent.putExtras(mBundle);
            sendBroadcast(mIntent);
        }

    }


    /**
     * Logs every invitation argument on its own line, then picks a handler from the "trtc_type"
     * value in exrData.
     */
    private ExtraTRTCListener mExtraTRTCListener = new ExtraTRTCListener() {
        @Override
        public void onInvited(Context context, String sponsor, List<String> userIdList, boolean isFromGroup, int callType, int strRoomId, String exrData) {
            StringBuilder sb = new StringBuilder();
            sb.append("onInvited sponsor: ");
            sb.append(sponsor);
            MyLogger.d(TAG_TRTCCallingDelegate, sb.toString());
            sb = new StringBuilder();
            sb.append("onInvited userIdList: ");
            sb.append(JSON.toJSONString(userIdList));
            MyLogger.d(TAG_TRTCCallingDelegate, sb.toString());
            sb = new StringBuilder();
            sb.append("onInvited isFromGroup: ");
            sb.append(isFromGroup);
            MyLogger.d(TAG_TRTCCallingDelegate, sb.toString());
            sb = new StringBuilder();
            sb.append("onInvited callType: ");
            sb.append(callType);
            MyLogger.d(TAG_TRTCCallingDelegate, sb.toString());
            sb = new StringBuilder();
            sb.append("onInvited roomId: ");
            sb.append(strRoomId);
            MyLogger.d(TAG_TRTCCallingDelegate, sb.toString());
            sb = new StringBuilder();
            sb.append("onInvited exrData: ");
            sb.append(exrData);
            MyLogger.d(TAG_TRTCCallingDelegate, sb.toString());

            // A null or empty exrData means the invitation is ignored after logging.
            if (!TextUtils.isEmpty(exrData)) {
                try {
                    JSONObject jsonObject = JSON.parseObject(exrData);
                    // JSON without a "trtc_type" key is also ignored.
                    if (jsonObject == null || !jsonObject.containsKey("trtc_type")) {
                        return;
                    }
                    String trtcType = jsonObject.getString("trtc_type");
                    // If "trtc_type" holds null, switching on the null string throws a
                    // NullPointerException, which the catch below logs.
                    switch (trtcType) {
                        case "trtc_type_interview":
                            acceptInterview(sponsor, userIdList, strRoomId, isFromGroup, callType);
                            break;
                        case "trtc_type_video_call":
                            acceptVideoCall(sponsor, userIdList, strRoomId, isFromGroup, callType);
                            break;
                        case "trtc_type_audio_call":
                            acceptAudioCall(sponsor, userIdList, strRoomId, isFromGroup, callType);
                            break;
                        // Unknown type values are ignored.
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // Any exception from parsing or from the accept methods is logged here and not
                    // rethrown, so the SDK callback returns normally.
                    MyLogger.e(TAG_TRTCCallingDelegate, "exrData parse json wrong");
                }
            }

        }
    };

}
