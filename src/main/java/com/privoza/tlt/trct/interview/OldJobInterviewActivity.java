/*
 * Runs a multi-party video interview on a shared TRTC call object, as the caller, as a callee, or
 * as a late joiner. The static starters pack the call type, room data and users into an Intent,
 * and initData branches on that type. Every participant is tracked twice, in mCallUserProfileList
 * and in mCallUserProfileMap keyed by tc user id, and gets a tile from the layout manager. The
 * call listener adds, relabels and recycles those tiles as users enter, leave or toggle video.
 * Hang-up, back, error and end-of-call paths run through stopCameraAndFinish, which detaches the
 * listener and finishes only after the exit request answers.
 */
package com.privoza.tlt.trct.interview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lib.utils.logger.MyLogger;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.callback.CallbackManager;
import com.privoza.tlt.callback.IGlobalCallback;
import com.privoza.tlt.callback.UserCallBackTag;
import com.privoza.tlt.database.user.UserHandler;
import com.privoza.tlt.event.interview.InterviewEventMessage;
import com.privoza.tlt.imageloader.MyImageLoaderManager;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.trct.TrtcUtils;
import com.privoza.tlt.trct.entity.interview.InterviewIntentParams;
import com.privoza.tlt.trct.entity.interview.InterviewUserModel;
import com.privoza.tlt.trct.interview.layout.TRTCInterviewLayoutManager;
import com.privoza.tlt.trct.interview.layout.TRTCVideoRoleLayout;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.ui.view.dialog.TrtcWidgetDialog;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.JobInterviewUtils;
import com.privoza.tlt.utils.ToastUtil;
import com.privoza.tlt.utils.sign.SignUtils;
import com.privoza.tlt.utils.user.UserUtils;
import com.tencent.liteav.model.ITRTCAVCall;
import com.tencent.liteav.model.TRTCAVCallImpl;
import com.tencent.liteav.model.TRTCAVCallListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OldJobInterviewActivity extends BaseActivity implements TrtcWidgetDialog.TrtcWidgetClickListener {

    private final String TAG = "JobInterviewActivity";
    /**
     * Intent extra keys shared by the three starters and read back in initData; a starter and
     * initData must use the same key for each value.
     */
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_INTERVIEW = "param_interview";
    public static final String PARAM_USER = "user_model";

    public static final String PARAM_CANDIDATE_USER = "candidate_user_model";
    public static final String PARAM_BEINGCALL_USER = "beingcall_user_model";
    public static final String PARAM_KEY_ROLE_INTERVIEW = "role_interview_model";
    public static final String PARAM_OTHER_INVITING_USER = "other_inviting_user_model";
    public static final String PARAM_INTERVIEWER_USER = "interviewer_user_model";

    /**
     * Call types stored under PARAM_TYPE. initData falls back to TYPE_BEING_CALLED when the extra
     * is absent, and treats any other value as TYPE_JOIN_CALL.
     */
    public static final int TYPE_BEING_CALLED = 1;
    public static final int TYPE_CALL = 2;
    public static final int TYPE_JOIN_CALL = 3;

    @BindView(R.id.title_job_interview)
    TemplateTitle mTitleView;
    @BindView(R.id.img_handsfree)
    ImageView mHandsfreeImg;
    @BindView(R.id.img_mute)
    ImageView mMuteImg;
    @BindView(R.id.tv_time)
    TextView mTimeTv;
    @BindView(R.id.img_sponsor_avatar)
    ImageView mSponsorAvatarImg;
    @BindView(R.id.tv_sponsor_user_name)
    TextView mSponsorUserNameTv;


    @BindView(R.id.group_sponsor)
    Group mSponsorGroup;

    @BindView(R.id.ll_mute)
    LinearLayout mMuteLl;
    @BindView(R.id.ll_handsfree)
    LinearLayout mHandsfreeLl;
    @BindView(R.id.ll_hangup)
    LinearLayout mHangupLl;
    @BindView(R.id.ll_dialing)
    LinearLayout mDialingLl;
    @BindView(R.id.img_hangup)
    ImageView mHangupImg;
    @BindView(R.id.img_dialing)
    ImageView mDialingImg;

    /**
     * Allocates and recycles one tile per tc user id and stores the role assignments (self, room
     * manager, candidate, interviewers) that switchModeInternal uses to arrange the tiles.
     */
    @BindView(R.id.interview_trtc_layout_manager)
    TRTCInterviewLayoutManager mLayoutManagerTrtc;

    //成员数据
    private InterviewUserModel mCandidateUserModel;
    /**
     * The user who started the call. It is set only for the being-called and join types and stays
     * null for TYPE_CALL, which is why the cancel and timeout callbacks null-check it.
     */
    private InterviewUserModel mSponsorUserProfile;
    /**
     * 除了发起者外，还在通话中的其他人的用户数据
     */
    private List<InterviewUserModel> mOtherInvitingUserProfileList;

    /**
     * Holds the same models as mCallUserProfileMap. Every add or remove must touch both, as
     * removeUserByRecyclerCloudView, filterInvitedUser and onUserEnter do, or lookups and the
     * participant list handed to other screens drift apart.
     */
    private List<InterviewUserModel> mCallUserProfileList = new ArrayList<>();
    private Map<String, InterviewUserModel> mCallUserProfileMap = new HashMap<>();

    /**
     * Starting toggle states; initListener copies them onto the icons' activated state so the
     * buttons match before the first tap.
     */
    private boolean isHandsFree = true, isMuteMic = false;
    private InterviewUserModel mSelfModel;

    /**
     * Timer plumbing: ticks run on the HandlerThread's looper, and a non-null mTimeRunnable means
     * the timer is running.
     */
    private HandlerThread mTimeHandlerThread;
    private Handler mTimeHandler;
    private Runnable mTimeRunnable;

    /**
     * Shared call instance; the listener added to it in initData must be removed before this
     * activity goes away.
     */
    private ITRTCAVCall mITRTCVideoCall;

    /**
     * Seconds since the call connected. It is written on the timer thread and read on the UI
     * thread inside runOnUiThread.
     */
    private int mTimeCount;

    private int mCallType;

    /**
     * Server room id sent with every interview request; startInviting places no call when it is
     * -1.
     */
    private int mRoomId;
    private int mSpecialId;
    private String mSpecialName;

    /**
     * Starts the screen as the creator placing a group call. userModels are the other invitees,
     * and the candidate is passed separately so initData can give the candidate its own role slot.
     */
    public static void startCallSomeone(Context context, InterviewUserModel user
            , List<InterviewUserModel> userModels
            , int specialId, String specialName, int roomId) {
        Intent intent = new Intent(context, OldJobInterviewActivity.class);
        intent.putExtra(PARAM_TYPE, TYPE_CALL);
        InterviewIntentParams interviewIntentParams = new InterviewIntentParams(userModels, roomId, specialId,
                specialName, true);
        intent.putExtra(PARAM_INTERVIEW, interviewIntentParams);
        intent.putExtra(PARAM_CANDIDATE_USER, user);
        intent.putExtra(PARAM_KEY_ROLE_INTERVIEW, "creator");
        context.startActivity(intent);

    }

    /**
     * 被呼叫
     *
     * @param context         context
     * @param myRole          我自己的角色
     * @param beingCalledUser 发起方的数据
     */
    public static void startBeingCall(Context context, String myRole, InterviewUserModel beingCalledUser
            , List<InterviewUserModel> userList, String specialName, int roomId) {
        // Starts the screen for an incoming call. FLAG_ACTIVITY_NEW_TASK lets the caller pass a
        // non-Activity context.
        Intent intent = new Intent(context, OldJobInterviewActivity.class);
        intent.putExtra(PARAM_TYPE, TYPE_BEING_CALLED);
        intent.putExtra(PARAM_BEINGCALL_USER, beingCalledUser);
        intent.putExtra(PARAM_INTERVIEW, new InterviewIntentParams(userList, roomId, specialName));
        intent.putExtra(PARAM_KEY_ROLE_INTERVIEW, myRole);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * @param context         context
     * @param myRole          我自己的角色
     * @param beingCalledUser 发起通话的人
     */
    public static void startJoinCall(Context context, String myRole, InterviewUserModel beingCalledUser
            , List<InterviewUserModel> userList, String specialName, int roomId) {
        // Starts the screen to join a call already in progress. Unlike startBeingCall it sets no
        // NEW_TASK flag.
        Intent intent = new Intent(context, OldJobInterviewActivity.class);
        intent.putExtra(PARAM_TYPE, TYPE_JOIN_CALL);
        intent.putExtra(PARAM_BEINGCALL_USER, beingCalledUser);
        intent.putExtra(PARAM_INTERVIEW, new InterviewIntentParams(userList, roomId, specialName));
        intent.putExtra(PARAM_KEY_ROLE_INTERVIEW, myRole);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake and hides the title and status bar. requestWindowFeature has to
        // come before setContentView, so these lines must stay ahead of it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_job_interview);
        // Views are bound before initData and initListener because both touch bound views at once.
        ButterKnife.bind(this);
        initData();
        initListener();
    }


    /**
     * Each toggle flips its flag, pushes the new state to the call object and mirrors it on the
     * icon. The title back button hangs up and then tears down.
     */
    private void initListener() {
        mMuteLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMuteMic = !isMuteMic;
                mITRTCVideoCall.setMicMute(isMuteMic);
                mMuteImg.setActivated(isMuteMic);
                ToastUtils.showLong(isMuteMic ? "开启静音" : "关闭静音");
            }
        });
        mHandsfreeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isHandsFree = !isHandsFree;
                mITRTCVideoCall.setHandsFree(isHandsFree);
                mHandsfreeImg.setActivated(isHandsFree);
                ToastUtils.showLong(isHandsFree ? "使用扬声器" : "使用听筒");
            }
        });
        mTitleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mITRTCVideoCall.hangup();
                stopCameraAndFinish();
            }
        });
        mMuteImg.setActivated(isMuteMic);
        mHandsfreeImg.setActivated(isHandsFree);
    }

    private void initData() {
        // This is a shared instance, so the listener added here must be removed again;
        // stopCameraAndFinish and onDestroy do that.
        mITRTCVideoCall = TRTCAVCallImpl.sharedInstance(this);
        mITRTCVideoCall.addListener(mTRTCAVCallListener);

        // The timer thread is started before the branches below because the join branch reaches
        // showCallingView, which posts to mTimeHandler straight away.
        mTimeHandlerThread = new HandlerThread("time-count-thread");
        mTimeHandlerThread.start();
        mTimeHandler = new Handler(mTimeHandlerThread.getLooper());

        Intent intent = getIntent();
        // The local participant is built from the stored logged-in user, with its role taken from
        // the Intent.
        mSelfModel = new InterviewUserModel();
        mSelfModel.setFaceUrl(UserHandler.getUser().getAvatar());
        mSelfModel.setNickName(UserHandler.getUser().getName());
        mSelfModel.setTcUserId(UserHandler.getUser().getTcUserId());

        String role = intent.getStringExtra(PARAM_KEY_ROLE_INTERVIEW);
        mSelfModel.setUserRole(role);
        MyLogger.d(TAG, "myRole:" + JobInterviewUtils.getRoleCn(mContext, role));

        mCallType = intent.getIntExtra(PARAM_TYPE, TYPE_BEING_CALLED);
        InterviewIntentParams intentParams = (InterviewIntentParams) intent.getSerializableExtra(PARAM_INTERVIEW);
        // Without call parameters there is no room or user list to work with, so creation fails at
        // once.
        if (intentParams == null) {
            throw new NullPointerException("intentParams参数为空");
        }
        mSpecialId = intentParams.specialId;
        mRoomId = intentParams.roomId;
        mSpecialName = intentParams.specialName;
        mTitleView.setTitleText(mSpecialName);//面试名称（专业名
        // Callee branch: showOtherInvitingUserView registers the other participants and their
        // roles first, then showWaitingResponseView adds the user's own tile and the accept and
        // reject buttons.
        if (mCallType == TYPE_BEING_CALLED) {//被呼叫
            //呼叫方
            mSponsorUserProfile = (InterviewUserModel) intent.getSerializableExtra(PARAM_BEINGCALL_USER);
            if (intentParams != null) {//除了第一发起者外还在通话中的人
                mOtherInvitingUserProfileList = intentParams.mUserModels;
            }
            showOtherInvitingUserView();
            //显示自己与对方等待接通
            showWaitingResponseView();

        } else if (mCallType == TYPE_CALL) {//呼叫者(组群)
            // The caller is always treated as creator, whatever role the Intent carried.
            mSelfModel.setUserRole("creator");
            mCandidateUserModel = (InterviewUserModel) intent.getSerializableExtra(PARAM_CANDIDATE_USER);

            // The interviewer ids are collected before the candidate is appended, so the candidate
            // never lands in the interviewer set. Example: list [A, B] becomes interviewers [A, B]
            // and call list [A, B, candidate].
            mCallUserProfileList = intentParams.mUserModels;

            List<String> tcIds = new ArrayList<>();
            for (InterviewUserModel userModel : mCallUserProfileList) {
                mCallUserProfileMap.put(userModel.getTcUserId(), userModel);
                tcIds.add(userModel.getTcUserId());
            }
            mLayoutManagerTrtc.setInterviewerUserIds(tcIds);
            mCallUserProfileList.add(mCandidateUserModel);
            mCallUserProfileMap.put(mCandidateUserModel.getTcUserId(), mCandidateUserModel);
            // The group call is placed before the inviting layout is built; both depend on
            // mCandidateUserModel being set just above.
            startInviting();

            showInvitingView();
            // Only the caller gets the more menu, whose dialog reports back through the
            // TrtcWidgetClickListener methods of this activity.
            mTitleView.setMoreImg(R.drawable.icon_more);
            mTitleView.setMoreImgAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trtcWidgetDialog = new TrtcWidgetDialog(mContext);
                    trtcWidgetDialog.setWidgetClickListener(OldJobInterviewActivity.this);
                    trtcWidgetDialog.show();
                }
            });

        } else {
            // Join branch: the candidate role is recorded before any tile is allocated. The
            // joinCall list is every other listed user plus the sponsor.
            if (TextUtils.equals("candidate", mSelfModel.getUserRole())) {
                mLayoutManagerTrtc.setCandidateUserId(mSelfModel.getTcUserId());
            }
            mSponsorUserProfile = (InterviewUserModel) intent.getSerializableExtra(PARAM_BEINGCALL_USER);
            if (intentParams != null) {//除了第一发起者外还在通话中的人
                mOtherInvitingUserProfileList = intentParams.mUserModels;
            }
            List<String> tcIds = new ArrayList<>();
            for (InterviewUserModel userModel : mOtherInvitingUserProfileList) {
                tcIds.add(userModel.getTcUserId());
            }
            tcIds.add(mSponsorUserProfile.getTcUserId());
            mITRTCVideoCall.joinCall(tcIds, 2, "", mRoomId);
            mLayoutManagerTrtc.setMySelfUserId(mSelfModel.getTcUserId());
            TRTCVideoRoleLayout selfLayout = addUserToManager(mSelfModel);
            // If no tile can be allocated for the user's own stream, the camera is not opened and
            // the calling view and other users are never set up.
            if (selfLayout == null) {
                return;
            }
            selfLayout.setVideoAvailable(true);
            selfLayout.setUserRole(JobInterviewUtils.getRoleCn(mContext, mSelfModel.getUserRole()));
            mITRTCVideoCall.openCamera(true, selfLayout.getVideoView());
            // The call is already live, so the connected controls and timer are shown immediately.
            showCallingView();
            showOtherInvitingUserView();
        }
    }

    /**
     * 发起群组视频通话
     */
    private void startInviting() {
        // Builds the invite list from mCallUserProfileList without the user's own id and with the
        // candidate guaranteed. Example: list [A, B, C] with self = A and candidate C gives [B,
        // C]. It reads mCandidateUserModel, so it only works in the caller path.
        List<String> tcUserIds = new ArrayList<>();
        for (InterviewUserModel user : mCallUserProfileList) {
            tcUserIds.add(user.getTcUserId());
        }
        if (tcUserIds.contains(mSelfModel.getTcUserId())) {
            tcUserIds.remove(mSelfModel.getTcUserId());
        }
        if (!tcUserIds.contains(mCandidateUserModel.getTcUserId())) {
            tcUserIds.add(mCandidateUserModel.getTcUserId());
        }
        MyLogger.i("startInviting:", JSON.toJSONString(tcUserIds));
        MyLogger.d(TAG, "startInviting mRoomId:" + mRoomId);

        // The extra data marks the call as an interview before groupCall sends the invitations; a
        // room id of -1 only produces a warning toast.
        if (mRoomId != -1) {
            mITRTCVideoCall.setExtraData(TrtcUtils.generateTypeData("trtc_type_interview"));
            mITRTCVideoCall.groupCall(tcUserIds, 2, "", mRoomId);
        } else {
            ToastUtil.warning(mContext, "缺少roomId");
        }
    }

    private static String generateGroupID() {
        return UUID.randomUUID().toString();
    }

    /**
     * 呼叫中的布局
     */
    public void showInvitingView() {
        // The caller is both the local user and the room manager. Its own camera renders into its
        // tile, and every invitee gets a tile that stays video-off until onUserVideoAvailable.
        mLayoutManagerTrtc.setMySelfUserId(mSelfModel.getTcUserId());
        mLayoutManagerTrtc.setRoomManagerUserId(mSelfModel.getTcUserId());
        TRTCVideoRoleLayout selfLayout = addUserToManager(mSelfModel);
        if (selfLayout == null) {
            return;
        }
        selfLayout.setVideoAvailable(true);
        mITRTCVideoCall.openCamera(true, selfLayout.getVideoView());
        mLayoutManagerTrtc.setCandidateUserId(mCandidateUserModel.getTcUserId());

        if (!mCallUserProfileList.isEmpty()) {
            for (InterviewUserModel userModel : mCallUserProfileList) {
                addUserToManager(userModel);
            }
        }

        // While ringing, only hang-up is offered. The mute and speaker controls appear once
        // onUserEnter calls showCallingView.
        mHangupLl.setVisibility(View.VISIBLE);
        mHangupLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mITRTCVideoCall.hangup();
                stopCameraAndFinish();
            }
        });
        mDialingLl.setVisibility(View.GONE);
        mHandsfreeLl.setVisibility(View.GONE);
        mMuteLl.setVisibility(View.GONE);
        mSponsorGroup.setVisibility(View.GONE);
    }

    /**
     * 等待接受对方的通话
     */
    public void showWaitingResponseView() {
        // The callee shows its own camera preview. The hang-up button rejects rather than hangs
        // up, since the call has not been accepted yet.
        mLayoutManagerTrtc.setMySelfUserId(mSelfModel.getTcUserId());
        if (TextUtils.equals("candidate", mSelfModel.getUserRole())) {
            mLayoutManagerTrtc.setCandidateUserId(mSelfModel.getTcUserId());
        }
        TRTCVideoRoleLayout selfLayout = addUserToManager(mSelfModel);
        if (selfLayout == null) {
            return;
        }
        selfLayout.setVideoAvailable(true);
        selfLayout.setUserRole(JobInterviewUtils.getRoleCn(mContext, mSelfModel.getUserRole()));
        mITRTCVideoCall.openCamera(true, selfLayout.getVideoView());
        mSponsorGroup.setVisibility(View.GONE);
        mSponsorAvatarImg.setVisibility(View.GONE);
        MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(this, mSponsorUserProfile.getFaceUrl(), mSponsorAvatarImg);
        mSponsorUserNameTv.setText(mSponsorUserProfile.getNickName());
        mHangupLl.setVisibility(View.VISIBLE);
        mDialingLl.setVisibility(View.VISIBLE);
        mHandsfreeLl.setVisibility(View.GONE);
        mMuteLl.setVisibility(View.GONE);
        mHangupLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mITRTCVideoCall.reject();
                stopCameraAndFinish();
            }
        });
        // Accepting goes through joinInterview, which tells the server first and calls accept only
        // if that request succeeds.
        mDialingLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinInterview();
            }
        });
    }

    /**
     * Sorts the listed participants into roles for the layout manager. The room manager defaults
     * to the sponsor, but any listed "creator" overrides it, and the last one listed wins. The
     * user's own id counts as an interviewer when its role is interviewer.
     */
    private void showOtherInvitingUserView() {
        List<String> tcIds = new ArrayList<>();
        if (TextUtils.equals(mSelfModel.getUserRole(), "interviewer")) {
            tcIds.add(mSelfModel.getTcUserId());
        }
        mLayoutManagerTrtc.setRoomManagerUserId(mSponsorUserProfile.getTcUserId());
        if (mOtherInvitingUserProfileList != null && !mOtherInvitingUserProfileList.isEmpty()) {
            for (InterviewUserModel userModel : mOtherInvitingUserProfileList) {
                if (TextUtils.equals(userModel.getUserRole(), "creator")) {
                    mLayoutManagerTrtc.setRoomManagerUserId(userModel.getTcUserId());
                }
                if (TextUtils.equals(userModel.getUserRole(), "candidate")) {
                    mLayoutManagerTrtc.setCandidateUserId(userModel.getTcUserId());
                }
                if (TextUtils.equals(userModel.getUserRole(), "interviewer")) {
                    tcIds.add(userModel.getTcUserId());
                }
                // Every listed user is tracked and given a tile whatever its role. The interviewer
                // set is then replaced as a whole and the layout rearranged.
                mCallUserProfileList.add(userModel);
                mCallUserProfileMap.put(userModel.getTcUserId(), userModel);
                addUserToManager(userModel);
            }
        }
        mLayoutManagerTrtc.setInterviewerUserIds(tcIds);
        mLayoutManagerTrtc.switchModeInternal();
    }

    /**
     * 已接通
     */
    public void showCallingView() {
        // Switches to the connected controls and rebinds hang-up from reject to hangup. It runs on
        // every onUserEnter, so it must stay safe to repeat; showTimeCount's guard keeps a single
        // timer.
        mSponsorGroup.setVisibility(View.GONE);
        mHangupLl.setVisibility(View.VISIBLE);
        mDialingLl.setVisibility(View.GONE);
        mHandsfreeLl.setVisibility(View.VISIBLE);
        mMuteLl.setVisibility(View.VISIBLE);
        mHangupLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mITRTCVideoCall.hangup();
                stopCameraAndFinish();
            }
        });

        showTimeCount();
    }

    /**
     * The listener is detached before the exit request so no late call events reach a closing
     * screen. The activity finishes only when exitInterview gets its response.
     */
    private void stopCameraAndFinish() {
        mITRTCVideoCall.closeCamera();//TRTC的时候需要关闭摄像头
        mITRTCVideoCall.removeListener(mTRTCAVCallListener);
        exitInterview();
    }

    /**
     * Clearing the reference lets a later showTimeCount start a fresh timer.
     */
    private void stopTimeCount() {
        mTimeHandler.removeCallbacks(mTimeRunnable);
        mTimeRunnable = null;
    }

    private void showTimeCount() {
        // A timer that is already running is left alone, so repeated showCallingView calls neither
        // reset nor double the count.
        if (mTimeRunnable != null) {
            return;
        }
        mTimeCount = 0;
        mTimeTv.setText(getShowTime(mTimeCount));
        if (mTimeRunnable == null) {
            // Each tick runs on the timer thread: it bumps the count, hands the text update to the
            // UI thread and reposts itself. The first tick comes one second after the start, when
            // "00:00" is already shown.
            mTimeRunnable = new Runnable() {
                @Override
                public void run() {
                    mTimeCount++;
                    if (mTimeTv != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTimeTv.setText(getShowTime(mTimeCount));
                            }
                        });
                    }
                    mTimeHandler.postDelayed(mTimeRunnable, 1000);
                }
            };
        }
        mTimeHandler.postDelayed(mTimeRunnable, 1000);
    }

    /**
     * Formats seconds as minutes and seconds. Minutes are not capped: 125 gives "02:05" and 3600
     * gives "60:00".
     */
    private String getShowTime(int time) {
        int minute = time / 60;
        int second = time % 60;
        return String.format("%02d:%02d", minute, second);
    }

    /**
     * Returns null when the layout manager allocates no tile for this id. Otherwise the tile is
     * labelled with the role name, gets the avatar and stays video-off until a video-available
     * callback arrives.
     */
    private TRTCVideoRoleLayout addUserToManager(InterviewUserModel userModel) {
        TRTCVideoRoleLayout topLeftLayout = mLayoutManagerTrtc.allocCloudVideoView(userModel.getTcUserId());
        if (topLeftLayout == null) {
            return null;
        }
        topLeftLayout.setVideoAvailable(false);
        topLeftLayout.getUserNameTv().setText(JobInterviewUtils.getRoleCn(mContext, userModel.getUserRole()));
        MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(this, userModel.getFaceUrl(), topLeftLayout.getHeadImg());
        return topLeftLayout;
    }

    /**
     * Acts only on tracked ids: it recycles the tile and removes the model from the map and then
     * from the list. Unknown ids return null, so callers show a toast only for known users.
     */
    private InterviewUserModel removeUserByRecyclerCloudView(String tcUserId) {
        if (mCallUserProfileMap.containsKey(tcUserId)) {
            mLayoutManagerTrtc.recyclerCloudViewView(tcUserId);
            InterviewUserModel removeModel = mCallUserProfileMap.remove(tcUserId);
            if (removeModel != null) {
                mCallUserProfileList.remove(removeModel);
                MyLogger.d(TAG, "removeUserByRecyclerCloudView:" + JSON.toJSONString(removeModel));
            }
            return removeModel;
        }
        return null;
    }

    /**
     * 加入面试
     */
    public final void joinInterview() {
        // Reports joining the room to the server. On success the pending call is accepted and the
        // connected view shown; the retry hook reissues the same request.
        Map<String, String> params = new HashMap<>();
        params.put("roomId", "" + mRoomId);
        OkHttpUtils
                .post()
                .url(Config.URL_JOIN_INTERVIEW)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(params))
                .build()
                .execute(new CustomerCallback(new RequestListener() {
                    @Override
                    public void onReRequestData() {
                        joinInterview();
                    }
                }) {
                    @Override
                    public void success(Object data) {
                        mITRTCVideoCall.accept();//对应reject
                        showCallingView();
                    }
                });
    }

    /**
     * 退出面试（挂电话调）
     */
    public final void exitInterview() {
        // Reports leaving the room. The activity finishes on success and on error alike, so
        // hanging up still closes the screen when the request fails.
        Map<String, String> params = new HashMap<>();
        params.put("roomId", "" + mRoomId);
        OkHttpUtils
                .post()
                .url(Config.URL_EXIT_INTERVIEW)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(params))
                .build()
                .execute(new CustomerCallback(new RequestListener() {
                    @Override
                    public void onReRequestData() {
                        exitInterview();
                    }
                }) {
                    @Override
                    public void success(Object data) {
                        finish();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        finish();
                    }
                });
    }

    /**
     * 移除用户
     */
    private void requestRemoveUser(InterviewUserModel interviewUserModel) {
        // The server request uses the model's user id, while the layout and the kick use its tc
        // user id. The tile is removed and the user kicked only after the server confirms.
        Map<String, String> params = new HashMap<>();
        params.put("roomId", "" + mRoomId);
        params.put("userIds", interviewUserModel.getUserId() + "");
        OkHttpUtils.post()
                .url(Config.URL_INTERVIEW_REMOVE_USER)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(params))
                .build()
                .execute(new CustomerCallback(mContext, new RequestListener() {
                    @Override
                    public void onReRequestData() {
                        requestRemoveUser(interviewUserModel);
                    }
                }) {

                    @Override
                    public void success(Object data) {
                        removeUserByRecyclerCloudView(interviewUserModel.getTcUserId());
                        mITRTCVideoCall.kickOffUser(interviewUserModel.getTcUserId());
                        ToastUtil.success(mContext, interviewUserModel.getNickName() + "已被移出面试");
                    }
                });
    }

    private TrtcWidgetDialog trtcWidgetDialog;

    @Override
    public void onBackPressedSupport() {
        mITRTCVideoCall.hangup();
        stopCameraAndFinish();
        super.onBackPressedSupport();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer and its thread, detaches the listener again for exits that did not pass
        // through stopCameraAndFinish, and drops the menu dialog.
        super.onDestroy();
        stopTimeCount();
        mTimeHandlerThread.quit();
        mITRTCVideoCall.removeListener(mTRTCAVCallListener);
        closeTrtcWidgetDialog();
    }

    @Override
    public void onRecordScreenClick() {
        ToastUtil.warning(mContext, getString(R.string.developing));
    }

    @Override
    public void onInviteUserClick() {
        // Opens the user screen with the current participant list and room data, then closes the
        // menu.
        JobInterviewUserActivity.startInviteUser(this, mCallUserProfileList, mRoomId, mSpecialId, mSpecialName);
        closeTrtcWidgetDialog();
    }

    private void closeTrtcWidgetDialog() {
        if (trtcWidgetDialog != null) {
            if (trtcWidgetDialog.isShowing()) {
                trtcWidgetDialog.dismiss();
            }
            trtcWidgetDialog = null;
        }
    }

    @Override
    public void onCheckUserListClick() {
        MyLogger.d(TAG, "onCheckUserListClick mCallUserProfileList:" + mCallUserProfileList.toString());
        JobInterviewUserActivity.removeInviter(this, mCallUserProfileList, mRoomId);
        closeTrtcWidgetDialog();
    }

    private void filterInvitedUser(Map<String, InterviewUserModel> newInvited) {
        // Drops ids the call object already lists as invited, then tracks and tiles only users not
        // already in the map. Example: newInvited {X, Y} with X already invited adds only Y. This
        // edits the passed map in place.
        List<String> invitedUserId = mITRTCVideoCall.getCurInvitedList();
        if (!invitedUserId.isEmpty() && !newInvited.isEmpty()) {
            MyLogger.d(TAG, "filterInvitedUser invitedUserId:" + invitedUserId.toString());
            for (String id : invitedUserId) {
                if (newInvited.containsKey(id)) {
                    newInvited.remove(id);
                }
            }
        }
        for (Map.Entry<String, InterviewUserModel> m : newInvited.entrySet()) {
            String tcId = m.getKey();
            InterviewUserModel userModel = m.getValue();
            if (!mCallUserProfileMap.containsKey(tcId)) {
                mCallUserProfileMap.put(tcId, userModel);
                mCallUserProfileList.add(userModel);
                // New interviewers join the interviewer set; a new candidate is set only if no
                // candidate exists yet.
                if (TextUtils.equals("interviewer", userModel.getUserRole())) {
                    mLayoutManagerTrtc.addInterviewerUserId(userModel.getTcUserId());
                } else if (TextUtils.equals("candidate", userModel.getUserRole())) {
                    if (!mLayoutManagerTrtc.isCandidateUserExit()) {
                        mLayoutManagerTrtc.setCandidateUserId(userModel.getTcUserId());
                    }

                }
                addUserToManager(userModel);
            }
        }
        MyLogger.d(TAG, "filterInvitedUser newInvited:" + JSON.toJSONString(newInvited));
        // Re-sends the group call with the whole participant list, so earlier invitees appear in
        // the invite list again alongside the new ones.
        startInviting();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 10000 is handled. The extra is a JSON object keyed
        // by tc user id and parsed into user models.
        if (resultCode == RESULT_OK && requestCode == 10000) {
            if (data != null) {
                String userStr = data.getStringExtra("param_new_selected_user");
                if (!TextUtils.isEmpty(userStr)) {
                    Map<String, InterviewUserModel> newInvited = JSON.parseObject(userStr, new TypeReference<Map<String, InterviewUserModel>>() {
                    });
                    filterInvitedUser(newInvited);
                }
            }
        }
    }

    /**
     * EventBus delivery on the main thread. Only the "remove_user" key is handled, and only the
     * first user in the payload is used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void operateInterviewUser(InterviewEventMessage eventMessage) {
        if (eventMessage != null) {
            switch (eventMessage.getKey()) {
                case "remove_user"://移除用户
                    InterviewIntentParams intentData = eventMessage.getData();
                    if (intentData != null) {
                        if (!CollectionUtils.isEmpty(intentData.mUserModels)) {
                            InterviewUserModel userModel = intentData.mUserModels.get(0);
                            removeUsers(userModel);
                        }
                    }
                    break;
            }
        }
    }

    private void removeUsers(InterviewUserModel removeModel) {
        if (removeModel != null) {
            MyLogger.d(TAG, "removeUsers nickName:" + removeModel.getNickName() + "\n" +
                    "tcUserId:" + removeModel.getTcUserId());
            // Only the creator sends removal requests; for other roles the event is just logged.
            if (TextUtils.equals("creator", mSelfModel.getUserRole())) {//如果自己是创建者
                requestRemoveUser(removeModel);
            }

        }

    }

    private final String VIDEO_CALL_LISTENER_TAG = TAG + "--TRTCVideoCall";
    /**
     * Call events arrive from the call object; the handlers that touch views mostly hop to the UI
     * thread first.
     */
    private TRTCAVCallListener mTRTCAVCallListener = new TRTCAVCallListener() {
        @Override
        public void onError(int errorCode, final String errorMsg) {
            ToastUtils.showLong("发送错误[" + errorCode + "]:" + errorMsg);
            stopCameraAndFinish();
        }

        // Invitation and invitee-list callbacks need no handling on this screen.
        @Override
        public void onInvited(String sender, List<String> userIdList, boolean isFromGroup, final int callType) {
        }

        @Override
        public void onInvited(String groupId, List<String> userIdList, boolean isFromGroup, int callType, int roomId, String extraData) {

        }

        @Override
        public void onGroupCallInviteeListUpdate(List<String> userIdList) {
        }

        @Override
        public void onUserEnter(final String userId) {
            MyLogger.i(VIDEO_CALL_LISTENER_TAG, "onUserEnter:" + userId);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The creator ignores its own enter event so the inviting layout stays until
                    // someone else joins.
                    if (TextUtils.equals(userId, mSelfModel.getTcUserId())) {
                        if (TextUtils.equals("creator", mSelfModel.getUserRole())) {
                            return;
                        }
                    }
                    showCallingView();
                    // Unknown users first get a placeholder model holding only the tc user id, so
                    // the tile appears before the profile lookup returns.
                    TRTCVideoRoleLayout canPlayVideoView = mLayoutManagerTrtc.findCloudViewView(userId);
                    if (canPlayVideoView == null) {
                        InterviewUserModel userModel = new InterviewUserModel();
                        userModel.setTcUserId(userId);
                        mCallUserProfileList.add(userModel);
                        mCallUserProfileMap.put(userId, userModel);
                        canPlayVideoView = addUserToManager(userModel);
                    }
                    if (canPlayVideoView != null) {
                        canPlayVideoView.setVideoAvailable(false);
                    }
                    // The profile arrives asynchronously through the global callback. It sets the
                    // user's role, swaps the placeholder for the full model in the list and the
                    // map, marks the tile's video available and relabels it, then unregisters the
                    // callback.
                    CallbackManager.getInstance().addCallBack(UserCallBackTag.SELECT_INTERVIEW_USER_BY_TC_USER_ID, new IGlobalCallback<InterviewUserModel>() {
                        @Override
                        public void execute(InterviewUserModel data) {
                            if (data == null) {
                                return;
                            }
                            if (data != null) {
                                if (TextUtils.equals("candidate", data.getUserRole())) {
                                    mLayoutManagerTrtc.setCandidateUserId(data.getTcUserId());
                                }
                                if (TextUtils.equals("creator", data.getUserRole())) {
                                    mLayoutManagerTrtc.setRoomManagerUserId(data.getTcUserId());
                                }
                                if (TextUtils.equals("interviewer", data.getUserRole())) {
                                    mLayoutManagerTrtc.addInterviewerUserId(data.getTcUserId());
                                }
                                TRTCVideoRoleLayout canPlayVideoView = mLayoutManagerTrtc.findCloudViewView(data.getTcUserId());
                                if (canPlayVideoView == null) {
                                    canPlayVideoView = addUserToManager(data);
                                    if (canPlayVideoView == null) {
                                        return;
                                    }
                                }
                                for (InterviewUserModel removeModel : mCallUserProfileList) {
                                    if (TextUtils.equals(removeModel.getTcUserId(), data.getTcUserId())) {
                                        int indexOf = mCallUserProfileList.indexOf(removeModel);
                                        mCallUserProfileList.set(indexOf, data);
                                        break;
                                    }
                                }
                                mCallUserProfileMap.put(userId, data);
                                canPlayVideoView.setVideoAvailable(true);
                                canPlayVideoView.setUserRole(JobInterviewUtils.getRoleCn(mContext, data.getUserRole()));
                                mLayoutManagerTrtc.switchModeInternal();
                            }
                            CallbackManager.getInstance().clear(UserCallBackTag.SELECT_INTERVIEW_USER_BY_TC_USER_ID);
                        }
                    });
                    // The lookup is keyed by tc user id and room and answers through the callback
                    // registered just above.
                    UserUtils.selectInterviewUserByTCUserId(userId, mRoomId);
                }
            });
        }

        @Override
        public void onUserLeave(final String tcId) {
            MyLogger.i(VIDEO_CALL_LISTENER_TAG, "onUserLeave:" + tcId);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The leaver's tile is recycled first. If the leaver was the creator, or is
                    // the current user, the session ends here as well.
                    InterviewUserModel removeModel = removeUserByRecyclerCloudView(tcId);
                    if (removeModel != null) {
                        if (TextUtils.equals(removeModel.getUserRole(), "creator")) {//发起人离开，面试结束
                            ToastUtils.showLong(getString(R.string.call_end));
                            mITRTCVideoCall.hangup();
                            stopCameraAndFinish();
                        }
                    }

                    if (TextUtils.equals(UserHandler.getUser().getTcUserId(), tcId)) {
                        mITRTCVideoCall.hangup();
                        stopCameraAndFinish();
                    }

                }
            });

        }

        @Override
        public void onReject(final String userId) {
            MyLogger.i(VIDEO_CALL_LISTENER_TAG, "onReject:" + userId);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Rejection, no answer and busy all recycle the invitee's tile; a toast names
                    // the user only when it was tracked.
                    InterviewUserModel removeModel = removeUserByRecyclerCloudView(userId);
                    if (removeModel != null) {
                        ToastUtils.showLong(removeModel.getNickName() + "拒绝通话");
                    }
                }
            });
        }

        @Override
        public void onNoResp(final String userId) {
            MyLogger.i(VIDEO_CALL_LISTENER_TAG, "onNoResp:" + userId);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InterviewUserModel removeModel = removeUserByRecyclerCloudView(userId);
                    if (removeModel != null) {
                        ToastUtils.showLong(removeModel.getNickName() + "无响应");
                    }
                }
            });
        }

        @Override
        public void onLineBusy(final String userId) {
            MyLogger.i(VIDEO_CALL_LISTENER_TAG, "onLineBusy:" + userId);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InterviewUserModel removeModel = removeUserByRecyclerCloudView(userId);
                    if (removeModel != null) {
                        ToastUtils.showLong(removeModel.getNickName() + "忙线");
                    }
                }
            });
        }

        @Override
        public void onKickOffUser(String userId) {//被移出
            MyLogger.i(VIDEO_CALL_LISTENER_TAG, "onKickOffUser:" + userId);
            // When the kicked id is the user's own, the session ends; the kicked id's tile is then
            // recycled either way.
            if (TextUtils.equals(userId, mSelfModel.getTcUserId())) {
                MyLogger.i(VIDEO_CALL_LISTENER_TAG, "自己被踢出房间");
                ToastUtils.showLong(R.string.call_end);
                mITRTCVideoCall.hangup();
                stopCameraAndFinish();
            }
            InterviewUserModel removeModel = removeUserByRecyclerCloudView(userId);
            if (removeModel != null) {
                ToastUtils.showLong(removeModel.getNickName() + "被移出房间");
            }
        }

        @Override
        public void onCallingCancel() {
            // The sponsor is null in the caller path, so only callees and joiners see the named
            // toast before teardown.
            if (mSponsorUserProfile != null) {
                ToastUtils.showLong(mSponsorUserProfile.getNickName() + " 取消了通话");
            }
            stopCameraAndFinish();
        }

        @Override
        public void onCallingTimeout() {
            if (mSponsorUserProfile != null) {
                ToastUtils.showLong(mSponsorUserProfile.getNickName() + " 通话超时");
            }
            stopCameraAndFinish();
        }

        @Override
        public void onCallEnd() {
            stopCameraAndFinish();
        }

        @Override
        public void onUserVideoAvailable(final String tcId, final boolean isVideoAvailable) {
            MyLogger.i(VIDEO_CALL_LISTENER_TAG, "onUserVideoAvailable");
            // Users without a tile are ignored. Otherwise the tile's video state and role flag are
            // refreshed, and remote rendering into the tile starts or stops to match.
            TRTCVideoRoleLayout canPlayVideoView = mLayoutManagerTrtc.findCloudViewView(tcId);
            if (canPlayVideoView != null) {
                MyLogger.d(TAG, "onUserVideoAvailable:" + isVideoAvailable);
                canPlayVideoView.setVideoAvailable(isVideoAvailable);

                InterviewUserModel userModel = mCallUserProfileMap.get(tcId);
                if (userModel != null) {
                    canPlayVideoView.getUserFlagTv().setText(JobInterviewUtils.getRoleCn(mContext, userModel.getUserRole()));
                }

                if (isVideoAvailable) {
                    mITRTCVideoCall.startRemoteView(tcId, canPlayVideoView.getVideoView());
                } else {
                    mITRTCVideoCall.stopRemoteView(tcId);
                }
            }
        }

        @Override
        public void onUserVoiceVolume(Map<String, Integer> volumeMap) {
            // Each reported volume is applied to its user's tile, and ids without a tile are
            // skipped.
            for (Map.Entry<String, Integer> entry : volumeMap.entrySet()) {
                String userId = entry.getKey();
                int value = entry.getValue();
                TRTCVideoRoleLayout canPlayVideoView = mLayoutManagerTrtc.findCloudViewView(userId);
                if (canPlayVideoView != null) {
                    canPlayVideoView.setAudioVolumeProgress(value);
                }
            }

        }

        @Override
        public void onUserAudioAvailable(String userId, boolean isVideoAvailable) {

        }
    };
}
