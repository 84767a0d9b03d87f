/*
 * Validates each public engine call, launches asynchronous tasks to join channels, dial, prepare
 * as callee or mute, and then drives a SIP call once those tasks succeed. A successful dial or
 * join task sets the SIP account from Config2 and starts a probe. When the probe finishes,
 * onFinished places the outgoing SIP call using Config2.callee and Config2.callId. SIP
 * registration and call events arrive on sipListener, which maps them to event-handler callbacks,
 * starts the TCP receiver in channels and resets shared state on CallReleased. The stopCallFlow
 * flag lets a hang-up made while tasks or the probe are still running abort the flow at the next
 * callback. A Handler that holds the engine weakly runs the 2-second stats report and the delayed
 * SIP unregister.
 */
package com.beltanex.sdk.call;

import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.beltanex.base.CallInviter;
import com.beltanex.base.FYSipManager;
import com.beltanex.base.NetworkUtils2;
import com.beltanex.base.PhoneStateReceiver;
import com.beltanex.base.SipEventListener;
import com.beltanex.core.FYSipAddress;
import com.beltanex.core.FYSipCall;
import com.beltanex.core.FYSipCallParams;
import com.beltanex.core.FYSipCallStats;
import com.beltanex.core.FYSipCore;
import com.beltanex.core.FYSipCoreFactoryImpl;
import com.beltanex.core.FYSipProxyConfig;
import com.beltanex.mediastream.Version;
import com.beltanex.sdk.FYError;
import com.beltanex.sdk.FYOptionData;
import com.beltanex.sdk.FYRtcEngine;
import com.beltanex.sdk.FYRtcEventHandler;
import com.beltanex.sdk.FyLog;
import com.beltanex.sdk.route.TcpManager;
import com.beltanex.sdk.task.BaseTask;
import com.beltanex.sdk.task.TaskCallback;
import com.beltanex.sdk.task.TaskLauncher;
import com.beltanex.sdk.task.TaskNames;

import java.lang.ref.WeakReference;

/**
 * Acts as its own TaskCallback and ProbeFinishListener, so task results and probe completion come
 * back into onSucceeded, onFailed and onFinished on this same instance, where they read and reset
 * the per-call fields below.
 */
public class RtcEngineImpl extends FYRtcEngine implements ProbeManager.ProbeFinishListener, TaskCallback {

    /**
     * Holds the application context taken in the constructor; doDestroy sets it to null in its
     * finally block.
     */
    private Context context;
    /**
     * Receives every callback; each notify path checks it for null, so events raised after
     * doDestroy or before a handler is set are dropped silently.
     */
    private FYRtcEventHandler eventHandler;
    /**
     * Built with the no-argument Handler constructor, so its messages run on the Looper of the
     * thread that constructed the engine.
     */
    private ReportHandler reportHandler;
    /**
     * Registered for ACTION_PHONE_STATE_CHANGED in the constructor and unregistered in doDestroy;
     * its pending actions are cancelled on CallReleased.
     */
    private PhoneStateReceiver phoneStateReceiver;
    /**
     * Holds what TcpManager.getInstance().setEventHandler returns; receiving starts on monitor
     * success or when a channel call reaches Connected.
     */
    private TcpManager tcpManager;

    private String callUid;             // The id of calleePrepare, dialPeer or dialPstn
    private String channelUid;          // The id of joinChannel or startMonitor
    /**
     * Set by terminateCall and consumed by onSucceeded and onFinished, which clear it and return
     * early, so exactly one pending step is dropped after a hang-up.
     */
    private boolean stopCallFlow;       // Cancel call when do select node or request call
    /**
     * Reset by dialPeer and on CallReleased; only the second and later early-media or ringing
     * events of a peer call trigger the broadcast.
     */
    private boolean earlyMediaSeen;     // Early media already seen in this call


    /**
     * Order matters: the log writer and core factory come first, the process-wide SIP manager is
     * created only if absent, the listener is attached, the handler is built before
     * setCredentials, and the phone-state receiver is registered last.
     */
    public RtcEngineImpl(Context context, String appId, String token, FYRtcEventHandler handler) {
        this.context = context.getApplicationContext();
        LogWriter.getOrCreate(this.context);
        FYSipCoreFactoryImpl.instance();

        // The SIP manager is shared by the process, so a later engine reuses an already running
        // instance instead of starting a second one.
        if (!FYSipManager.isInstantiated()) {
            FYSipManager.createAndStart(this.context);
        }
        // Removed again in doDestroy, but only when isEngineReady still reports the SIP manager as
        // present.
        FYSipManager.getInstance().addListener(sipListener);

        reportHandler = new ReportHandler(this);
        setCredentials(appId, token, handler);

        // Writes one remote log line with the SDK version, device make, model and name,
        // echo-canceller presence, media capabilities and Android release and API level.
        FyLog.infoRemote("RtcEngine info, "
                + "fycloud/" + FYRtcEngine.getVersion() + ";"
                + Build.MANUFACTURER + ";"
                + Build.MODEL + ";"
                + Build.DEVICE + ";"
                + (FYSipManager.getInstance().hasBuiltInEchoCanceler() ? "has built-in EC;" : "has no built-in EC;")
                + Version.capabilities() + ";"
                + "Android " + Build.VERSION.RELEASE + ", API " + Build.VERSION.SDK_INT);

        // The receiver uses the application context, so it stays registered until doDestroy
        // unregisters it.
        IntentFilter phoneStateFilter = new IntentFilter();
        phoneStateFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        phoneStateReceiver = new PhoneStateReceiver();
        this.context.registerReceiver(phoneStateReceiver, phoneStateFilter);
    }

    /**
     * Only replaces the credentials and the handler; it does not recreate the SIP manager, the
     * report handler or the phone-state receiver.
     */
    public void init(String appId, String token, FYRtcEventHandler fyRtcEventHandler) {
        setCredentials(appId, token, fyRtcEventHandler);
    }

    /**
     * Writes appId and accessKey into static Config2 fields, so the values are shared by every
     * engine instance in the process, and passes the same handler to the TcpManager singleton.
     */
    private void setCredentials(String appId, String accessKey, FYRtcEventHandler eventHandler) {
        Config2.appId = appId;
        Config2.accessKey = accessKey;
        this.eventHandler = eventHandler;
        tcpManager = TcpManager.getInstance().setEventHandler(eventHandler);
    }

    // Just destroy objects
    public void doDestroy() {
        FyLog.infoRemote("invoke doDestroy()");
        try {
            // The listener is removed before the SIP manager is destroyed, so no SIP event reaches
            // this instance while it is being torn down.
            if (isEngineReady()) {
                FYSipManager.getInstance().removeListener(sipListener);
                FYSipManager.getInstance().destroy();
            }
            // Both pending messages must be cancelled here, before the finally block nulls
            // reportHandler, because cancelMessage does nothing once reportHandler is null.
            cancelMessage(REPORT_RTC_STATS);
            cancelMessage(UNREGISTER_SIP_DELAY);
            tcpManager.destroy();
            // Config2.initialized is a static flag, so clearing it affects any code in the process
            // that reads it.
            Config2.initialized = false;
            LogWriter.get().destroy();
            // A separate try gives a failed unregister its own log message; unregisterReceiver
            // throws IllegalArgumentException when the receiver is not registered, for example on
            // a repeated destroy.
            try {
                context.unregisterReceiver(phoneStateReceiver); // Register in the constructor
            } catch (Exception e) {
                FyLog.errorRemote("RtcEngine, unregister PhoneStateReceiver error:" + e.getMessage());
            }
        } catch (Exception e) {
            FyLog.errorRemote("RtcEngine, doDestroy() error:" + e.getMessage());
        } finally {
            // Runs even when a step above throws. Afterwards the instance holds no context,
            // handler or TCP manager.
            context = null;
            eventHandler = null;
            reportHandler = null;
            tcpManager = null;
        }
    }


    /**
     * An empty or null uid falls back to the device id, so setChannelUid("") stores
     * DeviceId.getDeviceId(context) while setChannelUid("u1") stores "u1".
     */
    private void setChannelUid(String tempUid) {
        if (TextUtils.isEmpty(tempUid)) {
            channelUid = DeviceId.getDeviceId(context);
        } else {
            channelUid = tempUid;
        }
        FyLog.infoLocal("====>>> Set UidForChannel: " + channelUid);
    }

    /**
     * Same fallback as setChannelUid but for callUid, which is later passed to onOutgoingCall and
     * onCallConnect.
     */
    private void setCallUid(String tempUid) {
        if (TextUtils.isEmpty(tempUid)) {
            callUid = DeviceId.getDeviceId(context);
        } else {
            callUid = tempUid;
        }
        FyLog.infoLocal("====>>> Set UidForCall: " + callUid);
    }

    @Override
    public void joinChannel(String channelId, String userId, FYOptionData options) {
        FyLog.infoRemote("invoke joinChannel(), channelId=" + channelId + ", uid=" + userId + ", option=" + options);
        if (!isEngineReady()) {
            reportError(302010, "Engine not ready");
            return;
        }
        if (!CallUtils.isNetworkConnected(context)) {
            reportError(302010, "Network not connect");
            return;
        }
        if (TextUtils.isEmpty(channelId)) {
            reportError(302010, "channelId is empty");
            return;
        }

        CallType.setChannel();
        setChannelUid(userId);
        // Clearing the flag stops a leftover true from an earlier terminateCall from making
        // onSucceeded drop this join.
        stopCallFlow = false;
        // Config2.channelId carries the channel id to onJoinChannelSuccess and onMonitorSuccess. It
        // is cleared on CallReleased or stopMonitor.
        Config2.channelId = channelId;
        TaskLauncher.joinChannel(this, context, channelId, channelUid, options);
    }

    @Override
    public void dialPeer(String peerUid, String userId, FYOptionData options) {
        FyLog.infoRemote("invoke dialPeer(), calleeUid=" + peerUid + ", callerUid=" + userId + ", option=" + options);
        CallType.setPeer();
        if (!isEngineReady()) {
            reportError(302030, "Engine not ready");
            return;
        }
        if (!CallUtils.isNetworkConnected(context)) {
            reportError(302030, "Network not connect");
            return;
        }
        if (TextUtils.isEmpty(peerUid)) {
            reportError(302030, "calleeUid is empty");
            return;
        }

        setCallUid(userId);
        // Read by the OutgoingInit branch for onOutgoingCall and cleared on CallReleased.
        Config2.outgoingCallee = peerUid;
        stopCallFlow = false;
        // Without this reset, the first ringing or early-media event of the new call would already
        // send the peer-call broadcast.
        earlyMediaSeen = false;
        TaskLauncher.dialPeer(this, context, peerUid, callUid, options);
    }

    @Override
    public void dialPstn(String pstnNumber, String userId, String clid, FYOptionData options) {
        FyLog.infoRemote("invoke dialPstn(), calleeNumber=" + pstnNumber
                + ", callerUid=" + userId + ", display=" + clid + ", option=" + options);
        CallType.setPstn();
        if (!isEngineReady()) {
            reportError(302050, "Engine not ready");
            return;
        }
        if (!CallUtils.isNetworkConnected(context)) {
            reportError(302050, "Network not connect");
            return;
        }
        if (TextUtils.isEmpty(pstnNumber)) {
            reportError(302050, "calleeNumber is empty");
            return;
        }

        setCallUid(userId);
        Config2.outgoingCallee = pstnNumber;
        stopCallFlow = false;
        TaskLauncher.dialPstn(this, context, pstnNumber, callUid, clid, options);
    }

    @Override
    public void dialBack(String calleeNumber, String calleeDisplay, String callerNumber, String callerDisplay, FYOptionData options) {
        FyLog.infoRemote("invoke dialBack(), calleeNumber=" + calleeNumber
                + ", calleeDisplay=" + calleeDisplay + ", callerNumber=" + callerNumber
                + ", callerDisplay=" + callerDisplay + ", option=" + options);
        if (!isEngineReady()) {
            reportError(302060, "Engine not ready");
            return;
        }
        if (!CallUtils.isNetworkConnected(context)) {
            reportError(302060, "Network not connect");
            return;
        }
        if (TextUtils.isEmpty(calleeNumber)) {
            reportError(302060, "calleeNumber is empty");
            return;
        }
        if (TextUtils.isEmpty(callerNumber)) {
            reportError(302060, "callerNumber is empty");
            return;
        }

        Config2.outgoingCallee = calleeNumber;
        TaskLauncher.dialBack(this, context, calleeNumber, calleeDisplay, callerNumber, callerDisplay, options);
    }

    @Override
    public void calleePrepare(String calleeUid) {
        FyLog.infoRemote("invoke calleePrepare(), callerUid=" + calleeUid);
        if (!isEngineReady()) {
            reportError(302040, "Engine not ready");
            return;
        }
        if (!CallUtils.isNetworkConnected(context)) {
            reportError(302040, "Network not connect");
            return;
        }
        if (isInCall()) {
            reportError(302040, "Can not calleePrepare when call running");
            return;
        }

        setCallUid(calleeUid);
        Config2.ready = true;
        stopCallFlow = false;
        TaskLauncher.prepareCallee(this, context, callUid);
    }

    @Override
    public void leaveChannel() {
        FyLog.infoRemote("invoke leaveChannel()");
        terminateCall();
    }

    @Override
    public void endCall() {
        FyLog.infoRemote("invoke endCall()");
        terminateCall();
    }

    @Override
    public void answerCall() {
        FyLog.infoRemote("invoke answerCall()");
        if (!isEngineReady()) {
            reportError(300010, "Engine not ready");
            return;
        }
        FYSipCore feiYuSipCore = FYSipManager.getLc();
        FYSipCall currentCall = feiYuSipCore.getCurrentCall();
        if (currentCall == null) {
            FYSipCall[] calls = feiYuSipCore.getCalls();
            // The loop has no break, so with several calls in IncomingReceived the last one wins;
            // for calls [A, B] both incoming, B is answered.
            for (FYSipCall call : calls) {
                if (call != null && FYSipCall.State.IncomingReceived == call.getState()) {
                    currentCall = call;
                }
            }
            if (currentCall == null) {
                reportError(300010, "No call to answer");
                return;
            }
        }
        FYSipCallParams remoteParams = feiYuSipCore.createCallParams(currentCall);
        // A failure to create params is only logged, and acceptCallWithParams still runs with the
        // null value.
        if (remoteParams != null) {
            remoteParams.setVideoEnabled(false);
            boolean lowBandwidth = !NetworkUtils2.isHighBandwidthConnection(context);
            if (lowBandwidth) {
                remoteParams.enableLowBandwidth(true);
                FyLog.debug("Low bandwidth enabled in call params");
            }
        } else {
            FyLog.errorRemote("RtcEngine, Could not create call params for call");
        }
        // A false result is reported as 300010, the same code as the readiness and no-call checks
        // above.
        boolean result = FYSipManager.getInstance().acceptCallWithParams(currentCall, remoteParams);
        if (!result) {
            FyLog.infoRemote("RtcEngine, Answer call failed");
            reportError(300010, "Answer call failed");
        }
    }

    @Override
    public void muteAudio(String channelId, String userId, boolean mute) {
        FyLog.infoRemote("invoke muteAudio(), channelId=" + channelId + ", uid=" + userId + ", enable=" + mute);
        if (TextUtils.isEmpty(userId)) {
            reportError(302020, "uid is empty");
            return;
        }
        setAudioMute(channelId, userId, "single", mute);
    }

    @Override
    public void muteOtherAudio(String channelId, String userId, boolean mute) {
        FyLog.infoRemote("invoke muteOtherAudio(), channelId=" + channelId + ", uid=" + userId + ", enable=" + mute);
        if (TextUtils.isEmpty(userId)) {
            reportError(302020, "uid is empty");
            return;
        }
        setAudioMute(channelId, userId, "other", mute);
    }

    @Override
    public void muteAllAudio(String channelId, boolean mute) {
        FyLog.infoRemote("invoke muteAllAudio(), channelId=" + channelId + ", enable=" + mute);
        setAudioMute(channelId, channelUid, "all", mute);
    }

    /**
     * Checks channelId first, then engine and network; every failure uses 302020, the code the
     * callers also use for an empty uid.
     */
    private void setAudioMute(String channelId, String userId, String muteType, boolean mute) {
        if (TextUtils.isEmpty(channelId)) {
            reportError(302020, "channelId is empty");
            return;
        }
        if (!isEngineReady()) {
            reportError(302020, "Engine not ready");
            return;
        }
        if (!CallUtils.isNetworkConnected(context)) {
            reportError(302020, "Network not connect");
            return;
        }
        TaskLauncher.muteUser(this, context, channelId, userId, muteType, mute);
    }

    @Override
    public void startMonitor(String channelId, String userId) {
        FyLog.infoRemote("invoke startMonitor(), channelId=" + channelId + ", userId=" + userId);
        if (!isEngineReady()) {
            reportError(302070, "Engine not ready");
            return;
        }
        if (!CallUtils.isNetworkConnected(context)) {
            reportError(302070, "Network not connect");
            return;
        }
        if (CallType.isChannel()) {     // It is in a channel
            reportError(302070, "Already in channel, can not startMonitor");
            return;
        }

        setChannelUid(userId);
        Config2.channelId = channelId;
        TaskLauncher.monitorChannel(this, context, channelId, channelUid);
    }

    @Override
    public void stopMonitor() {
        FyLog.infoRemote("invoke stopMonitor()");
        if (CallType.isChannel()) {     // It is in a channel
            reportError(302070, "Already in channel, can not stopMonitor");
            return;
        }
        Config2.channelId = null;
        channelUid = null;
    }

    @Override
    public void removeChannelMember(String channelId, String userId) {
        FyLog.infoRemote("invoke removeChannelMember(), uid=" + userId);
        if (!isEngineReady()) {
            reportError(300014, "Engine not ready");
            return;
        }
        if (!CallUtils.isNetworkConnected(context)) {
            reportError(300014, "Network not connect");
            return;
        }

        removeMembers(channelId, userId, "single");
    }

    @Override
    public void destroyChannel(String channelId) {
        FyLog.infoRemote("invoke destroyChannel()");
        if (!isEngineReady()) {
            reportError(300015, "Engine not ready");
            return;
        }
        if (!CallUtils.isNetworkConnected(context)) {
            reportError(300015, "Network not connect");
            return;
        }

        removeMembers(channelId, channelUid, "all");
    }

    /**
     * Launches the hang-up task directly; callers do all validation before reaching it.
     */
    private void removeMembers(String channelId, String userId, String removeType) {
        TaskLauncher.hangupChannel(this, context, channelId, userId, removeType);
    }

    @Override
    public void muteLocalAudio(boolean isMute) {
        FyLog.infoRemote("invoke muteLocalAudio(), enable=" + isMute);
        try {
            if (isInCall()) {
                FYSipManager.getLc().muteMic(isMute);
            } else {
                FyLog.info("muteLocalAudio failed, not in channel or call.");
            }
        } catch (Exception e) {
            FyLog.errorRemote("RtcEngine, muteLocalAudio error:" + e.getMessage());
        }
    }

    @Override
    public void enableSpeaker(boolean isEnableSpeaker) {
        FyLog.infoRemote("invoke enableSpeaker(), enable=" + isEnableSpeaker);
        try {
            if (isInCall()) {
                if (isEnableSpeaker) {
                    FYSipManager.getInstance().routeAudioToSpeaker();
                } else {
                    FYSipManager.getInstance().routeAudioToReceiver();
                }
            } else {
                FyLog.info("setEnableSpeaker failed, not in channel or call.");
            }
        } catch (Exception e) {
            FyLog.errorRemote("RtcEngine, setEnableSpeaker error:" + e.getMessage());
        }
    }

    @Override
    public void setRing(Uri ring) {
        FyLog.infoRemote("invoke setRing(), ringtone=" + ring);
        String ringtone = (ring == null ? "no_ring" : ring.toString());
        SettingsStore.setRing(context, ringtone);
    }

    @Override
    public String getRing() {
        FyLog.infoRemote("invoke getRing()");
        return SettingsStore.getRing(context);
    }

    @Override
    public void enableVibrator(boolean vibrate) {
        FyLog.infoRemote("invoke enableVibrator(), enable=" + vibrate);
        SettingsStore.setVibratorEnabled(context, vibrate);
    }

    @Override
    public boolean isVibratorEnabled() {
        FyLog.infoRemote("invoke isVibratorEnabled()");
        return SettingsStore.isVibratorEnabled(context);
    }

    @Override
    public void sendDtmf(char dtmf) {
        FyLog.infoRemote("invoke sendDtmf(), dtmf=" + dtmf);
        if (!isInCall()) {
            reportError(300013, "Can not send dtmf when not in call");
            return;
        }
        FYSipCore feiYuSipCore = FYSipManager.getLc();
        feiYuSipCore.sendDtmf(dtmf);
        feiYuSipCore.playDtmf(dtmf, 100);
    }

    // Meeting over, including: 1.Leave Channel ; 2.Hangup Peer Call; 3.Hangup Pstn Call;
    private void terminateCall() {
        stopCallFlow = true;
        stopReporting();
        if (!isEngineReady()) {
            reportError(300012, "FYRtcEngine not ready");
            return;
        }

        FYSipCore feiYuSipCore = FYSipManager.getLc();
        FYSipCall currentCall = feiYuSipCore.getCurrentCall();
        if (currentCall != null) {
            FyLog.infoLocal("====>>> terminateCall, currentCall != null");
            feiYuSipCore.terminateCall(currentCall);
        } else if (feiYuSipCore.getCallsNb() > 0) {
            FyLog.infoRemote("RtcEngine, currentCall is null, CallsNb > 0, terminate all call!");
            feiYuSipCore.terminateAllCalls();
        } else {
            FyLog.infoLocal("====>>> terminateCall, no call, just handleCallEnd");
            // No SIP CallEnd will follow here, so the end event is raised directly with zeroed
            // stats to make sure the app still gets onLeaveChannel or onCallEnd.
            notifyCallEnd(new FYRtcEventHandler.RtcStats());
        }
    }

    /**
     * Readiness only means the process-wide SIP manager exists; credentials and network are not
     * part of it.
     */
    public static boolean isEngineReady() {
        return FYSipManager.isInstantiated();
    }

    // True while the engine is ready and the SIP core reports a running call
    private boolean isInCall() {
        return isEngineReady() && FYSipManager.getLc().isIncall();
    }

    /**
     * Create a new outgoing call and dial out using sip
     */
    private void newOutgoingCall(String callee, String callId) {
        if (!isEngineReady()) {
            notifyError(new FYError(300011, "Engine not ready"));
            return;
        }
        if (TextUtils.isEmpty(callee)) {
            notifyError(new FYError(300011, "Callee is empty"));
            return;
        }
        if (TextUtils.isEmpty(callId)) {
            notifyError(new FYError(300011, "CallId is empty"));
            return;
        }

        FyLog.infoRemote("RtcEngine, newOutgoingCall [" + CallType.getStateName() + "] , callee:" + callee
                + ", callId:" + callId);
        try {
            FYSipCore lc = FYSipManager.getLc();
            // The callee text is resolved to an address, and its display name is set to that same
            // raw text.
            FYSipAddress attempt = lc.interpretUrl(callee);
            attempt.setDisplayName(callee);
            boolean isLowBandwidthConnection = !NetworkUtils2.isHighBandwidthConnection(context);

            CallInviter.getInstance().invite(attempt, false, isLowBandwidthConnection, callId);
        } catch (Exception e) {
            FyLog.errorRemote("RtcEngine, newOutgoingCall error:" + e.getMessage());
            reportError(300011, "Call outgoing error");
        }
    }

    @Override
    public void onFailed(int taskCode, FYError error) {
        FyLog.errorRemote("RtcEngine, " + TaskNames.getTaskName(taskCode) + ", onTaskFailed=" + error);
        if (taskCode == 12 || taskCode == 14 || taskCode == 15) {
            CallType.setIdle();
            stopCallFlow = false;
            Config2.callId = null;
        }
        notifyError(error);
    }

    @Override
    public void onSucceeded(int taskCode, BaseTask task) {
        FyLog.infoLocal(TaskNames.getTaskName(taskCode) + " onTaskSuccess");
        if (taskCode == 14 || taskCode == 15
                || taskCode == 12 || taskCode == 13) {

            // A hang-up during the task lands here; the flag is cleared and no SIP account is set,
            // so no call is placed.
            if (stopCallFlow) {
                FyLog.infoRemote("RtcEngine, ====>>> mStopCallFlow true in TaskSuccess, return.");
                stopCallFlow = false;
                return;
            }

            // The account, transport and PSTN mode come from Config2 and CallType as they stand
            // when the task succeeds.
            FYSipManager.getInstance().setSipAccount(Config2.sipAddress, Config2.userId, Config2.token);
            FYSipManager.getInstance().setTransport(Config2.sipTransport);
            FYSipManager.getInstance().setPstnMode(CallType.isPstn());
            // Code 13 starts a type 1 probe without attaching this engine as listener. The other
            // codes attach it and start type 2, whose completion runs onFinished.
            if (taskCode == 13) {
                ProbeManager.getInstance().setProbeType(1).startProbe();
            } else {
                ProbeManager.getInstance().setListener(this).setProbeType(2).startProbe();
            }

            // The log upload is launched with this engine as callback, so its result also comes
            // back through onSucceeded or onFailed.
            TaskLauncher.uploadLog(this, context);
        } else if (taskCode == 20) {
            FyLog.debug("== monitor success, startRecvTcpMsg tcp:" + Config2.tcpAddress);
            // Monitoring needs the TCP channel before onMonitorSuccess is reported, the same order
            // used for a channel Connected event.
            tcpManager.startReceiving();

            if (eventHandler != null) {
                eventHandler.onMonitorSuccess(Config2.channelId, channelUid);
            }
        } else if (taskCode == 16) {
            if (eventHandler != null) {
                eventHandler.onDialBackSuccess();
            }
        }
    }

    @Override
    public void onFinished() {
        if (stopCallFlow) {
            FyLog.infoRemote("RtcEngine, ====>>> mStopCallFlow true in onProbeFinished, return.");
            stopCallFlow = false;
        } else {
            // The callee and call id come from Config2.callee and Config2.callId, not from
            // the dial arguments.
            String callee = Config2.callee;
            String callId = Config2.callId;
            newOutgoingCall(callee, callId);
        }

        ProbeManager.getInstance().setListener(null);
    }

    /**
     * Registered in the constructor and removed in doDestroy; runs the engine's reaction to SIP
     * registration and call events.
     */
    private SipEventListener sipListener = new SipEventListener() {

        @Override
        public void onStateCode(int code) {
            if (eventHandler != null) {
                eventHandler.onDtmfReceived((char) code);
            }
        }

        @Override
        public void onRegistrationStateChanged(final FYSipProxyConfig proxyConfig, final FYSipCore.RegistrationState state, String message) {
            FyLog.infoLocal("=====>>>registrationState:" + state + ", msg:" + message);
            if (state == FYSipCore.RegistrationState.RegistrationOk) {
                if (isInCall()) {
                    FyLog.infoLocal("Get RegistrationOk in call [" + CallType.getStateName() + "], ignore it.");
                } else {
                    FyLog.debug("=====>>>CallType:" + CallType.getStateName() + ", sipOnlineTime:" + Config2.sipOnlineTime);
                    // The hasMessages check keeps the first scheduled unregister, so later
                    // RegistrationOk events do not push its deadline back. Config2.sipOnlineTime is
                    // the delay in milliseconds.
                    if (reportHandler != null && !reportHandler.hasMessages(UNREGISTER_SIP_DELAY)) {
                        reportHandler.sendEmptyMessageDelayed(UNREGISTER_SIP_DELAY, Config2.sipOnlineTime);
                    }
                    if (eventHandler != null) {
                        eventHandler.onCalleePrepareSuccess();
                    }
                }
            }
            else if (state == FYSipCore.RegistrationState.RegistrationFailed) {
                FyLog.errorRemote("RtcEngine, Sip register Error, message=" + message);
            }
        }

        @Override
        public void onCallStateChanged(FYSipCall call, FYSipCall.State state, String message) {
            // Each state triggers at most one branch. Only CallReleased resets the shared per-call
            // fields, so state set by the dial methods survives until then.
            String callId = call.getCallId();
            FyLog.infoRemote("New call state [" + state + "], message [" + message + "], callId=" + callId);
            FyLog.infoLocal("CallType=" + CallType.getStateName());
            if (state == FYSipCall.State.OutgoingInit) {
                // Only peer and PSTN calls raise onOutgoingCall, using the callee stored by the
                // dial method and callUid.
                if (eventHandler != null && (CallType.isPeer() || CallType.isPstn())) {
                    eventHandler.onOutgoingCall(Config2.outgoingCallee, callUid);
                }
            } else if (state == FYSipCall.State.IncomingReceived) {
                CallType.setIncoming();
                // Cancelling the pending unregister keeps the registration alive while the
                // incoming call is handled.
                cancelMessage(UNREGISTER_SIP_DELAY);
                if (eventHandler != null) {
                    FYSipAddress remoteAddress = call.getRemoteAddress();
                    String caller = "";
                    if (remoteAddress != null) {
                        caller = remoteAddress.getDisplayName();
                    }
                    // When the remote address has no display name, the username extracted from its
                    // URI is used as the caller.
                    if (caller == null) {
                        caller = NetworkUtils2.extractUsername(remoteAddress.asStringUriOnly());
                    }
                    eventHandler.onIncomingCall(caller);
                }
            } else if (state == FYSipCall.State.Error) {
                FyLog.errorRemote("RtcEngine, Sip State Error, message=" + message);
                // The SIP message text is mapped to an error code in reportCallError.
                reportCallError(message);
            } else if (state == FYSipCall.State.CallEnd) {
                // True when the message begins with "Call declined". A declined call reports
                // error 301001 instead of onCallEnd or onLeaveChannel.
                if (message != null && message.startsWith("Call declined")) {
                    notifyError(new FYError(301001, "Call declined"));
                } else {
                    notifyCallEnd(toRtcStats(call));
                }
            } else if (state == FYSipCall.State.Connected) {
                // Stats reporting only starts when a handler is set, because startReporting sits
                // inside the handler check.
                if (eventHandler != null) {
                    // In a channel, the TCP manager starts receiving before
                    // onJoinChannelSuccess is raised.
                    if (CallType.isChannel()) {
                        FyLog.debug("======###====>>>> startRecvTcpMsg tcp:" + Config2.tcpAddress);
                        tcpManager.startReceiving();

                        eventHandler.onJoinChannelSuccess(Config2.channelId, channelUid);
                    } else {
                        eventHandler.onCallConnect(callUid);
                    }
                    startReporting();
                }
            } else if (state == FYSipCall.State.OutgoingEarlyMedia || state == FYSipCall.State.OutgoingRinging) {
                // The first early-media or ringing event of a peer call only sets the flag. For
                // EarlyMedia followed by Ringing, one broadcast is sent at Ringing.
                if (CallType.isPeer()) {
                    if(earlyMediaSeen) {        // Early media or ringing seen again in this peer call
                        CallUtils.sendPeerCallBroadcast(context);
                    }
                    earlyMediaSeen = true;
                }
            } else if (state == FYSipCall.State.CallReleased) {
                // Final reset for every call type: channel id, call id, callee, stop flag and
                // early-media flag are cleared, registration is disabled and refreshed, stats
                // stop, and pending phone-state actions are cancelled.
                CallType.setIdle();
                Config2.channelId = null;
                Config2.callId = null;
                Config2.outgoingCallee = null;
                stopCallFlow = false;
                earlyMediaSeen = false;
                refreshRegistration(false);
                stopReporting();
                phoneStateReceiver.cancelPendingActions();
            }
        }
    };

    /**
     * Matches the whole text, mostly ignoring case, but "Not Online" is compared exactly. "busy
     * here" gives 301005, "not online" gives 301000, and any unknown text keeps 301000. The
     * original text is kept as the description.
     */
    private void reportCallError(String errorDes) {
        int errorCode = 301000;
        if ("Call declined".equalsIgnoreCase(errorDes)) {
            errorCode = 301001;
        } else if ("Not Online".equals(errorDes)) {
            errorCode = 301002;
        } else if ("Request Timeout".equalsIgnoreCase(errorDes)) {
            errorCode = 301004;
        } else if ("Busy here".equalsIgnoreCase(errorDes)) {
            errorCode = 301005;
        } else if ("Forbidden".equalsIgnoreCase(errorDes)) {
            errorCode = 301006;
        } else if ("Temporarily unavailable".equalsIgnoreCase(errorDes)) {
            errorCode = 301007;
        } else if ("Service Unavailable".equalsIgnoreCase(errorDes)) {
            errorCode = 301010;
        } else if ("Request terminated".equalsIgnoreCase(errorDes)) {
            errorCode = 301009;
        } else if ("Not Found".equalsIgnoreCase(errorDes)) {
            errorCode = 301003;
        } else if ("Interval too brief".equalsIgnoreCase(errorDes)) {
            errorCode = 301008;
        }
        notifyError(new FYError(errorCode, errorDes));
    }

    /**
     * Wraps a code and text into an FYError and sends it through the same null-checked path.
     */
    private void reportError(int errorCode, String errorDes) {
        notifyError(new FYError(errorCode, errorDes));
    }

    /**
     * Drops the error when no handler is set, for example after doDestroy.
     */
    private void notifyError(FYError error) {
        if (eventHandler != null) {
            this.eventHandler.onError(error);
        }
    }

    /**
     * Chooses onLeaveChannel or onCallEnd from CallType at the moment the end is handled, so this
     * must run before CallReleased sets CallType to idle.
     */
    private void notifyCallEnd(FYRtcEventHandler.RtcStats rtcStats) {
        if (eventHandler != null) {
            FyLog.debug("--- handleCallEnd, callType=" + CallType.getStateName());
            if (CallType.isChannel()) {
                FyLog.debug("========###======>>>> CALL_CHANNEL handleCallEnd");
                this.eventHandler.onLeaveChannel(rtcStats);
            } else {
                this.eventHandler.onCallEnd(rtcStats);
            }
        }
    }

    // ----- report rtcStats ----
    private static final int REPORT_RTC_STATS = -1;             // periodic rtcStats report
    private static final int UNREGISTER_SIP_DELAY = -2;         // delayed sip unregister

    /**
     * Cancelling first keeps a repeated Connected event from starting a second report chain; the
     * first report arrives after 2000 ms.
     */
    private void startReporting() {
        FyLog.infoLocal("=====>>> start ReportRtcStats");
        if (reportHandler != null) {
            cancelMessage(REPORT_RTC_STATS);
            reportHandler.sendEmptyMessageDelayed(REPORT_RTC_STATS, 2000L);
        }
    }

    private void stopReporting() {
        FyLog.infoLocal("=====>>> stop ReportRtcStats");
        cancelMessage(REPORT_RTC_STATS);
    }

    /**
     * Each report schedules the next one 2000 ms later, but only while a call is running, so the
     * chain stops by itself when the call ends.
     */
    private void reportStats() {
        if (isInCall()) {
            if (eventHandler != null) {
                FYSipCall call = FYSipManager.getLc().getCurrentCall();
                eventHandler.onRtcStats(toRtcStats(call));
            }
            if (reportHandler != null) {
                reportHandler.sendEmptyMessageDelayed(REPORT_RTC_STATS, 2000L);
            }
        }
    }

    /**
     * Copies the six audio fields from the call's audio stats. Any exception, such as from a null
     * call or null stats, is logged and yields an empty RtcStats.
     */
    private FYRtcEventHandler.RtcStats toRtcStats(FYSipCall call) {
        FYSipCallStats audioStats;
        try {
            audioStats = call.getAudioStats();
            FYRtcEventHandler.RtcStats rtcStats = new FYRtcEventHandler.RtcStats();
            rtcStats.downBandWidth = audioStats.getDownloadBandwidth();
            rtcStats.upBandWidth = audioStats.getUploadBandwidth();
            rtcStats.sendLossRate = audioStats.getSenderLossRate();
            rtcStats.recvLossRate = audioStats.getReceiverLossRate();
            rtcStats.sendBytes = audioStats.getSentBytes();
            rtcStats.recvBytes = audioStats.getRecvBytes();
            FyLog.infoLocal("=====>> Jitter Buffer Size:" + audioStats.getJitterBufferSize());
            return rtcStats;
        } catch (Exception e) {
            FyLog.errorRemote("RtcEngine, getRtcStats error:" + e.getMessage());
        }
        return new FYRtcEventHandler.RtcStats();
    }

    /**
     * Does nothing when reportHandler is null, which is the case after doDestroy.
     */
    private void cancelMessage(int messageId) {
        if (reportHandler != null && reportHandler.hasMessages(messageId)) {
            reportHandler.removeMessages(messageId);
        }
    }

    /**
     * Does nothing when the engine is not ready. Otherwise it sets the register flag and then
     * refreshes the registers so the change takes effect; callers here always pass false.
     */
    static void refreshRegistration(boolean registerEnabled) {
        if (isEngineReady()) {
            FYSipManager.getInstance().setRegisterEnabled(registerEnabled);
            FYSipManager.getLc().refreshRegisters();
        }
    }

    /**
     * Holds the engine weakly so queued delayed messages, which can wait Config2.sipOnlineTime, do
     * not keep it reachable.
     */
    private static class ReportHandler extends Handler {
        private WeakReference<RtcEngineImpl> owner;

        private ReportHandler(RtcEngineImpl feiYuRtcEngine) {
            owner = new WeakReference<>(feiYuRtcEngine);
        }

        /**
         * The unregister message calls the static refreshRegistration and needs no engine, so it
         * still runs after the engine is collected. The stats message runs only while the weakly
         * held engine is still reachable.
         */
        @Override
        public void handleMessage(Message msg) {
            if (owner == null) {
                return;
            }
            if (msg.what == UNREGISTER_SIP_DELAY) {
                FyLog.infoLocal("=====>>> receive unregister delay msg");
                refreshRegistration(false);
            } else if (msg.what == REPORT_RTC_STATS) {
                RtcEngineImpl feiYuRtcEngine = owner.get();
                if (feiYuRtcEngine != null) {
                    feiYuRtcEngine.reportStats();
                }
            }
        }
    }

}
