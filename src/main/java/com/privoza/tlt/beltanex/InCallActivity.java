/*
 * Places one outbound phone call through an RTC engine, using the numbers, line prefix,
 * credentials and limits handed in by the launching Intent, and shows its status, a running timer
 * and mute, speaker and dial-pad controls. onCreate builds the call options and dials; engine
 * callbacks then drive the screen, setting the status text, starting the timer on connect and, on
 * end, writing a call record and scheduling the exit. The hang-up button, onCallEnd and the error
 * dialog all hand control to InternalHandler messages, which end the call and then finish the
 * activity with RESULT_OK, deducting used minutes first for some calls. The shared callEnded flag
 * records whether the call is already over, so that onDestroy ends a live call only once.
 */
package com.privoza.tlt.beltanex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.beltanex.sdk.FYError;
import com.beltanex.sdk.FYOptionData;
import com.beltanex.sdk.FYRtcEngine;
import com.beltanex.sdk.FYRtcEventHandler;
import com.privoza.tlt.R;
import com.privoza.tlt.database.user.UserHandler;
import com.privoza.tlt.db.RecordDao;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.DateUtils;
import com.privoza.tlt.utils.DialogUtil;
import com.privoza.tlt.utils.DistanceUtil;
import com.privoza.tlt.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class InCallActivity extends Activity implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "InCallActivity";
    private static final String TAG_FY_HANDLER = "FYRtcEventHandler";

    /**
     * Prefixed to both the callee and the caller number strings passed to dialPstn.
     */
    private static final String ADD_MARK = "+";
    @BindView(R.id.tv_call_status)
    TextView tvCallStatus; //拨号状态
    @BindView(R.id.btn_hangup)
    Button btnHangup; //挂断电话
    @BindView(R.id.toggle_mute)
    ToggleButton toggleMute;
    @BindView(R.id.toggle_speaker)
    ToggleButton toggleSpeaker;
    @BindView(R.id.toggle_dialpad)
    ToggleButton toggleDialpad;
    @BindView(R.id.dialPad)
    LinearLayout linerDialPad; //dialPad
    @BindView(R.id.tv_display_name)
    TextView tvDisplayName; //被叫显示名
    @BindView(R.id.tv_dmpt)
    TextView tvDmpt;
    @BindView(R.id.ch_call_duration)
    Chronometer mCallDuration;//计时器---通话时长
    private Unbinder unbinder = null;
    /**
     * Created once in onCreate, and only when appId, token and prefix are all non-empty; otherwise
     * it stays null.
     */
    private FYRtcEngine fyRtcEngine = null;
    private DistanceUtil distanceUtil = null;
    private InternalHandler mHandler = null;
    private RecordDao recordDao = null;
    /**
     * Used for both handler messages: a hang-up tap ends the call one second later, and the
     * activity exits one second after the call ends or the error dialog is closed.
     */
    private static final long DELAY_Millis = 1000l;//延时1秒
    private static final int MSG_EXIT = 1;
    private static final int MSG_END_CALL = 2;
    private String calleeNumber = "";
    private String calleeDistrict = "";
    private String callerDistrict = "";
    private String callerNumber = "";
    /**
     * Passed to the engine as the call's maxDuration; 0 when the extra is absent.
     */
    private int maxCallDuration = 0;
    private String disPlayName = "";//被叫显示名
    /**
     * Sent to the engine as the call's JSON data under the key "id"; -1 when the extra is absent.
     */
    private long callId=-1;//记录id
    /**
     * When 1, the callee name shows a fixed title and no minutes are deducted on exit.
     */
    private int calleeCsh = 0;//是否为客服
    /**
     * Holds every dial-pad key pressed during this call; cleared in onCallEnd.
     */
    private String dmpt = "";//拨号键输入字符
    private String fyAppId = "";
    private String fyAppToken = "";
    private String fyPrefix = "";
    /**
     * Set by onError, onCallEnd and the MSG_END_CALL handler, and read only by onDestroy.
     */
    private boolean callEnded = false;//通话已结束或已挂断

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together these flags let the call screen appear over the lock screen, wake the display
        // and keep it on for the whole call.
        final int flags = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD       //此Flag可以直接去除手机锁屏
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED              //此Flag设置之后，你的Activity在手机屏幕锁屏之后就会显示在最上方
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON                //此Flag打开键盘锁，同时使屏幕亮起
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;               //保持屏幕常亮
        this.getWindow().addFlags(flags);
        Window window = getWindow();
        // Translucent bars are cleared and bar backgrounds enabled so the transparent status and
        // navigation colors below take effect, while the layout flags let content extend behind
        // both bars.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_incall);
        // Registered in onResume and unregistered in onPause and onDestroy.
        distanceUtil = new DistanceUtil(this);
        // Must run after setContentView so the @BindView fields resolve to views in the inflated
        // layout.
        unbinder = ButterKnife.bind(this);
        mHandler = new InternalHandler(this);
        recordDao = new RecordDao(this);

        // Any string extra that is absent comes back null and replaces the empty-string default.
        Intent intent = getIntent();
        if (intent != null) {
            calleeDistrict = intent.getStringExtra("calleeDistrict");
            calleeNumber = intent.getStringExtra("calleeNumber");
            callerDistrict = intent.getStringExtra("callerDistrict");
            callerNumber = intent.getStringExtra("callerNumber");
            maxCallDuration = intent.getIntExtra("maxCallDuration", 0);
            callId = intent.getIntExtra("callId", -1);
            disPlayName = intent.getStringExtra("disPlayName");
            calleeCsh = intent.getIntExtra("calleeCsh", 0);
            fyAppId = intent.getStringExtra("appId");
            fyAppToken = intent.getStringExtra("appToken");
            fyPrefix = intent.getStringExtra("prefix");
        }

        //显示被叫显示名
        if (calleeCsh==1){
            tvDisplayName.setText(getString(R.string.call_kefu_title));
        }else {
            if (TextUtils.isEmpty(disPlayName)){
                tvDisplayName.setText(calleeNumber);
            }else {
                tvDisplayName.setText(disPlayName);
            }
        }

        // For callId 42 the data string becomes {"id":42}, which the engine carries with the call
        // along with recording on and the duration limit.
        Map<String, Object> map = new HashMap<>();
        map.put("id", callId);//记录id
        String data = JSON.toJSONString(map);
        Log.d(TAG_FY_HANDLER, "data: " + data);
        Log.i(TAG_FY_HANDLER, "maxCallDuration:" + maxCallDuration);
        FYOptionData fyOptions = new FYOptionData();
        fyOptions.maxDuration = maxCallDuration;
        fyOptions.isRecord = true;
        fyOptions.data = data;

        if (fyRtcEngine == null) {
            // Returning here leaves the engine null, dials nothing and skips attaching the toggle
            // listeners further down.
            if (TextUtils.isEmpty(fyAppId) || TextUtils.isEmpty(fyAppToken) || TextUtils.isEmpty(fyPrefix)) {
                ToastUtil.error(this,"appId或token为空,请联系客服");
                return;
            }
            fyRtcEngine = FYRtcEngine.create(this, fyAppId,
                    fyAppToken, mRtcEventHandler);
        }

        Log.i(TAG_FY_HANDLER, "被叫号码:" + calleeNumber);
        Log.i(TAG_FY_HANDLER, "被叫号码 区号: " + calleeDistrict);
        Log.i(TAG_FY_HANDLER, "主叫号码:" + callerNumber);
        Log.i(TAG_FY_HANDLER, "主叫号码 区号: " + callerDistrict);
        Log.i(TAG_FY_HANDLER, "线路端口: "+fyPrefix);

        // With prefix "12", callee district "86" and number "5551234", the dialed string is
        // "+12865551234"; the caller is sent as "+" plus its district and number, with the account
        // id from CommonUtil.
        fyRtcEngine.dialPstn(ADD_MARK + fyPrefix + calleeDistrict + calleeNumber,
                CommonUtil.getFyAccountId(this), ADD_MARK + callerDistrict + callerNumber, fyOptions);

        // The tick listener only logs the elapsed text; it has no effect on timing or billing.
        mCallDuration.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                Log.i(TAG, "拨打电话时间:" + mCallDuration.getText());
            }
        });

        toggleMute.setOnCheckedChangeListener(this);
        toggleSpeaker.setOnCheckedChangeListener(this);
        toggleDialpad.setOnCheckedChangeListener(this);

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Mute and speaker pass the button's new checked state straight to the engine; the
        // dial-pad case ignores isChecked and flips the panel from its current visibility.
        switch (compoundButton.getId()) {
            case R.id.toggle_mute:
                Log.i(TAG, "muteLocalAudio:" + toggleMute.isChecked());
                fyRtcEngine.muteLocalAudio(toggleMute.isChecked());
                break;
            case R.id.toggle_speaker:
                Log.i(TAG, "enableSpeaker:" + toggleSpeaker.isChecked());
                fyRtcEngine.enableSpeaker(toggleSpeaker.isChecked());
                break;
            case R.id.toggle_dialpad:
                // If the panel is visible it is hidden and the callee name shown again; if hidden,
                // the panel appears and the name is hidden.
                boolean isDialpadShow = linerDialPad.getVisibility() == View.VISIBLE;
                linerDialPad.setVisibility(isDialpadShow ? View.GONE : View.VISIBLE);
                tvDisplayName.setVisibility(isDialpadShow ? View.VISIBLE : View.GONE);//输入dmpt时-显示名不显示
                break;
        }
    }

    @OnClick(R.id.btn_hangup)
    public void handUpOnClick() {
        // Only schedules MSG_END_CALL; the engine's endCall runs in InternalHandler one second
        // later.
        mHandler.sendEmptyMessageDelayed(MSG_END_CALL, DELAY_Millis);
    }

    //---------------拨号键-监听------------------

    @OnClick(R.id.ibtn_num_1)
    public void ClickDialpadIbtnNum1() {
        // Each key appends its character to dmpt, shows the whole string so far and sends the same
        // character to the engine as a DTMF tone.
        dmpt = dmpt + "1";
        tvDmpt.setText(dmpt);
        fyRtcEngine.sendDtmf('1');
    }

    @OnClick(R.id.ibtn_num_2)
    public void ClickDialpadIbtnNum2() {
        dmpt = dmpt + "2";
        tvDmpt.setText(dmpt);
        fyRtcEngine.sendDtmf('2');

    }

    @OnClick(R.id.ibtn_num_3)
    public void ClickDialpadIbtnNum3() {
        dmpt = dmpt + "3";
        tvDmpt.setText(dmpt);
        fyRtcEngine.sendDtmf('3');
    }

    @OnClick(R.id.ibtn_num_4)
    public void ClickDialpadIbtnNum4() {
        dmpt = dmpt + "4";
        tvDmpt.setText(dmpt);
        fyRtcEngine.sendDtmf('4');
    }

    @OnClick(R.id.ibtn_num_5)
    public void ClickDialpadIbtnNum5() {
        dmpt = dmpt + "5";
        tvDmpt.setText(dmpt);
        fyRtcEngine.sendDtmf('5');
    }

    @OnClick(R.id.ibtn_num_6)
    public void ClickDialpadIbtnNum6() {
        dmpt = dmpt + "6";
        tvDmpt.setText(dmpt);
        fyRtcEngine.sendDtmf('6');
    }

    @OnClick(R.id.ibtn_num_7)
    public void ClickDialpadIbtnNum7() {
        dmpt = dmpt + "7";
        tvDmpt.setText(dmpt);
        fyRtcEngine.sendDtmf('7');
    }

    @OnClick(R.id.ibtn_num_8)
    public void ClickDialpadIbtnNum8() {
        dmpt = dmpt + "8";
        tvDmpt.setText(dmpt);
        fyRtcEngine.sendDtmf('8');
    }

    @OnClick(R.id.ibtn_num_9)
    public void ClickDialpadIbtnNum9() {
        dmpt = dmpt + "9";
        tvDmpt.setText(dmpt);
        fyRtcEngine.sendDtmf('9');
    }

    @OnClick(R.id.ibtn_num_left)
    public void ClickDialpadIbtnNumLeft() {
        // The left and right keys of the bottom row send '*' and '#' respectively.
        dmpt = dmpt + "*";
        tvDmpt.setText(dmpt);
        fyRtcEngine.sendDtmf('*');
    }

    @OnClick(R.id.ibtn_num_right)
    public void ClickDialpadIbtnNumRight() {
        dmpt = dmpt + "#";
        tvDmpt.setText(dmpt);
        fyRtcEngine.sendDtmf('#');
    }

    @OnClick(R.id.ibtn_num_0)
    public void ClickDialpadIbtnNum0() {
        dmpt = dmpt + "0";
        tvDmpt.setText(dmpt);
        fyRtcEngine.sendDtmf('0');
    }

    //---------------拨号键-监听------------------

    private FYRtcEventHandler mRtcEventHandler = new FYRtcEventHandler() {
        // Marks the call ended so onDestroy will not call endCall again, then shows a dialog
        // chosen by the error code.
        @Override
        public void onError(FYError fyError) {
            Log.i(TAG_FY_HANDLER, "onError msg:" + fyError.msg);
            Log.i(TAG_FY_HANDLER, "onError code:" + fyError.code);
            Log.i(TAG_FY_HANDLER, "onError data:" + fyError.data);
            callEnded = true;
            onShowErrorMsg(fyError.code);
            super.onError(fyError);
        }

        // These callbacks only delegate to the base handler; the screen reacts solely to onError,
        // onOutgoingCall, onCallConnect and onCallEnd.
        @Override
        public void onJoinChannelSuccess(String s, String s1) {
            super.onJoinChannelSuccess(s, s1);
        }

        @Override
        public void onLeaveChannel(RtcStats rtcStats) {
            super.onLeaveChannel(rtcStats);
        }

        @Override
        public void onUserJoined(String s) {
            super.onUserJoined(s);
        }

        @Override
        public void onUserOffline(String s) {
            super.onUserOffline(s);
        }

        @Override
        public void onUserMuteAudio(String s, boolean b) {
            super.onUserMuteAudio(s, b);
        }

        @Override
        public void onRtcStats(RtcStats rtcStats) {
            super.onRtcStats(rtcStats);
        }

        @Override
        public void onCalleePrepareSuccess() {
            super.onCalleePrepareSuccess();
        }

        @Override
        public void onMonitorSuccess(String s, String s1) {
            super.onMonitorSuccess(s, s1);
        }

        @Override
        public void onIncomingCall(String s) {
            super.onIncomingCall(s);
        }

        @Override
        public void onOutgoingCall(String s, String s1) {
            super.onOutgoingCall(s, s1);
            Log.i(TAG_FY_HANDLER, "onOutgoingCall:callee==" + s + "--uid:" + s1);
            // Shows the outgoing-call status while the callee is being reached.
            tvCallStatus.setText(getString(R.string.state_going_call));
        }

        @Override
        public void onCallConnect(String s) {
            super.onCallConnect(s);
            Log.i(TAG_FY_HANDLER, "onCallConnect:uid:" + s);
            // Resetting the base to the current elapsed time at connect makes the timer count only
            // connected time, not ringing time.
            tvCallStatus.setText("");
            if (mCallDuration != null) {
                mCallDuration.setVisibility(View.VISIBLE);
                mCallDuration.setBase(SystemClock.elapsedRealtime());//计时器清零
                mCallDuration.start();
            }
        }

        @Override
        public void onCallEnd(RtcStats rtcStats) {
            super.onCallEnd(rtcStats);
            Log.i(TAG_FY_HANDLER, "onCallEnd:stats:" + JSON.toJSONString(rtcStats));
            // Order matters: the timer text is read before stop, then the record is written with
            // that text as the duration, after which the dial-pad string is cleared and the exit
            // scheduled.
            callEnded = true;
            String callTime = "";
            if (mCallDuration != null) {
                Log.i(TAG, "通话时长:" + mCallDuration.getText());
                callTime = callTime + mCallDuration.getText();
                mCallDuration.stop();
            }
            // Looks the status view up again if the bound field has been cleared.
            if (tvCallStatus == null) {
                tvCallStatus = findViewById(R.id.tv_call_status);
            }
            tvCallStatus.setText(getString(R.string.state_end_call));
            if (recordDao != null) {
                // Stores the display name, duration text, callee number, current date and callee
                // district as one record.
                long resultInsert = recordDao.insert(disPlayName, callTime, calleeNumber, DateUtils.getCurrentDate(),
                        calleeDistrict);
                Log.i(TAG, "onCallEnd disPlayName: " + disPlayName);
                Log.i(TAG, "插入结果===" + resultInsert + "---当前时间" + DateUtils.getCurrentDate());
            }

            dmpt = "";
            if (tvDmpt != null) {
                tvDmpt.setText("");
            }

            // Delayed so the end-of-call status stays visible for a second before MSG_EXIT runs.
            mHandler.sendEmptyMessageDelayed(MSG_EXIT, DELAY_Millis);
        }

        @Override
        public void onDialBackSuccess() {
            Log.d(TAG, "onDialBackSuccess: ");
            super.onDialBackSuccess();
        }

        @Override
        public void onDtmfReceived(char c) {

            super.onDtmfReceived(c);
        }
    };


    /**
     * Each listed code selects its own message resource; any other code falls through to the
     * generic error message.
     */
    private void onShowErrorMsg(int errorCode) {
        String errorStr = "";
        switch (errorCode) {
            case 300010:
                errorStr = getString(R.string.call_answer_error);
                break;
            case 300011:
                errorStr = getString(R.string.call_outgoing_error);
                break;
            case 300012:
                errorStr = getString(R.string.call_end_error);
                break;
            case 300013:
                errorStr = getString(R.string.call_dtmf_send_error);
                break;
            case 301000:
                errorStr = getString(R.string.call_error);
                break;
            case 301001:
                errorStr = getString(R.string.call_declined);
                break;
            case 301003:
                errorStr = getString(R.string.call_not_found);
                break;
            case 301004:
                errorStr = getString(R.string.call_request_timeout);
                break;
            case 301005:
                errorStr = getString(R.string.call_busy_here);
                break;
            case 301006:
                errorStr = getString(R.string.call_forbidden);
                break;
            case 301008:
                errorStr = getString(R.string.call_inner_error);
                break;
            default:
                errorStr = getString(R.string.call_other_error);
                break;
        }
        // Only the dialog's button schedules MSG_EXIT, so the screen stays open until the user
        // closes the dialog.
        DialogUtil.showMsgDialog(this, getString(R.string.call_failure), errorStr, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                mHandler.sendEmptyMessageDelayed(MSG_EXIT, DELAY_Millis);
            }
        });

    }

    /**
     * Turns the timer's "MM:SS" text into whole minutes, rounding any partial minute up: "03:25"
     * gives 3 + 1 = 4, "03:00" gives 3 and "00:00" gives 0.
     */
    private int getCallMins() {
        int hasCall = 0;
        if (mCallDuration != null) {
            String callTime = "";
            callTime = callTime + mCallDuration.getText();
            if (!TextUtils.isEmpty(callTime)) {
                String[] temp = callTime.split(":");
                if (!TextUtils.isEmpty(temp[0])) {
                    hasCall = hasCall + Integer.valueOf(temp[0]);
                }
                if (!TextUtils.isEmpty(temp[1]) && Integer.valueOf(temp[1]) > 0) {
                    hasCall += 1;
                }
            }
        }
        return hasCall;
    }


    //链接activity--定义瞬态引用---避免出现资源泄露
    private class InternalHandler extends Handler {
        /**
         * Created in onCreate with the default constructor, so messages are handled on the main
         * thread; the weak reference is checked before finishing the activity.
         */
        WeakReference<InCallActivity> activityRef;
        //activity设置为方法，属性的泛型。
        public InternalHandler(InCallActivity activity) {
            activityRef = new WeakReference<InCallActivity>(activity);
        }

        //MSG_EXIT：1；MSG_END_CALL：2。
        //私有类中对activity里面的数据（A代表activity）进行修改
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_EXIT:
                    // The isFinishing check makes any later MSG_EXIT a no-op: after a hang-up,
                    // MSG_END_CALL sends one exit at once and onCallEnd may post another, but
                    // minutes are deducted and finish called only once.
                    if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
                        Log.i(TAG, "MSG_EXIT");
                        Intent intentRet = new Intent();
                        // Deduction applies only when the callee district is "86" and the callee
                        // is not flagged with calleeCsh 1.
                        if (TextUtils.equals(calleeDistrict, "86") && calleeCsh != 1) {
                            //更新配置中心（落地短信时长剩余分钟数）(跳转到拨打安全线路电话——是否为主动触发通话个数计算？)
                            int hasCall = getCallMins();
                            // The stored minutes are kept as a string and parsed here; for 30
                            // stored and a "03:25" call, 30 - 4 = 26 is saved, and a result below
                            // zero is saved as 0.
                            int totalMins = Integer.valueOf(UserHandler.getLandMins());
                            int realMins = totalMins - hasCall;
                            realMins = realMins <= 0 ? 0 : realMins;
                            //TODO 是否需要vip判断 若移动更新？
                            UserHandler.updateLandMins(realMins);
                        }
                        // An empty Intent is returned with RESULT_OK whether the call connected,
                        // failed or was hung up.
                        activityRef.get().setResult(RESULT_OK, intentRet);
                        activityRef.get().finish();
                    }
                    break;
                case MSG_END_CALL:
                    // callEnded is set before endCall so onDestroy will not end the call a second
                    // time, and the exit is sent at once rather than after the usual delay.
                    if (fyRtcEngine != null) {
                        callEnded = true;
                        fyRtcEngine.endCall();
                        sendEmptyMessage(MSG_EXIT);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with register in onResume, so it is active only while the screen is in the
        // foreground.
        if (distanceUtil != null) {
            distanceUtil.unregister();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (distanceUtil != null) {
            distanceUtil.register();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (distanceUtil != null) {
            distanceUtil.unregister();
        }
        // A call still running when the screen goes (back, or the system) is ended here, once: not
        // after onCallEnd, an error or the hang-up, since endCall with no call reports onCallEnd
        // again and a second record would be written. Its own onCallEnd writes its one record.
        if (fyRtcEngine != null && !callEnded) {
            // Drops a pending hang-up message so the handler cannot issue a further endCall after
            // this one.
            mHandler.removeMessages(MSG_END_CALL);
            fyRtcEngine.endCall();
        }

        // Unbinding clears the ButterKnife-bound view fields, which is why onCallEnd checks those
        // fields for null before using them.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
