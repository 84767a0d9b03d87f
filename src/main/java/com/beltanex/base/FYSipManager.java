package com.beltanex.base;

import android.content.Context;
import android.media.AudioManager;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.beltanex.core.FYSipCall;
import com.beltanex.core.FYSipCallParams;
import com.beltanex.core.FYSipCore;
import com.beltanex.core.FYSipCoreException;
import com.beltanex.core.FYSipCoreFactoryImpl;
import com.beltanex.core.FYSipCoreListener;
import com.beltanex.core.FYSipEvent;
import com.beltanex.core.FYSipProxyConfig;
import com.beltanex.core.PublishState;
import com.beltanex.sdk.FyLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Owns the SIP core: the account it registers with, its audio route, and its events, which go on
 * to every SipEventListener added here. One instance per process, made by createAndStart on the
 * main thread; the core reports on that thread.
 */
public class FYSipManager implements FYSipCoreListener {
    private static FYSipManager instance;
    /** False while the phone (not a SIP call) rings or is in a call. */
    private static volatile boolean phoneIdle = true;

    private final AudioManager audioManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<SipEventListener> listeners = new CopyOnWriteArrayList<>();
    private FYSipCore lc;

    private String sipServer;
    private String sipUser;
    private String sipPassword;
    private String transport = "udp";
    private boolean pstnMode;

    /**
     * The core registers the account on its next turn, so transport and mode set right after the
     * account apply to the same registration.
     */
    private final Runnable registerTask = new Runnable() {
        @Override
        public void run() {
            if (lc != null) {
                lc.refreshRegisters();
            }
        }
    };

    private FYSipManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized void createAndStart(Context context) {
        if (instance != null) {
            throw new RuntimeException("FYSipManager is already created");
        }
        instance = new FYSipManager(context.getApplicationContext());
        FYSipCoreFactoryImpl factory = FYSipCoreFactoryImpl.instance();
        factory.setLogHandler(new SipLogBridge());
        instance.lc = factory.createFYSipCore(instance);
        FyLog.infoRemote("FYSipManager, SIP core started");
    }

    public static synchronized boolean isInstantiated() {
        return instance != null;
    }

    /**
     * True while the SIP core runs.
     */
    public static synchronized boolean isReady() {
        return instance != null && instance.lc != null;
    }

    public static synchronized FYSipManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("FYSipManager should be created before being used");
        }
        return instance;
    }

    public static FYSipCore getLc() {
        return getInstance().lc;
    }

    /**
     * While the phone is not idle, incoming SIP calls are declined.
     */
    public static void setPhoneIdle(boolean idle) {
        phoneIdle = idle;
    }

    public void addListener(SipEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SipEventListener listener) {
        listeners.remove(listener);
    }

    public void destroy() {
        synchronized (FYSipManager.class) {
            handler.removeCallbacks(registerTask);
            listeners.clear();
            if (lc != null) {
                lc.destroy();
                lc = null;
            }
            resetAudio();
            instance = null;
        }
        FyLog.infoRemote("FYSipManager, SIP core destroyed");
    }

    public boolean hasBuiltInEchoCanceler() {
        return AcousticEchoCanceler.isAvailable();
    }

    /**
     * False when the core refuses (no such incoming call).
     */
    public boolean acceptCallWithParams(FYSipCall call, FYSipCallParams params) {
        try {
            lc.acceptCallWithParams(call, params);
            return true;
        } catch (FYSipCoreException e) {
            FyLog.errorRemote("FYSipManager, accept call error:" + e.getMessage());
            return false;
        }
    }

    public void routeAudioToSpeaker() {
        audioManager.setSpeakerphoneOn(true);
    }

    public void routeAudioToReceiver() {
        audioManager.setSpeakerphoneOn(false);
    }

    /**
     * Replaces the core's account with this one (server "host[:port]") and registers it.
     */
    public void setSipAccount(String server, String user, String password) {
        sipServer = server;
        sipUser = user;
        sipPassword = password;
        applyAccount();
    }

    /**
     * "udp", "tcp" or "tls"; an account already set is made again with it.
     */
    public void setTransport(String transport) {
        if (TextUtils.isEmpty(transport) || transport.equals(this.transport)) {
            return;
        }
        this.transport = transport;
        if (sipUser != null) {
            applyAccount();
        }
    }

    /**
     * PSTN mode: the calls that follow go to telephone numbers behind the SIP server.
     */
    public void setPstnMode(boolean pstnMode) {
        this.pstnMode = pstnMode;
        FyLog.infoLocal("FYSipManager, pstn mode " + pstnMode);
    }

    /**
     * Takes effect on the core's next refreshRegisters.
     */
    public void setRegisterEnabled(boolean enabled) {
        FYSipProxyConfig config = lc.getDefaultProxyConfig();
        if (config != null) {
            config.setRegisterEnabled(enabled);
        }
    }

    public void setupPtime(int ptime) {
        lc.setUploadPtime(ptime);
    }

    public void setupBitrateLimit(int kbps) {
        lc.setUploadBandwidth(kbps);
    }

    private void applyAccount() {
        lc.clearProxyConfigs();
        handler.removeCallbacks(registerTask);
        if (TextUtils.isEmpty(sipServer) || TextUtils.isEmpty(sipUser)) {
            FyLog.warnRemote("FYSipManager, SIP account incomplete, server=" + sipServer + ", user=" + sipUser);
            return;
        }
        FYSipProxyConfig config = lc.createProxyConfig(sipUser, sipPassword, sipServer, transport);
        lc.setDefaultProxyConfig(config);
        FyLog.infoRemote("FYSipManager, account " + config.getIdentity() + ";transport=" + transport
                + (pstnMode ? ", pstn" : ""));
        handler.post(registerTask);
    }

    private void resetAudio() {
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    // ----- SIP core events -----

    @Override
    public void registrationStateChanged(FYSipCore core, FYSipProxyConfig config, FYSipCore.RegistrationState state, String message) {
        for (SipEventListener listener : listeners) {
            listener.onRegistrationStateChanged(config, state, message);
        }
    }

    @Override
    public void callStateChanged(FYSipCore core, FYSipCall call, FYSipCall.State state, String message) {
        if (state == FYSipCall.State.IncomingReceived && !phoneIdle) {
            FyLog.infoRemote("FYSipManager, phone busy, decline incoming call " + call.getCallId());
            core.terminateCall(call);
        } else if (state == FYSipCall.State.Connected) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else if (state == FYSipCall.State.CallReleased && !core.isIncall()) {
            resetAudio();
        }
        for (SipEventListener listener : listeners) {
            listener.onCallStateChanged(call, state, message);
        }
    }

    @Override
    public void publishStateChanged(FYSipCore core, FYSipEvent event, PublishState state, String message) {
        for (SipEventListener listener : listeners) {
            listener.onPublishStateChanged(event, state, message);
        }
    }
}
