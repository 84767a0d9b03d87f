/*
 * Runs a multi-party video interview call in one of three modes picked by the PARAM_TYPE extra:
 * answering an incoming call, calling out as the creator, or joining a call already in progress.
 * initData builds the current user's model from UserHandler and reads the required
 * InterviewIntentParams, then each mode sets up its tiles in TRTCInterviewLayoutManager and its
 * call controls. Everyone else in the call is tracked in mCallUserProfileList and
 * mCallUserProfileMap, keyed by tcUserId; mTRTCAVCallListener adds or removes entries as users
 * enter, leave, reject or are kicked. Leaving goes through stopCameraAndFinish, which tells the
 * server and finishes once it replies. The creator can invite users through a result with request
 * code 10000 and remove them through an EventBus "remove_user" message.
 */
package com.privoza.tlt.trct.interview;

import android.app.Activity;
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
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 招聘
 */
public class   JobInterviewActivity extends BaseActivity implements TrtcWidgetDialog.TrtcWidgetClickListener {
    /**
     * Intent extra keys. initData reads PARAM_TYPE for the mode, PARAM_INTERVIEW for the
     * InterviewIntentParams, PARAM_KEY_ROLE_INTERVIEW for this user's role, PARAM_CANDIDATE_USER
     * in call mode and PARAM_BEINGCALL_USER in the other two modes.
     */
    public static final String PARAM_TYPE = "type",
            PARAM_BEINGCALL_USER = "beingcall_user_model", //被呼叫人传递
            PARAM_INTERVIEWER_USER = "interviewer_user_model",
            PARAM_INTERVIEW = "param_interview",
            PARAM_KEY_ROLE_INTERVIEW = "role_interview_model",
            PARAM_CANDIDATE_USER = "candidate_user_model",
            PARAM_OTHER_INVITING_USER = "other_inviting_user_model",
            PARAM_USER = "user_model";

    /**
     * Mode values for PARAM_TYPE. initData falls back to TYPE_BEING_CALLED when the extra is
     * missing, and any value other than 1 or 2 takes the join branch.
     */
    public static final int TYPE_BEING_CALLED = 1, //被呼叫
            TYPE_CALL = 2, TYPE_JOIN_CALL = 3; // 呼叫, 加入通话

    @BindView(R.id.title_job_interview)
    TemplateTitle mTitleView; // 标题

    /**
     * Allocates one TRTCVideoRoleLayout tile per tcUserId and keeps the role ids (self, room
     * manager, candidate, interviewers) that switchModeInternal uses to arrange the tiles.
     */
    @BindView(R.id.interview_trtc_layout_manager)
    TRTCInterviewLayoutManager mLayoutManagerTrtc;

    @BindView(R.id.tv_time)
    TextView mTimeTv; // 时间显示
    //邀请人
    @BindView(R.id.group_sponsor)
    Group mSponsorGroup; // 邀请人信息

    @BindView(R.id.img_sponsor_avatar)
    ImageView mSponsorAvatarImg;

    @BindView(R.id.tv_sponsor_user_name)
    TextView mSponsorUserNameTv;

    @BindView(R.id.img_mute)
    ImageView mMuteImg;
    @BindView(R.id.img_handsfree)
    ImageView mHandsfreeImg;
    @BindView(R.id.img_dialing)
    ImageView mDialingImg;
    @BindView(R.id.img_hangup)
    ImageView mHangupImg;

    @BindView(R.id.ll_mute)
    LinearLayout mMuteLl;
    @BindView(R.id.ll_handsfree)
    LinearLayout mHandsfreeLl;
    @BindView(R.id.ll_dialing)
    LinearLayout mDialingLl;
    @BindView(R.id.ll_hangup)
    LinearLayout mHangupLl;
    /**
     * Shared call instance from TRTCAVCallImpl.sharedInstance. initData registers
     * mTRTCAVCallListener on it, and both stopCameraAndFinish and onDestroy unregister it.
     */
    private ITRTCAVCall mITRTCAVCall;

    /**
     * Elapsed call time in seconds. mTimeRunnable increments it on mTimeHandlerThread, and the UI
     * thread reads it to render mTimeTv.
     */
    private int mTimeCount;
    private Handler mTimeHandler;
    private HandlerThread mTimeHandlerThread;
    private Runnable mTimeRunnable;

    /**
     * Built from the logged-in user, with its role taken from the intent. In TYPE_CALL the role is
     * forced to "creator", which removeUsers checks before allowing removals.
     */
    private InterviewUserModel mSelfModel; // 我的信息

    /**
     * Set only in TYPE_CALL. startInviting and showInvitingView dereference it, so those two run
     * only in that mode.
     */
    private InterviewUserModel mCandidateUserModel;

    private int mCallType; // 呼叫类型

    /**
     * Other participants passed in InterviewIntentParams.mUserModels in the being-called and join
     * modes.
     */
    private List<InterviewUserModel> mOtherInvitingUserProfileList; // 其他人邀请

    /**
     * Caller taken from PARAM_BEINGCALL_USER in the being-called and join modes.
     * showWaitingResponseView, showOtherInvitingUserView and the join branch dereference it, so
     * those paths need the extra.
     */
    private InterviewUserModel mSponsorUserProfile; // 邀请人信息

    private final String TAG = "JobInterviewActivity";

    /**
     * The list and the map hold the same participant models, the map keyed by tcUserId. Every add
     * goes to both, and removeUserByRecyclerCloudView removes from both. The map gives role
     * lookups in onUserVideoAvailable; the list is handed to JobInterviewUserActivity and drives
     * startInviting.
     */
    private List<InterviewUserModel> mCallUserProfileList = new ArrayList<>();
    private Map<String, InterviewUserModel> mCallUserProfileMap = new HashMap<>();

    /**
     * Start states for speaker and mic. initListener copies them onto the icons' activated state,
     * so the icons match before the first tap.
     */
    private boolean isHandsFree = true; // 是否开启免提
    private boolean isMuteMic = false; // 是否开启静音
    private final String VIDEO_CALL_LISTENER_TAG = "JobInterviewActivity--TRTCVideoCall";

    //招聘id
    private int mSpecialId;

    private String mSpecialName;

    /**
     * Room the call and server requests refer to. startInviting refuses to place the group call
     * when it is -1.
     */
    private int mRoomId;
    /**
     * Created anew each time the more icon is tapped, and dropped by closeTrtcWidgetDialog after
     * each action or in onDestroy.
     */
    private TrtcWidgetDialog trtcWidgetDialog; // 弹框

    /**
     * 邀请别人
     */
    public static void startCallSomeone(Context context, InterviewUserModel candidateUser, List<InterviewUserModel> userModelList, int specialId, String specialName, int roomId) {
        // Outgoing-call entry: the creator role and the TYPE_CALL mode go in as extras, and the
        // participant list, room, special id and name go in one InterviewIntentParams. The
        // candidate travels separately because initData appends it to the list itself.
        Intent intent = new Intent(context, JobInterviewActivity.class);
        intent.putExtra(PARAM_TYPE, TYPE_CALL);
        InterviewIntentParams intentParams = new InterviewIntentParams(userModelList, roomId, specialId, specialName, true);
        intent.putExtra(PARAM_INTERVIEW, intentParams);
        intent.putExtra(PARAM_CANDIDATE_USER, candidateUser);
        intent.putExtra(PARAM_KEY_ROLE_INTERVIEW, "creator");
        context.startActivity(intent);
    }

    /**
     * 被呼叫状态
     */
    public static void startBeingCall(Context context, String role, InterviewUserModel user, List<InterviewUserModel> userModelList, String specialName, int roomId) {
        // Incoming-call entry. The caller goes in PARAM_BEINGCALL_USER and the other participants
        // in the params.
        Intent intent = new Intent(context, JobInterviewActivity.class);
        intent.putExtra(PARAM_TYPE, TYPE_BEING_CALLED);
        intent.putExtra(PARAM_BEINGCALL_USER, user);
        InterviewIntentParams intentParams = new InterviewIntentParams(userModelList, roomId, specialName);
        intent.putExtra(PARAM_INTERVIEW, intentParams);
        intent.putExtra(PARAM_KEY_ROLE_INTERVIEW, role);
        // FLAG_ACTIVITY_NEW_TASK lets this be started from a non-Activity Context, which Android
        // otherwise rejects.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same extras as startBeingCall but in TYPE_JOIN_CALL mode, and without
     * FLAG_ACTIVITY_NEW_TASK, so the Context passed must be able to start activities directly.
     */
    public static void startJoinCall(Context context, String role, InterviewUserModel user, List<InterviewUserModel> userModelList, String specialName, int roomId) {
        Intent intent = new Intent(context, JobInterviewActivity.class);
        intent.putExtra(PARAM_TYPE, TYPE_JOIN_CALL);
        intent.putExtra(PARAM_BEINGCALL_USER, user);
        InterviewIntentParams intentParams = new InterviewIntentParams(userModelList, roomId, specialName);
        intent.putExtra(PARAM_INTERVIEW, intentParams);
        intent.putExtra(PARAM_KEY_ROLE_INTERVIEW, role);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for the whole call. requestWindowFeature must come before
        // setContentView, or Android throws.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_job_interview);
        // Binding must precede initData, because initData already writes to the bound views
        // (title, layout manager, buttons).
        ButterKnife.bind(this);
        // initData creates mITRTCAVCall, which the click handlers set up in initListener use, so
        // the order matters.
        initData();
        initListener();
    }

    //初始化其他按钮的操作
    private void initListener() {
        // Each tap flips isMuteMic, pushes it to the call and mirrors it on the icon. The flag is
        // the only record of mute state, so the icon and the call stay in step only through this
        // handler.
        mMuteLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMuteMic = !isMuteMic;
                mITRTCAVCall.setMicMute(isMuteMic); // 静音
                mMuteImg.setActivated(isMuteMic);
                ToastUtils.showLong(isMuteMic ? "开启静音" : "关闭静音");
            }
        });

        // Same toggle pattern for speaker output: true routes audio to the speaker, false to the
        // earpiece.
        mHandsfreeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isHandsFree = !isHandsFree;
                mITRTCAVCall.setHandsFree(isHandsFree);
                mHandsfreeImg.setActivated(isHandsFree);

                ToastUtils.showLong(isHandsFree ? "使用扬声器" : "使用听筒");
            }
        });

        // The title's back action always hangs up before tearing down, whatever the mode.
        mTitleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mITRTCAVCall.hangup(); // 了结通话
                stopCameraAndFinish();
            }
        });

        mMuteImg.setActivated(isMuteMic);
        mHandsfreeImg.setActivated(isHandsFree);

    }

    private void initData() {
        // The listener is registered before any call action, so events raised by groupCall or
        // joinCall below reach this activity.
        mITRTCAVCall = TRTCAVCallImpl.sharedInstance(this);
        mITRTCAVCall.addListener(mTRTCAVCallListener);

        // A dedicated looper thread runs the seconds ticker so its self-reposting runnable stays
        // off the main thread. onDestroy quits it.
        mTimeHandlerThread = new HandlerThread("time-count-thread");
        mTimeHandlerThread.start();
        mTimeHandler = new Handler(mTimeHandlerThread.getLooper());

        Intent intent = getIntent();
        mSelfModel = new InterviewUserModel();

        // UserHandler.getUser() is read three times here, so a logged-in user must exist before
        // this screen opens.
        mSelfModel.setFaceUrl(UserHandler.getUser().getAvatar());
        mSelfModel.setNickName(UserHandler.getUser().getName());
        mSelfModel.setTcUserId(UserHandler.getUser().getTcUserId());
        String myRole = intent.getStringExtra(PARAM_KEY_ROLE_INTERVIEW);
        mSelfModel.setUserRole(myRole);

        MyLogger.d(TAG, "myRole:" + JobInterviewUtils.getRoleCn(mContext, myRole));
        // A missing type defaults to TYPE_BEING_CALLED.
        mCallType = intent.getIntExtra(PARAM_TYPE, TYPE_BEING_CALLED);

        InterviewIntentParams intentParams = (InterviewIntentParams) intent.getSerializableExtra(PARAM_INTERVIEW);

        // Every start* helper puts the params, so a launch without them fails here instead of
        // crashing later on null fields.
        if (intentParams == null) {
            throw new NullPointerException("intentParams参数为空");
        }
        mSpecialId = intentParams.specialId;

        mRoomId = intentParams.roomId;
        mSpecialName = intentParams.specialName;

        mTitleView.setTitleText(mSpecialName); // 设置名称
        // Being-called mode: take the caller and the other participants, build their tiles with
        // roles, then show this user's own preview and the answer and reject controls.
        if (mCallType == TYPE_BEING_CALLED) {
            mSponsorUserProfile = (InterviewUserModel) intent.getSerializableExtra(PARAM_BEINGCALL_USER);
            if (intentParams != null) {
                mOtherInvitingUserProfileList = intentParams.mUserModels;
            }
            showOtherInvitingUserView();
            showWaitingResponseView();
        } else if(mCallType == TYPE_CALL){
            // Whoever places the call becomes the room creator, whatever role the intent carried.
            mSelfModel.setUserRole("creator"); // 修改其角色为主持人
            mCandidateUserModel = (InterviewUserModel) intent.getSerializableExtra(PARAM_CANDIDATE_USER);
            // The list from the params becomes mCallUserProfileList itself, so the candidate
            // appended below is added to that same list object.
            mCallUserProfileList = intentParams.mUserModels; // 主动呼叫别人
            // Interviewer ids are collected before the candidate is appended, so the candidate
            // never counts as an interviewer.
            List<String> userIds = new ArrayList<>();
            for (InterviewUserModel user : mCallUserProfileList) {
                mCallUserProfileMap.put(user.getTcUserId(), user); // 添加进去

                userIds.add(user.getTcUserId());
            }
            mLayoutManagerTrtc.setInterviewerUserIds(userIds);
            mCallUserProfileList.add(mCandidateUserModel); // 添加候选人
            mCallUserProfileMap.put(mCandidateUserModel.getTcUserId(), mCandidateUserModel); // 添加候选人
            // The group call is sent before showInvitingView opens the camera and allocates tiles.
            startInviting(); // 邀请别人
            showInvitingView();
            // Only the creator gets the more icon, so invite and remove actions are reachable in
            // this mode alone.
            mTitleView.setMoreImg(R.drawable.icon_more);
            mTitleView.setMoreImgAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trtcWidgetDialog = new TrtcWidgetDialog(mContext);
                    trtcWidgetDialog.setWidgetClickListener(JobInterviewActivity.this);
                    trtcWidgetDialog.show();
                }
            });
        } else {
            // Join mode: a candidate marks its own tile as the candidate one before any tiles are
            // allocated.
            if (TextUtils.equals("candidate", mSelfModel.getUserRole())) {
                mLayoutManagerTrtc.setCandidateUserId(mSelfModel.getTcUserId()); // 设置成为候选人
            }
            mSponsorUserProfile = (InterviewUserModel) intent.getSerializableExtra(PARAM_BEINGCALL_USER);
            if (intentParams != null) {
                mOtherInvitingUserProfileList = intentParams.mUserModels;
            }
            // The ids to join are every listed participant plus the caller. For example, others
            // [B, C] with sponsor A give [B, C, A].
            List<String> userIds = new ArrayList<>();
            for (InterviewUserModel otherInvitingUser : mOtherInvitingUserProfileList) {
                userIds.add(otherInvitingUser.getTcUserId()); // 放入
            }
            userIds.add(mSponsorUserProfile.getTcUserId());

            // The same call type value 2 and an empty group id that startInviting passes to
            // groupCall.
            mITRTCAVCall.joinCall(userIds, 2, "", mRoomId);

            mLayoutManagerTrtc.setMySelfUserId(mSelfModel.getTcUserId()); // 设置自己的id

            TRTCVideoRoleLayout videoRoleLayout = addUserToManager(mSelfModel); // 添加到管理器中
            // If the manager cannot give this user a tile, setup stops before the camera, the
            // controls and the other users' tiles.
            if (videoRoleLayout == null) {
                return;
            }
            videoRoleLayout.setVideoAvailable(true);
            videoRoleLayout.setUserRole(JobInterviewUtils.getRoleCn(mContext, mSelfModel.getUserRole()));
            mITRTCAVCall.openCamera(true, videoRoleLayout.getVideoView()); // 打开相机
            showCallingView();
            showOtherInvitingUserView();
        }

    }

    /**
     * Builds the invitee list from mCallUserProfileList without this user and with the candidate.
     * For example, list [A(self), B, C(candidate)] gives [B, C]. List.remove(Object) drops only
     * the first match of the self id.
     */
    private void startInviting() {
        List<String> userIds = new ArrayList<>();
        for (InterviewUserModel interviewUserModel : mCallUserProfileList) {
            userIds.add(interviewUserModel.getTcUserId());
        }
        if (userIds.contains(mSelfModel.getTcUserId())) {
            userIds.remove(mSelfModel.getTcUserId());
        }
        if (!userIds.contains(mCandidateUserModel.getTcUserId())) {
            userIds.add(mCandidateUserModel.getTcUserId());
        }
        MyLogger.i("startInviting:", JSON.toJSONString(userIds));
        MyLogger.d(TAG, "startInviting mRoomId:" + mRoomId);
        // 群发
        if (mRoomId != -1) {
            mITRTCAVCall.setExtraData(TrtcUtils.generateTypeData("trtc_type_interview"));
            mITRTCAVCall.groupCall(userIds, 2, "", mRoomId);
        } else {
            ToastUtil.warning(mContext, "缺少roomId");
        }
    }

    /**
     * Returns a random UUID string, a new one on each call.
     */
    private static String generateGroupID() {
        return UUID.randomUUID().toString(); // 生成一个uuid
    }

    /**
     * Caller view: this user is both self and room manager. The own preview opens first, then the
     * candidate id is set and a video-off tile is allocated for each invitee. Only hang-up is
     * shown until someone enters.
     */
    public void showInvitingView() {
        mLayoutManagerTrtc.setMySelfUserId(mSelfModel.getTcUserId());
        mLayoutManagerTrtc.setRoomManagerUserId(mSelfModel.getTcUserId());

        TRTCVideoRoleLayout videoRoleLayout = addUserToManager(mSelfModel);
        if (videoRoleLayout == null) {
            return;
        }
        videoRoleLayout.setVideoAvailable(true);
        mITRTCAVCall.openCamera(true, videoRoleLayout.getVideoView()); // 打开相机

        // Set after self's tile exists, so the layout knows the candidate before the invitees'
        // tiles are added.
        mLayoutManagerTrtc.setCandidateUserId(mCandidateUserModel.getTcUserId());
        // 添加别人的界面
        if (!mCallUserProfileList.isEmpty()) {
            for (InterviewUserModel addUser : mCallUserProfileList) {
                addUserToManager(addUser);
            }
        }
        mHangupLl.setVisibility(View.VISIBLE);
        mHangupLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mITRTCAVCall.hangup();
                stopCameraAndFinish();
            }
        });
        mDialingLl.setVisibility(View.GONE);
        mHandsfreeLl.setVisibility(View.GONE);
        mMuteLl.setVisibility(View.GONE);
        mSponsorGroup.setVisibility(View.GONE);
    }

    /**
     * Before answering, this user sees their own camera preview. Hang-up rejects the call, and
     * dial calls joinInterview, which accepts only after the server confirms.
     */
    public void showWaitingResponseView() {
        mLayoutManagerTrtc.setMySelfUserId(mSelfModel.getTcUserId());

        if (TextUtils.equals("candidate", mSelfModel.getUserRole())) {
            mLayoutManagerTrtc.setCandidateUserId(mSelfModel.getTcUserId());
        }

        TRTCVideoRoleLayout videoRoleLayout = addUserToManager(mSelfModel);
        if (videoRoleLayout == null) {
            return;
        }
        videoRoleLayout.setVideoAvailable(true);
        videoRoleLayout.setUserRole(JobInterviewUtils.getRoleCn(mContext, mSelfModel.getUserRole()));
        mITRTCAVCall.openCamera(true, videoRoleLayout.getVideoView());
        // The sponsor's avatar and name are loaded into views while their group stays hidden.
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
                mITRTCAVCall.reject();
                stopCameraAndFinish();
            }
        });
        mDialingLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinInterview(); // 接通
            }
        });
    }


    /**
     * Works out room roles for incoming and join modes. The sponsor is room manager unless a
     * listed user has role "creator"; the last such user wins, and likewise for "candidate".
     * Interviewer ids, including this user when an interviewer, replace the manager's set before
     * switchModeInternal re-arranges the tiles. Each listed user is added to the list and map and
     * gets a tile.
     */
    private void showOtherInvitingUserView() {
        List<String> userIds = new ArrayList<>();
        if (TextUtils.equals(mSelfModel.getUserRole(), "interviewer")) {
            userIds.add(mSelfModel.getTcUserId());
        }
        mLayoutManagerTrtc.setRoomManagerUserId(mSponsorUserProfile.getTcUserId());
        if (mOtherInvitingUserProfileList != null && !mOtherInvitingUserProfileList.isEmpty()) {
            for (InterviewUserModel otherInvitingUser : mOtherInvitingUserProfileList) {
                if (TextUtils.equals(otherInvitingUser.getUserRole(), "creator")) {
                    mLayoutManagerTrtc.setRoomManagerUserId(otherInvitingUser.getTcUserId());
                }
                if (TextUtils.equals(otherInvitingUser.getUserRole(), "candidate")) {
                    mLayoutManagerTrtc.setCandidateUserId(otherInvitingUser.getTcUserId());
                }
                if (TextUtils.equals(otherInvitingUser.getUserRole(), "interviewer")) {
                    userIds.add(otherInvitingUser.getTcUserId());
                }
                // The sponsor is not added here. Only users in mOtherInvitingUserProfileList enter
                // the list and map, so removeUserByRecyclerCloudView finds the sponsor only if
                // listed there too.
                mCallUserProfileList.add(otherInvitingUser); // 添加
                mCallUserProfileMap.put(otherInvitingUser.getTcUserId(), otherInvitingUser);
                addUserToManager(otherInvitingUser);
            }
        }
        mLayoutManagerTrtc.setInterviewerUserIds(userIds);
        mLayoutManagerTrtc.switchModeInternal(); // 切换模式
    }

    /**
     * In-call controls: mute and speaker appear, dial hides, and hang-up now ends the call instead
     * of rejecting it. It runs on every onUserEnter, but showTimeCount's guard starts the timer
     * only once.
     */
    public void showCallingView() {
        mSponsorGroup.setVisibility(View.GONE);
        mHangupLl.setVisibility(View.VISIBLE);
        mDialingLl.setVisibility(View.GONE);
        mHandsfreeLl.setVisibility(View.VISIBLE);
        mMuteLl.setVisibility(View.VISIBLE);
        mHangupLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mITRTCAVCall.hangup();
                stopCameraAndFinish();
            }
        });
        showTimeCount();
    }

    /**
     * Closes the camera and unregisters the listener so no further call events reach this
     * activity, then asks the server to exit. finish happens only in that request's callback.
     */
    private void stopCameraAndFinish() {
        mITRTCAVCall.closeCamera();
        mITRTCAVCall.removeListener(mTRTCAVCallListener);
        exitInterview();
    }

    /**
     * Clearing mTimeRunnable lets a later showTimeCount start a fresh count from zero.
     */
    private void stopTimeCount() {
        mTimeHandler.removeCallbacks(mTimeRunnable);
        mTimeRunnable = null;
    }

    /**
     * Starts the ticker once: it returns at once if a runnable exists, otherwise resets to 00:00
     * and posts the first tick 1000 ms out. Each tick increments mTimeCount on the handler thread,
     * posts a text update to the UI thread and reschedules itself, so after 75 ticks the view
     * reads 01:15.
     */
    private void showTimeCount() {
        if (mTimeRunnable != null) {
            return;
        }
        mTimeCount = 0;
        mTimeTv.setText(getShowTime(0));
        if (mTimeRunnable == null) {
            mTimeRunnable = new Runnable() {
                @Override
                public void run() {
                    mTimeCount ++;
                    if (mTimeTv != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTimeTv.setText(getShowTime(mTimeCount));
                            }
                        });
                    }
                    // The runnable reposts itself, so the loop runs until stopTimeCount removes
                    // it.
                    mTimeHandler.postDelayed(mTimeRunnable, 1000);
                }
            };
        }
        mTimeHandler.postDelayed(mTimeRunnable, 1000);
    }

    /**
     * 获取显示时间
     * @param second 秒数
     * @return mm:ss 格式的时间
     */
    private String getShowTime(int second) {
        // Minutes are not capped: 125 gives "02:05" and 3600 gives "60:00".
        return String.format("%02d:%02d", (second / 60), (second % 60));
    }

    /**
     * Allocates a tile for the user or returns null when the manager gives none. New tiles start
     * with video off and a role label, not the nickname. Callers turn video on themselves once a
     * stream or preview exists.
     */
    private TRTCVideoRoleLayout addUserToManager(InterviewUserModel userModel) {
        TRTCVideoRoleLayout videoRoleLayout = mLayoutManagerTrtc.allocCloudVideoView(userModel.getTcUserId());
        if (videoRoleLayout == null) {
            return null;
        }
        videoRoleLayout.setVideoAvailable(false);
        videoRoleLayout.getUserNameTv().setText(JobInterviewUtils.getRoleCn(mContext, userModel.getUserRole()));
        MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(this, userModel.getFaceUrl(), videoRoleLayout.getHeadImg());
        return videoRoleLayout;
    }

    /**
     * 进入面试室
     */
    public final void joinInterview() {
        // Tells the server this user is entering the room. Only on success does it accept the call
        // and switch to the in-call controls. onReRequestData retries by calling this method
        // again.
        Map<String, String> params = new HashMap<>();
        params.put("roomId", "" + mRoomId);

        OkHttpUtils.post().url(Config.URL_JOIN_INTERVIEW)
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
                    public void success(Object obj) {
                        mITRTCAVCall.accept(); // 接通电话
                        showCallingView();
                    }
                });

    }

    /**
     * 退出面试室
     */
    public final void exitInterview() {
        Map<String, String> params = new HashMap<>();
        params.put("roomId", "" + mRoomId);

        // Reports leaving the room. Both success and onError finish the activity, so a failed
        // request still closes the screen.
        OkHttpUtils.post().url(Config.URL_EXIT_INTERVIEW)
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
                    public void success(Object obj) {
                        finish(); // 退出界面
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        finish();
                    }
                });

    }

    /**
     * 通话事件监听
     */
    private TRTCAVCallListener mTRTCAVCallListener = new TRTCAVCallListener() {
        // Any SDK error is shown with its code and ends the session locally.
        @Override
        public void onError(int errCode, String errMsg) {
            ToastUtils.showLong("发送错误[" + errCode + "]:" + errMsg);
            stopCameraAndFinish();
        }

        // 收到 call 建立连接时的事件通知
        @Override
        public void onUserEnter(final String tcUserId) {
            MyLogger.i(VIDEO_CALL_LISTENER_TAG, "onUserEnter:" + tcUserId);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.equals(tcUserId, mSelfModel.getTcUserId()) && TextUtils.equals("creator", mSelfModel.getUserRole())) {
                        return;
                    }
                    showCallingView();
                    TRTCVideoRoleLayout roleLayout = mLayoutManagerTrtc.findCloudViewView(tcUserId);
                    if (roleLayout == null) {
                        InterviewUserModel interviewUserModel = new InterviewUserModel();
                        interviewUserModel.setTcUserId(tcUserId);

                        mCallUserProfileList.add(interviewUserModel); // 添加进去
                        mCallUserProfileMap.put(tcUserId, interviewUserModel);
                        roleLayout = addUserToManager(interviewUserModel);
                        if (roleLayout == null) { // 添加失败
                            return;
                        }
                    }
                    roleLayout.setVideoAvailable(false); // 不可用
                    // The callback applies the fetched role to the layout, swaps the placeholder
                    // for the full model in both collections, turns the tile's video on, relabels
                    // it and re-arranges. It clears its tag after handling a non-null result.
                    CallbackManager.getInstance().addCallBack(UserCallBackTag.SELECT_INTERVIEW_USER_BY_TC_USER_ID, // 选择面试人员
                            new IGlobalCallback<InterviewUserModel>() {
                                @Override
                                public void execute(InterviewUserModel userModel) {
                                    if (userModel == null) {
                                        return;
                                    }
                                    if (userModel != null) {
                                        if (TextUtils.equals("candidate", userModel.getUserRole())) {
                                            mLayoutManagerTrtc.setCandidateUserId(userModel.getTcUserId()); // 设置候选人
                                        }
                                        if (TextUtils.equals("creator", userModel.getUserRole())) {
                                            mLayoutManagerTrtc.setRoomManagerUserId(userModel.getTcUserId()); // 设置主持人
                                        }
                                        if (TextUtils.equals("interviewer", userModel.getUserRole())) {
                                            mLayoutManagerTrtc.addInterviewerUserId(userModel.getTcUserId()); // 添加面试官
                                        }

                                        TRTCVideoRoleLayout layoutTrtc = mLayoutManagerTrtc.findCloudViewView(userModel.getTcUserId());
                                        if (layoutTrtc == null) {
                                            layoutTrtc = addUserToManager(userModel);
                                            if (layoutTrtc == null) { // 添加失败
                                                return;
                                            }
                                        }
                                        // 根据tcUserId将用户集合的userRole给补上
                                        for (InterviewUserModel data : mCallUserProfileList) {
                                            if (TextUtils.equals(data.getTcUserId(), userModel.getTcUserId())) {
                                                mCallUserProfileList.set(mCallUserProfileList.indexOf(data), userModel);
                                                break;
                                            }
                                        }
                                        // Keyed by the event's tcUserId, so the map entry the
                                        // placeholder had is overwritten.
                                        mCallUserProfileMap.put(tcUserId, userModel);
                                        layoutTrtc.setVideoAvailable(true);
                                        layoutTrtc.setUserRole(JobInterviewUtils.getRoleCn(mContext, userModel.getUserRole()));
                                        mLayoutManagerTrtc.switchModeInternal(); // 切换模式
                                    }
                                    CallbackManager.getInstance().clear(UserCallBackTag.SELECT_INTERVIEW_USER_BY_TC_USER_ID);
                                }
                            });
                    UserUtils.selectInterviewUserByTCUserId(tcUserId, mRoomId);
                }
            });

        }

        // 收到用户离开事件的通知
        @Override
        public void onUserLeave(final String tcUserId) {
            // Removes the leaver's tile and entries. If the leaver held role "creator", or is this
            // user, the call is hung up and the screen closes.
            MyLogger.i(VIDEO_CALL_LISTENER_TAG, "onUserLeave:" + tcUserId);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InterviewUserModel userModel = removeUserByRecyclerCloudView(tcUserId);
                    // A null model means the id was not tracked, so only the own-id check below
                    // can end the call.
                    if (userModel != null && TextUtils.equals(userModel.getUserRole(), "creator")) {
                        ToastUtils.showLong(getString(R.string.call_end));

                        mITRTCAVCall.hangup(); // 了结通话
                        stopCameraAndFinish();
                    }

                    if (TextUtils.equals(UserHandler.getUser().getTcUserId(), tcUserId)) {
                        mITRTCAVCall.hangup(); // 了结通话
                        stopCameraAndFinish();
                    }
                }
            });
        }

        // 收到用户拒绝的通知
        @Override
        public void onReject(final String tcUserId) {
            // Reject, no-answer and busy all share one pattern: remove the user's tile and
            // entries, then toast with the nickname when the user was tracked.
            MyLogger.i(VIDEO_CALL_LISTENER_TAG, "onReject:" + tcUserId);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InterviewUserModel userModel = removeUserByRecyclerCloudView(tcUserId);
                    if (userModel != null) {
                        ToastUtils.showLong(userModel.getNickName() + "拒绝通话");
                    }
                }
            });
        }

        // 收到用户无应答的通知
        @Override
        public void onNoResp(final String tcUserId) {
            MyLogger.i(VIDEO_CALL_LISTENER_TAG, "onNoResp:" + tcUserId);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InterviewUserModel userModel = removeUserByRecyclerCloudView(tcUserId);
                    if (userModel != null) {
                        ToastUtils.showLong(userModel.getNickName() + "无响应");
                    }
                }
            });
        }

        // 收到用户忙线的通知
        @Override
        public void onLineBusy(final String tcUserId) {
            MyLogger.i(VIDEO_CALL_LISTENER_TAG, "onLineBusy:" + tcUserId);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InterviewUserModel userModel = removeUserByRecyclerCloudView(tcUserId);
                    if (userModel != null) {
                        ToastUtils.showLong(userModel.getNickName() + "忙线");
                    }
                }
            });
        }

        @Override
        public void onKickOffUser(String tcUserId) {
            // When this user is the one kicked, the call ends. The removal below runs in both
            // cases and toasts only when the id was in the map.
            MyLogger.i(VIDEO_CALL_LISTENER_TAG, "onKickOffUser:" + tcUserId); // 踢人

            if (TextUtils.equals(tcUserId, mSelfModel.getTcUserId())) {
                MyLogger.i(VIDEO_CALL_LISTENER_TAG, "自己被踢出房间");
                ToastUtils.showLong(R.string.call_end);

                mITRTCAVCall.hangup(); // 了结通话
                stopCameraAndFinish();
            }
            InterviewUserModel userModel = removeUserByRecyclerCloudView(tcUserId);
            if (userModel != null) {
                ToastUtils.showLong(userModel.getNickName() + "被移出房间");
            }
        }

        // 收到取消呼叫的事件通知
        @Override
        public void onCallingCancel() {
            // The caller's name is added only when a sponsor is known. In call mode
            // mSponsorUserProfile stays null, so only the generic close runs.
            if (mSponsorUserProfile != null) {
                ToastUtils.showLong(mSponsorUserProfile.getNickName() + " 取消了通话");
            }
            stopCameraAndFinish();
        }

        // 收到超时未应答的通知
        @Override
        public void onCallingTimeout() {
            if (mSponsorUserProfile != null) {
                ToastUtils.showLong(mSponsorUserProfile.getNickName() + " 通话超时");
            }
            stopCameraAndFinish();
        }

        // 收到通话结束的事件通知
        @Override
        public void onCallEnd() {
            // A call end from the SDK closes the screen the same way as a local hang-up.
            stopCameraAndFinish();
        }

        // 收到视频画面状态变更的通知
        @Override
        public void onUserVideoAvailable(String tcUserId, boolean available) {
            // Video on or off for a known tile: update the tile, relabel it from the map's role
            // when available, and start or stop rendering the remote stream into its view. Ids
            // without a tile are ignored.
            MyLogger.i(VIDEO_CALL_LISTENER_TAG, "onUserVideoAvailable");
            TRTCVideoRoleLayout videoRoleLayout = mLayoutManagerTrtc.findCloudViewView(tcUserId);
            //视频流
            if (videoRoleLayout != null) {
                MyLogger.d(TAG, "onUserVideoAvailable:" + available);
                videoRoleLayout.setVideoAvailable(available);
                InterviewUserModel userModel = mCallUserProfileMap.get(tcUserId);
                if (userModel != null) {
                    videoRoleLayout.getUserFlagTv().setText(JobInterviewUtils.getRoleCn(mContext, userModel.getUserRole()));
                }
                if (available) {
                    // 开启视频流
                    mITRTCAVCall.startRemoteView(tcUserId, videoRoleLayout.getVideoView());
                } else {
                    // 关闭视频流
                    mITRTCAVCall.stopRemoteView(tcUserId);
                }
            }
        }

        @Override
        public void onUserVoiceVolume(Map<String, Integer> volumeMap) {
            // Each entry maps a tcUserId to its volume, shown as the tile's progress. Ids without
            // a tile are skipped.
            for (Map.Entry<String, Integer> item : volumeMap.entrySet()) {
                String tcUserId = item.getKey();
                int amplitude = item.getValue();
                TRTCVideoRoleLayout videoRoleLayout = mLayoutManagerTrtc.findCloudViewView(tcUserId);
                if (videoRoleLayout != null) {
                    videoRoleLayout.setAudioVolumeProgress(amplitude); // 进度
                }
            }
        }

        // Left empty: audio availability, invitations and invitee-list updates cause no change on
        // this screen.
        @Override
        public void onUserAudioAvailable(String tcUserId, boolean available) {

        }


        @Override
        public void onInvited(String sponsorUserId, List<String> userIds, boolean isFromGroup, int callType) {

        }

        @Override
        public void onGroupCallInviteeListUpdate(List<String> userIds) {

        }

        @Override
        public void onInvited(String sponsorUserId, List<String> userIds, boolean isFromGroup, int callType, int roomId, String userData) {

        }
    };


    // 从映射与集合中去除数据
    private InterviewUserModel removeUserByRecyclerCloudView(String userId) {
        // Removes a user only if the map has its id: it recycles the tile, then removes the model
        // from the map and, by equals, from the list. It returns the removed model, or null when
        // untracked, which tells callers whether to show a toast.
        if (mCallUserProfileMap.containsKey(userId)) {
            // 回收
            mLayoutManagerTrtc.recyclerCloudViewView(userId);
            InterviewUserModel userModel = mCallUserProfileMap.remove(userId);
            if (userModel != null) {
                mCallUserProfileList.remove(userModel); // 移除

                MyLogger.d(TAG, "removeUserByRecyclerCloudView:" + JSON.toJSONString(userModel));
                return userModel; // 返回信息
            }
        }
        return null;
    }


    @Override
    public void onBackPressedSupport() {
        mITRTCAVCall.hangup(); // 了结通话
        stopCameraAndFinish();
        super.onBackPressedSupport();
    }

    @Override
    protected void onDestroy() {
        // Final cleanup for any way out, including ones that skipped stopCameraAndFinish: close
        // the camera, unregister the listener, dismiss the dialog, stop the ticker and quit its
        // thread.
        super.onDestroy();
        if (mITRTCAVCall != null) {
            mITRTCAVCall.closeCamera();
            mITRTCAVCall.removeListener(mTRTCAVCallListener);
        }
        closeTrtcWidgetDialog();
        stopTimeCount();
        if (mTimeHandlerThread != null) {
            mTimeHandlerThread.quit(); // 去掉
        }
    }

    /**
     * 录屏
     */
    @Override
    public void onRecordScreenClick() {
        // Only shows a warning toast.
        ToastUtil.warning(mContext, getString(R.string.developing));
    }

    /**
     * 邀请用户
     */
    @Override
    public void onInviteUserClick() {
        // Opens the invite picker with the current participants, room and special.
        // onActivityResult takes new picks from request code 10000.
        JobInterviewUserActivity.startInviteUser(this, mCallUserProfileList, mRoomId, mSpecialId, mSpecialName);
        closeTrtcWidgetDialog();
    }


    /**
     * Dismisses only when showing, and always drops the reference so the next tap on the more icon
     * creates a new dialog.
     */
    private void closeTrtcWidgetDialog() {
        if (trtcWidgetDialog != null) {
            if (trtcWidgetDialog.isShowing()) {
                trtcWidgetDialog.dismiss();
            }
            trtcWidgetDialog = null;
        }
    }

    /**
     * 查看用户列表
     */
    @Override
    public void onCheckUserListClick() {

        // Opens the removal screen with the current participants. operateInterviewUser handles
        // "remove_user" events.
        MyLogger.d(TAG, "onCheckUserListClick mCallUserProfileList:" + mCallUserProfileList.toString());
        JobInterviewUserActivity.removeInviter(JobInterviewActivity.this, mCallUserProfileList, mRoomId);

        closeTrtcWidgetDialog();
    }

    /**
     * Drops picks whose ids are already in the SDK's current invite list, then adds each remaining
     * untracked pick to the list, the map, the layout roles and a tile. A candidate is set only if
     * none exists. For example, invited [B] and picks {B, D(interviewer)} add only D.
     * startInviting then re-sends the group call for the whole list.
     */
    private void filterInvitedUser(Map<String, InterviewUserModel> newInvited) {
        List<String> invitedUserId = mITRTCAVCall.getCurInvitedList();

        if (!invitedUserId.isEmpty() && !newInvited.isEmpty()) {
            MyLogger.d(TAG, "filterInvitedUser invitedUserId:" + invitedUserId.toString());
            for (String userId : invitedUserId) {
                if (newInvited.containsKey(userId)) {
                    newInvited.remove(userId);
                }
            }
        }

        for (Map.Entry<String, InterviewUserModel> entry : newInvited.entrySet()) {
            String tcUserId = entry.getKey();
            InterviewUserModel value = entry.getValue();
            if (!mCallUserProfileMap.containsKey(tcUserId)) {
                mCallUserProfileMap.put(tcUserId, value);
                mCallUserProfileList.add(value);

                if (TextUtils.equals("interviewer", value.getUserRole())) {
                    mLayoutManagerTrtc.addInterviewerUserId(value.getTcUserId());
                } else if (TextUtils.equals("candidate", value.getUserRole())
                        && !mLayoutManagerTrtc.isCandidateUserExit()) {
                    mLayoutManagerTrtc.setCandidateUserId(value.getTcUserId());
                }

                addUserToManager(value);
            }
        }
        MyLogger.d(TAG, "filterInvitedUser newInvited:" + JSON.toJSONString(newInvited));

        startInviting(); // 发起邀请
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK result with request code 10000 is handled. The extra is a JSON object
        // of tcUserId to user model, and the TypeReference keeps the map's value type as
        // InterviewUserModel.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10000: // 招聘邀请
                    if (data != null) { // 添加了新的面试人员
                        String newInvitedJson = data.getStringExtra("param_new_selected_user");
                        if (!TextUtils.isEmpty(newInvitedJson)) {
                            Map<String, InterviewUserModel> newInvited = JSON.parseObject(newInvitedJson, new TypeReference<Map<String, InterviewUserModel>>() {
                            }); // 添加新的邀请人
                            filterInvitedUser(newInvited);
                        }
                    }


                    break;
            }
        }
    }

    /******************************** 事件更新处理 ***********************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void operateInterviewUser(InterviewEventMessage eventMessage) { // 用户
        // Delivered on the main thread. Only "remove_user" is handled, and it acts on the first
        // model in the event's params alone.
        if (eventMessage != null) {
            String key = eventMessage.getKey();
            switch (key) {
                case "remove_user":
                    InterviewIntentParams intentParams = eventMessage.getData();
                    if (intentParams != null && !CollectionUtils.isEmpty(intentParams.mUserModels)) { // 不为空
                        removeUsers(intentParams.mUserModels.get(0));
                    }
                    break;
            }
        }
    }

    /**
     * Only a creator sends the removal request; for other roles the event is ignored.
     */
    private void removeUsers(InterviewUserModel userModel) {
        if (userModel != null) {
            MyLogger.d(TAG, "removeUsers nickName:" + userModel.getNickName() + "\ntcUserId:" + userModel.getTcUserId());
            if (TextUtils.equals("creator", mSelfModel.getUserRole())) { // 创建者才能进行删除操作
                requestRemoveUser(userModel); // 请求删除用户
            }
        }
    }

    /**
     * 请求移除用户
     *
     * @param interviewUserModel 面试用户
     */
    private void requestRemoveUser(final InterviewUserModel interviewUserModel) {
        // The server takes the account userId, while the kick and the local removal use tcUserId.
        // Only after the server succeeds is the user kicked from the call, their tile and entries
        // removed and a toast shown. onReRequestData retries with the same model.
        Map<String, String> params = new HashMap<>();
        params.put("roomId", "" + mRoomId);
        params.put("userIds", "" + interviewUserModel.getUserId());
        OkHttpUtils.post().url(Config.URL_INTERVIEW_REMOVE_USER)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(params))
                .build().execute(new CustomerCallback(mContext, new RequestListener() {
            @Override
            public void onReRequestData() {
                requestRemoveUser(interviewUserModel);
            }
        }) { // 处理面试人员
            @Override
            public void success(Object obj) {

                mITRTCAVCall.kickOffUser(interviewUserModel.getTcUserId()); // 处理用户

                // 将用户从本地交互数据组中删除
                removeUserByRecyclerCloudView(interviewUserModel.getTcUserId()); // 将用户回收
                ToastUtil.success(mContext, interviewUserModel.getNickName() + "已被移出面试");
            }
        });
    }
    /************************** 事件更新处理 ***************************/
}
