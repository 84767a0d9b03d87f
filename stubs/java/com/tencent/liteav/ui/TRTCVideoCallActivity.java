package com.tencent.liteav.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.liteav.login.UserModel;
import com.tencent.liteav.model.ITRTCAVCall;
import com.tencent.liteav.model.TRTCAVCallImpl;
import com.tencent.liteav.model.TRTCAVCallListener;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the calling module's video call screen: calls the users given (TRTCAVCallImpl,
 * video type, a new room), shows who is called and what happens, and ends the call on hang-up
 * or when the call ends. Must be declared in the app's manifest.
 */
public class TRTCVideoCallActivity extends Activity {
    private static final String EXTRA_USERS = "trtc_call_users";

    private ITRTCAVCall mCall;
    private TextView mStatus;
    private final List<String> mUserIds = new ArrayList<>();

    /**
     * Only outgoing calls exist in this stub, unlike the calling module's screen, which also has
     * an incoming mode where the user answers or declines.
     */
    public static void startCallSomeone(Context context, List<UserModel> users) {
        Intent intent = new Intent(context, TRTCVideoCallActivity.class);
        intent.putExtra(EXTRA_USERS, new ArrayList<>(users));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private final TRTCAVCallListener mListener = new TRTCAVCallListener() {
        @Override
        public void onError(int code, String msg) {
            mStatus.setText("Error " + code + ": " + msg);
            finishCall();
        }

        @Override
        public void onInvited(String sponsor, List<String> userIdList, boolean isFromGroup, int callType) {
        }

        @Override
        public void onInvited(String sponsor, List<String> userIdList, boolean isFromGroup, int callType, int roomId, String extraData) {
        }

        @Override
        public void onGroupCallInviteeListUpdate(List<String> userIdList) {
        }

        @Override
        public void onUserEnter(String userId) {
            mStatus.setText(userId + " joined");
        }

        @Override
        public void onUserLeave(String userId) {
            mStatus.setText(userId + " left");
        }

        @Override
        public void onReject(String userId) {
            mStatus.setText(userId + " declined");
        }

        @Override
        public void onNoResp(String userId) {
            mStatus.setText(userId + " did not answer");
        }

        @Override
        public void onLineBusy(String userId) {
            mStatus.setText(userId + " is busy");
        }

        @Override
        public void onKickOffUser(String userId) {
        }

        @Override
        public void onCallingCancel() {
            mStatus.setText("Call cancelled");
            finishCall();
        }

        @Override
        public void onCallingTimeout() {
            mStatus.setText("No answer");
            finishCall();
        }

        @Override
        public void onCallEnd() {
            mStatus.append("\nCall ended");
            finishCall();
        }

        // This is empty in this stub, so remote video is never shown, unlike the calling module's
        // screen, which shows each user's video in its layout.
        @Override
        public void onUserVideoAvailable(String userId, boolean isVideoAvailable) {
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean isAudioAvailable) {
        }

        @Override
        public void onUserVoiceVolume(Map<String, Integer> volumeMap) {
        }
    };

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<UserModel> users = (List<UserModel>) getIntent().getSerializableExtra(EXTRA_USERS);
        StringBuilder names = new StringBuilder();
        if (users != null) {
            for (UserModel user : users) {
                mUserIds.add(user.userId);
                names.append(names.length() > 0 ? ", " : "").append(user.userName != null ? user.userName : user.userId);
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.DKGRAY);
        TXCloudVideoView localView = new TXCloudVideoView(this);
        root.addView(localView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        TextView name = new TextView(this);
        name.setTextColor(Color.WHITE);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        name.setText(names);
        root.addView(name);
        mStatus = new TextView(this);
        mStatus.setTextColor(Color.WHITE);
        mStatus.setText("Calling\u2026");
        root.addView(mStatus);
        Button hangup = new Button(this);
        hangup.setText("Hang up");
        hangup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCall.hangup();
                finishCall();
            }
        });
        root.addView(hangup);
        setContentView(root);

        mCall = TRTCAVCallImpl.sharedInstance(this);
        mCall.addListener(mListener);
        mCall.openCamera(true, localView);
        mCall.groupCall(mUserIds, ITRTCAVCall.TYPE_VIDEO_CALL, "", 1 + new Random().nextInt(Integer.MAX_VALUE - 1));
    }

    private void finishCall() {
        mCall.closeCamera();
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        mCall.hangup();
        finishCall();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCall.removeListener(mListener);
    }
}
