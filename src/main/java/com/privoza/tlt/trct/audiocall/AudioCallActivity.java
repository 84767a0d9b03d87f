/*
 * Runs a one-to-one audio call screen on top of the shared TRTC call component. It is opened by
 * one of two static starters. Outgoing calls (type 2) show the in-call view and invite the callee
 * at once. Incoming calls (type 1) wait for accept or reject. Callbacks from the call listener
 * then drive the screen: a user entering starts the call-duration timer, and reject, no answer,
 * busy, cancel, timeout and call end all close it through finishCall. A background HandlerThread
 * runs the one-second timer and the delayed finishes, and posts its text updates to the UI thread.
 * onDestroy detaches the listener, clears pending work and stops that thread.
 */
package com.privoza.tlt.trct.audiocall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.ralrotra.lib_image_loader.ImageConfigImpl;
import com.ralrotra.lib_image_loader.ImageLoaderManager;
import com.lib.utils.logger.MyLogger;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.trct.TrtcUtils;
import com.tencent.liteav.model.ITRTCAVCall;
import com.tencent.liteav.model.TRTCAVCallImpl;
import com.tencent.liteav.model.TRTCAVCallListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AudioCallActivity extends BaseActivity {
    public static final String PARAM_CALL_TYPE = "call_type";
    public static final String PARAM_CALL_PROFILE = "call_profile";
    @BindView(R.id.img_call_accept)
    AppCompatImageView mImageViewAccept;
    @BindView(R.id.img_hangup)
    AppCompatImageView mImageViewHandUp;
    @BindView(R.id.img_mute)
    AppCompatImageView mImgMute;
    @BindView(R.id.img_speaker)
    AppCompatImageView mImgSpeaker;

    //接听方式，免提和听筒切换
    private boolean isHandsFree = false;
    //是否静音
    private boolean mMuteEnable = false;
    //头像
    @BindView(R.id.iv_circle_avatar)
    AppCompatImageView mCircleImageView;
    //号码
    @BindView(R.id.tv_call_num)
    AppCompatTextView mCallNumView;
    //通话状态
    @BindView(R.id.tv_call_status)
    AppCompatTextView mCallStatus;

    //2-主动通话，1-通话请求
    private int mCallType;

    /**
     * The shared call component. The listener is added in initData and removed in onDestroy, so
     * callbacks stop once the screen is gone.
     */
    private ITRTCAVCall mITRTCVideoCall;

    private final String VIDEO_CALL_LISTENER_TAG = TAG + "--TRTCVideoCallListener";

    private int mRoomId;

    /**
     * Runs on mTimeHandlerThread. It handles both the timer ticks and the delayed finish() calls,
     * so removing its messages cancels both.
     */
    private Handler mTimeHandler;

    private HandlerThread mTimeHandlerThread;
    private Runnable mTimeRunnable;
    /**
     * Elapsed call time in seconds. It is incremented on the timer thread and read on the UI
     * thread.
     */
    private int mTimeCount;
    private TRTCAVCallListener mTRTCAVCallListener = new TRTCAVCallListener() {
        @Override
        public void onError(int i, String s) {
            // Shows the error code and message, then closes the screen directly rather than
            // through finishCall.
            ToastUtils.showLong("发送错误[" + i + "]:" + s);
            MyLogger.e(TAG, "onError code:" + i + ",msg:" + s);
            finish();
        }

        @Override
        public void onInvited(String sender, List<String> participantList, boolean isFromGroup, int callType) {
        }

        @Override
        public void onInvited(String sender, List<String> participantList, boolean isFromGroup, int callType, int roomId, String callExtraInfo) {
        }

        @Override
        public void onGroupCallInviteeListUpdate(List<String> participantList) {
        }

        @Override
        public void onUserEnter(String s) {
            MyLogger.i(VIDEO_CALL_LISTENER_TAG, "onUserEnter:" + s);
            // View changes are wrapped in runOnUiThread, as in the other listener callbacks that
            // touch views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showCallingView();
                    showCountTime();
                }
            });
        }

        @Override
        public void onUserLeave(String s) {
            MyLogger.i(VIDEO_CALL_LISTENER_TAG, "onUserLeave:" + s);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onReject(String s) {
            MyLogger.i(VIDEO_CALL_LISTENER_TAG, "onReject:" + s);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showLong(R.string.call_declined);
                    finishCall();
                }
            });
        }

        @Override
        public void onNoResp(String s) {
            MyLogger.i(VIDEO_CALL_LISTENER_TAG, "onNoResp:" + s);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showLong(R.string.call_no_answer);
                    finishCall();
                }
            });
        }

        @Override
        public void onLineBusy(String s) {
            MyLogger.i(VIDEO_CALL_LISTENER_TAG, "onLineBusy:" + s);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showLong(R.string.call_busy_here);
                    finishCall();
                }
            });

        }

        @Override
        public void onCallingCancel() {
            ToastUtils.showLong(R.string.call_cancel);
            // No UI-thread wrapping is needed here, because finishCall posts its own view update
            // to the UI thread.
            finishCall();
        }

        @Override
        public void onCallingTimeout() {
            ToastUtils.showLong(R.string.call_request_timeout);
            finishCall();
        }

        @Override
        public void onCallEnd() {
            ToastUtils.showLong(R.string.call_end);
            // The end toast stays visible for 2000 ms before finishCall, which then waits a
            // further 500 ms before finish().
            mTimeHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishCall();
                }
            }, 2000);

        }

        @Override
        public void onUserVideoAvailable(String s, boolean b) {
            MyLogger.i(VIDEO_CALL_LISTENER_TAG, "onUserVideoAvailable");
        }

        @Override
        public void onUserVoiceVolume(Map<String, Integer> volumeMap) {

        }

        @Override
        public void onUserAudioAvailable(String userId, boolean isVideoAvailable) {

        }

        @Override
        public void onKickOffUser(String userId) {
            MyLogger.i(VIDEO_CALL_LISTENER_TAG, "onKickOffUser:" + userId);
        }
    };

    /**
     * Outgoing call (type 2). It adds no new-task flag, so the context passed in should be an
     * Activity.
     */
    public static void startCallSomeOne(Context context, String userIcon,
                                        String userNumber, String id, int roomId) {
        Intent i = createIntentParams(context, userIcon, userNumber, id, roomId);
        i.putExtra(PARAM_CALL_TYPE, 2);
        context.startActivity(i);
    }

    // 另外一个人给我打电话
    public static void startBeingCall(Context context, String userIcon, String userNumber, String id, int roomId) {
        Intent i = createIntentParams(context, userIcon, userNumber, id, roomId);
        i.putExtra(PARAM_CALL_TYPE, 1);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(i);
    }

    /**
     * Packs the avatar, number, callee id and room id into one Serializable extra, which initData
     * requires.
     */
    private static Intent createIntentParams(Context context, String userIcon, String userNumber, String id, int roomId) {
        Intent i = new Intent(context, AudioCallActivity.class);
        IntentCallProfile profile = new IntentCallProfile(userIcon, userNumber, id, roomId);
        i.putExtra(PARAM_CALL_PROFILE, profile);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature must come before setContentView, or Android throws.
        // ButterKnife.bind must come before initData, which uses the bound views.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_audio_call);
        ButterKnife.bind(this);
        initData();
        initListener();
    }


    private void initData() {
        mITRTCVideoCall = TRTCAVCallImpl.sharedInstance(this);
        mITRTCVideoCall.addListener(mTRTCAVCallListener);

        // The thread must be started before getLooper() can return its looper to the handler.
        mTimeHandlerThread = new HandlerThread("time-count-thread");
        mTimeHandlerThread.start();
        mTimeHandler = new Handler(mTimeHandlerThread.getLooper());

        // 得到intent里面的数据
        Intent intent = getIntent();
        IntentCallProfile callProfile = (IntentCallProfile) intent.getSerializableExtra(PARAM_CALL_PROFILE);
        // Launching without the profile extra (that is, not through the static starters) crashes
        // here on purpose.
        if (callProfile == null) {
            throw new NullPointerException("callProfile参数为空");
        }
        MyLogger.d(TAG, "IntentCallProfile:" + JSON.toJSONString(callProfile));
        // A missing type defaults to an outgoing call. A value other than 1 or 2 sets up neither
        // view.
        mCallType = intent.getIntExtra(PARAM_CALL_TYPE, 2);
        MyLogger.d(TAG, "mCallType:" + mCallType);
        mRoomId = callProfile.roomId;
        if (!TextUtils.isEmpty(callProfile.avatar)) {
            ImageConfigImpl circleConfig = ImageConfigImpl
                    .builder()
                    .isCircle(true)
                    .imageView(mCircleImageView)
                    .cacheStrategy(4)
                    .url(callProfile.avatar)
                    .build();
            ImageLoaderManager.getInstance().loadImage(this, circleConfig);
        }

        mCallNumView.setText(callProfile.mobile);
        if (this.mCallType == 2) {
            showCallingView();
            startInviteCall(callProfile.tcUserId);
        } else if (mCallType == 1) {
            showWaitAcceptView();
        }
    }

    private void startInviteCall(String tcUserId) {
        // 发起通话，拨打给对方
        List<String> userids_invited = new ArrayList<>();
        userids_invited.add(tcUserId);
        mITRTCVideoCall.setExtraData(TrtcUtils.generateTypeData("trtc_type_audio_call"));
        // Invites a single user into mRoomId, after the audio-call type tag has been attached as
        // extra data.
        mITRTCVideoCall.groupCall(userids_invited, 1, "", mRoomId);
        mCallStatus.setText(R.string.call_is_calling);
    }

    /**
     * Re-binds hang-up to finishCall. This replaces the reject action set by showWaitAcceptView,
     * so after accepting, the same button hangs up instead.
     */
    private void showCallingView() {
        mImgMute.setVisibility(View.VISIBLE);
        mImgSpeaker.setVisibility(View.VISIBLE);
        mImageViewAccept.setVisibility(View.GONE);
        mCallStatus.setVisibility(View.VISIBLE);
        //挂断通话
        mImageViewHandUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCall();
            }
        });
    }

    private void showWaitAcceptView() {
        mImgMute.setVisibility(View.GONE);
        // The speaker button is INVISIBLE, so it keeps its layout space, while mute is GONE.
        mImgSpeaker.setVisibility(View.INVISIBLE);
        mImageViewAccept.setVisibility(View.VISIBLE);
        mCallStatus.setVisibility(View.GONE);
        mImageViewHandUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mITRTCVideoCall.reject();
                finish();
            }
        });

        mImageViewAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mITRTCVideoCall.accept();
                showCallingView();
            }
        });
    }

    private void showCountTime() {
        // onUserEnter can fire more than once; this guard keeps a second timer loop from starting.
        // stopTimeCount clears the field to allow a restart.
        if (mTimeRunnable != null) return;
        mTimeCount = 0;
        mCallStatus.setText(getShowTime(mTimeCount));
        if (mTimeRunnable == null) {
            mTimeRunnable = new Runnable() {
                @Override
                public void run() {
                    mTimeCount++;
                    if (mCallStatus != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mCallStatus.setText(getShowTime(mTimeCount));
                            }
                        });
                    }
                    // The runnable re-posts itself every 1000 ms until stopTimeCount removes it.
                    mTimeHandler.postDelayed(mTimeRunnable, 1000);
                }
            };
        }

        mTimeHandler.postDelayed(mTimeRunnable, 1000);
    }

    private String getShowTime(int count) {
        // Minutes are not wrapped into hours: 125 s shows "02:05" and 3725 s shows "62:05".
        return String.format("%02d:%02d", count / 60, (count % 60));
    }

    private void stopTimeCount() {
        mTimeHandler.removeCallbacks(mTimeRunnable);
        mTimeRunnable = null;
    }

    /**
     * Stops the timer, shows "call end", hangs up, then closes 500 ms later on the timer thread.
     * It can be called from any thread.
     */
    private void finishCall() {
        stopTimeCount();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCallStatus.setText(R.string.call_end);
            }
        });
        mITRTCVideoCall.hangup();
        mTimeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    private void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mITRTCVideoCall.removeListener(mTRTCAVCallListener);
        // Clears every pending tick and delayed finish before quitting the thread, so none runs
        // after destroy.
        mTimeHandler.removeCallbacksAndMessages(null);
        mTimeHandlerThread.quit();
    }

    /**
     * 静音
     */
    @OnClick(R.id.img_mute)
    public void onMuteClick() {
        // The activated state of the icon follows the mute flag, and a toast reports the new
        // state.
        mMuteEnable = !mMuteEnable;
        MyLogger.d(TAG, "onMuteClick:" + mMuteEnable);
        mImgMute.setActivated(mMuteEnable);
        mITRTCVideoCall.setMicMute(mMuteEnable);
        ToastUtils.showLong(mMuteEnable ? R.string.trtccalling_toast_enable_mute : R.string.trtccalling_toast_disable_mute);
    }

    /**
     * 免提
     */
    @OnClick(R.id.img_speaker)
    public void onSpeakerClick() {
        isHandsFree = !isHandsFree;
        MyLogger.d(TAG, "onSpeakerClick:" + isHandsFree);
        mImgSpeaker.setActivated(isHandsFree);
        // true-使用扬声器，false-使用听筒
        mITRTCVideoCall.setHandsFree(isHandsFree);
        ToastUtils.showLong(isHandsFree ? R.string.trtccalling_toast_use_speaker : R.string.trtccalling_toast_use_handset);
    }

    /**
     * Serializable so the whole call profile can travel as a single intent extra. mobile is the
     * text shown as the number, and tcUserId is the id that gets invited.
     */
    public static class IntentCallProfile implements Serializable {
        public String avatar;
        public String mobile;
        public String tcUserId;
        public int roomId;

        public IntentCallProfile(String avatar, String mobile, String tcUserId, int roomId) {
            this.avatar = avatar;
            this.mobile = mobile;
            this.tcUserId = tcUserId;
            this.roomId = roomId;
        }
    }
}
