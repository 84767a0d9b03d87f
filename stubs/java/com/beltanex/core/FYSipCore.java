// Stand-in for the native SIP engine (com.beltanex.core.FYSipCore), written from the SDK's callers.
// No SIP signalling or media leaves the device: an outgoing call is answered by the stand-in
// itself after a ring, once the server of the account (or of the callee) resolves.
package com.beltanex.core;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FYSipCore {

    public enum RegistrationState {
        None,
        RegistrationProgress,
        RegistrationOk,
        RegistrationCleared,
        RegistrationFailed
    }

    /** Delays of an outgoing call's steps, from the invite. */
    private static final long PROGRESS_DELAY = 200;
    private static final long RINGING_DELAY = 1000;
    private static final long CONNECTED_DELAY = 3000;
    private static final long STREAMS_DELAY = 200;
    private static final long RELEASE_DELAY = 200;
    private static final long PAUSE_DELAY = 200;

    private final FYSipCoreListener listener;
    private final FYSipCoreFactoryImpl factory;
    private final Handler handler;
    private final ExecutorService resolver = Executors.newSingleThreadExecutor();

    private final List<FYSipCall> calls = new ArrayList<>();
    private final List<FYSipProxyConfig> proxyConfigs = new ArrayList<>();
    private FYSipProxyConfig defaultProxyConfig;
    private boolean micMuted;
    private boolean singlePort;
    private boolean annexb;
    private int ptime = 20;
    private int uploadBandwidth;
    private ToneGenerator toneGenerator;
    private boolean destroyed;

    FYSipCore(FYSipCoreListener listener, FYSipCoreFactoryImpl factory) {
        this.listener = listener;
        this.factory = factory;
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    // ----- accounts -----

    public FYSipProxyConfig createProxyConfig(String user, String password, String server, String transport) {
        return new FYSipProxyConfig(user, password, server, transport);
    }

    public void addProxyConfig(FYSipProxyConfig config) {
        if (!proxyConfigs.contains(config)) {
            proxyConfigs.add(config);
        }
        if (defaultProxyConfig == null) {
            defaultProxyConfig = config;
        }
    }

    public void setDefaultProxyConfig(FYSipProxyConfig config) {
        addProxyConfig(config);
        defaultProxyConfig = config;
    }

    public FYSipProxyConfig getDefaultProxyConfig() {
        return defaultProxyConfig;
    }

    /** Accounts still registered are unregistered first. */
    public void clearProxyConfigs() {
        for (FYSipProxyConfig config : proxyConfigs) {
            config.setRegisterEnabled(false);
            unregister(config);
        }
        proxyConfigs.clear();
        defaultProxyConfig = null;
    }

    /**
     * Registers every account with registration enabled (its server must resolve) and unregisters
     * the others.
     */
    public void refreshRegisters() {
        for (final FYSipProxyConfig config : new ArrayList<>(proxyConfigs)) {
            if (!config.isRegisterEnabled()) {
                unregister(config);
                continue;
            }
            setRegistrationState(config, RegistrationState.RegistrationProgress, "Refreshing registration");
            resolve(hostOf(config.getServer()), new ResolveCallback() {
                @Override
                public void onResolved(List<String> ips) {
                    if (!proxyConfigs.contains(config) || !config.isRegisterEnabled()) {
                        return;
                    }
                    if (ips.isEmpty() || TextUtils.isEmpty(config.getUser())) {
                        setRegistrationState(config, RegistrationState.RegistrationFailed, "io error");
                    } else {
                        setRegistrationState(config, RegistrationState.RegistrationOk, "Registration successful");
                    }
                }
            });
        }
    }

    private void unregister(FYSipProxyConfig config) {
        RegistrationState state = config.getState();
        if (state == RegistrationState.RegistrationOk || state == RegistrationState.RegistrationProgress) {
            setRegistrationState(config, RegistrationState.RegistrationCleared, "Unregistration done");
        }
    }

    private void setRegistrationState(final FYSipProxyConfig config, final RegistrationState state, final String message) {
        config.setState(state);
        factory.log(4, "Registration " + config.getIdentity() + " -> " + state + " (" + message + ")");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    listener.registrationStateChanged(FYSipCore.this, config, state, message);
                }
            }
        });
    }

    // ----- calls -----

    /**
     * A full address is used as it is; a bare user (a number) gets the default account's server
     * as its domain. Null when no address can be made.
     */
    public FYSipAddress interpretUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.contains("@")) {
            return FYSipAddress.parse(url);
        }
        if (defaultProxyConfig == null) {
            return null;
        }
        String user = url.startsWith("sip:") ? url.substring(4) : url;
        return new FYSipAddress(user, defaultProxyConfig.getServer());
    }

    public FYSipCallParams createCallParams(FYSipCall call) {
        if (call != null) {
            return new FYSipCallParams(call.getCurrentParams());
        }
        FYSipCallParams params = new FYSipCallParams();
        params.setAudioBandwidth(uploadBandwidth);
        return params;
    }

    /**
     * Starts an outgoing call with the given call id. It goes OutgoingInit, OutgoingProgress,
     * OutgoingRinging, Connected, StreamsRunning; when the server cannot be reached it ends in
     * Error "Service Unavailable".
     */
    public FYSipCall inviteAddressWithParams(FYSipAddress address, FYSipCallParams params, String callId) throws FYSipCoreException {
        if (destroyed) {
            throw new FYSipCoreException("Core destroyed");
        }
        if (address == null) {
            throw new FYSipCoreException("Null address");
        }
        if (isIncall()) {
            throw new FYSipCoreException("A call is already running");
        }
        final FYSipCall call = new FYSipCall(callId, address,
                params != null ? new FYSipCallParams(params) : createCallParams(null), ptime, uploadBandwidth);
        calls.add(call);
        changeState(call, FYSipCall.State.OutgoingInit, "Starting outgoing call", 0);
        changeState(call, FYSipCall.State.OutgoingProgress, "Outgoing call in progress", PROGRESS_DELAY);
        String server = defaultProxyConfig != null ? defaultProxyConfig.getServer() : address.getDomain();
        final long start = SystemClock.uptimeMillis();
        resolve(hostOf(server), new ResolveCallback() {
            @Override
            public void onResolved(List<String> ips) {
                if (call.isEnded()) {
                    return;
                }
                if (ips.isEmpty()) {
                    fail(call, "Service Unavailable");
                    return;
                }
                long elapsed = SystemClock.uptimeMillis() - start;
                changeState(call, FYSipCall.State.OutgoingRinging, "Remote ringing", Math.max(0, RINGING_DELAY - elapsed));
                changeState(call, FYSipCall.State.Connected, "Connected", Math.max(0, CONNECTED_DELAY - elapsed));
                changeState(call, FYSipCall.State.StreamsRunning, "Streams running", Math.max(0, CONNECTED_DELAY - elapsed) + STREAMS_DELAY);
            }
        });
        return call;
    }

    public void acceptCallWithParams(FYSipCall call, FYSipCallParams params) throws FYSipCoreException {
        if (call == null || call.getState() != FYSipCall.State.IncomingReceived) {
            throw new FYSipCoreException("No incoming call to accept");
        }
        changeState(call, FYSipCall.State.Connected, "Connected", 0);
        changeState(call, FYSipCall.State.StreamsRunning, "Streams running", STREAMS_DELAY);
    }

    public void terminateCall(FYSipCall call) {
        if (call == null || call.isEnded()) {
            return;
        }
        handler.removeCallbacksAndMessages(call);
        changeState(call, FYSipCall.State.CallEnd, "Call terminated", 0);
        release(call);
    }

    public void terminateAllCalls() {
        for (FYSipCall call : new ArrayList<>(calls)) {
            terminateCall(call);
        }
    }

    /** The call that is not paused and not ended; null when there is none. */
    public FYSipCall getCurrentCall() {
        for (int i = calls.size() - 1; i >= 0; i--) {
            FYSipCall call = calls.get(i);
            FYSipCall.State state = call.getState();
            if (!call.isEnded() && state != FYSipCall.State.Paused && state != FYSipCall.State.Pausing) {
                return call;
            }
        }
        return null;
    }

    public FYSipCall[] getCalls() {
        return calls.toArray(new FYSipCall[0]);
    }

    public int getCallsNb() {
        return calls.size();
    }

    public boolean isIncall() {
        for (FYSipCall call : calls) {
            if (!call.isEnded()) {
                return true;
            }
        }
        return false;
    }

    public void pauseAllCalls() {
        for (FYSipCall call : calls) {
            if (call.running()) {
                changeState(call, FYSipCall.State.Pausing, "Pausing call", 0);
                changeState(call, FYSipCall.State.Paused, "Call paused", PAUSE_DELAY);
            }
        }
    }

    /** True when the call runs again (or was not paused). */
    public boolean resumeCall(FYSipCall call) {
        if (call == null || call.isEnded()) {
            return false;
        }
        if (call.getState() == FYSipCall.State.Paused) {
            changeState(call, FYSipCall.State.Resuming, "Resuming call", 0);
            changeState(call, FYSipCall.State.StreamsRunning, "Streams running", PAUSE_DELAY);
        }
        return call.getState() != FYSipCall.State.Pausing;
    }

    private void fail(FYSipCall call, String reason) {
        handler.removeCallbacksAndMessages(call);
        changeState(call, FYSipCall.State.Error, reason, 0);
        release(call);
    }

    private void release(final FYSipCall call) {
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                call.setState(FYSipCall.State.CallReleased);
                calls.remove(call);
                notifyCallState(call, FYSipCall.State.CallReleased, "Call released");
            }
        }, call, SystemClock.uptimeMillis() + RELEASE_DELAY);
    }

    /**
     * With no delay the state is set at once and reported on the next loop; with a delay both
     * happen then. Pending steps carry the call as token, so terminate drops them.
     */
    private void changeState(final FYSipCall call, final FYSipCall.State state, final String message, long delay) {
        if (delay <= 0) {
            call.setState(state);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyCallState(call, state, message);
                }
            });
            return;
        }
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                call.setState(state);
                notifyCallState(call, state, message);
            }
        }, call, SystemClock.uptimeMillis() + delay);
    }

    private void notifyCallState(FYSipCall call, FYSipCall.State state, String message) {
        factory.log(4, "Call " + call.getCallId() + " -> " + state + " (" + message + ")");
        if (!destroyed) {
            listener.callStateChanged(this, call, state, message);
        }
    }

    // ----- media -----

    public void muteMic(boolean mute) {
        micMuted = mute;
        factory.log(4, "Microphone " + (mute ? "muted" : "unmuted"));
    }

    public boolean isMicMuted() {
        return micMuted;
    }

    /** Sent in the current call's audio stream. */
    public void sendDtmf(char dtmf) {
        FYSipCall call = getCurrentCall();
        if (call == null || !call.running()) {
            factory.log(8, "sendDtmf: no running call");
            return;
        }
        call.addDtmf(dtmf);
        factory.log(4, "DTMF sent: " + dtmf + ", call " + call.getCallId() + " sent " + call.getSentDtmf());
    }

    /** Plays the key's tone locally for the given milliseconds. */
    public void playDtmf(char dtmf, int duration) {
        int tone = toneOf(dtmf);
        if (tone < 0) {
            return;
        }
        try {
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80);
            }
            toneGenerator.startTone(tone, duration);
        } catch (RuntimeException e) {
            factory.log(16, "playDtmf failed: " + e.getMessage());
        }
    }

    private static int toneOf(char dtmf) {
        if (dtmf >= '0' && dtmf <= '9') {
            return ToneGenerator.TONE_DTMF_0 + (dtmf - '0');
        }
        switch (dtmf) {
            case '*':
                return ToneGenerator.TONE_DTMF_S;
            case '#':
                return ToneGenerator.TONE_DTMF_P;
            case 'A':
                return ToneGenerator.TONE_DTMF_A;
            case 'B':
                return ToneGenerator.TONE_DTMF_B;
            case 'C':
                return ToneGenerator.TONE_DTMF_C;
            case 'D':
                return ToneGenerator.TONE_DTMF_D;
            default:
                return -1;
        }
    }

    public void enableSinglePort(boolean enable) {
        singlePort = enable;
        factory.log(4, "Single port " + enable);
    }

    public void enableAnnexb(boolean enable) {
        annexb = enable;
        factory.log(4, "Annex B " + enable);
    }

    /** Packet time in ms of calls made from now on. */
    public void setUploadPtime(int ptime) {
        if (ptime > 0) {
            this.ptime = ptime;
        }
    }

    /** Audio upload limit in kbit/s of calls made from now on, 0 = none. */
    public void setUploadBandwidth(int kbps) {
        uploadBandwidth = Math.max(0, kbps);
    }

    // ----- publish -----

    /**
     * Publishes an event to resource ("sip:user@server"). The answer body lists the addresses of
     * the server: "ip=a,b".
     */
    public FYSipEvent publish(String resource, String eventName, String body) {
        final FYSipEvent event = new FYSipEvent(eventName, resource, body);
        FYSipAddress address = FYSipAddress.parse(resource);
        setPublishState(event, PublishState.Progress, null);
        if (address == null) {
            setPublishState(event, PublishState.Error, "Bad resource");
            return event;
        }
        resolve(hostOf(address.getDomain()), new ResolveCallback() {
            @Override
            public void onResolved(List<String> ips) {
                if (ips.isEmpty()) {
                    setPublishState(event, PublishState.Error, "io error");
                } else {
                    setPublishState(event, PublishState.Ok, "ip=" + TextUtils.join(",", ips));
                }
            }
        });
        return event;
    }

    private void setPublishState(final FYSipEvent event, final PublishState state, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                event.setState(state);
                if (!destroyed) {
                    listener.publishStateChanged(FYSipCore.this, event, state, message);
                }
            }
        });
    }

    // ----- lifecycle -----

    /** Drops every call without reporting and stops the core. */
    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        for (FYSipCall call : calls) {
            call.setState(FYSipCall.State.CallReleased);
        }
        calls.clear();
        proxyConfigs.clear();
        defaultProxyConfig = null;
        resolver.shutdownNow();
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    private static String hostOf(String server) {
        if (server == null) {
            return "";
        }
        int colon = server.lastIndexOf(':');
        return colon > 0 && server.indexOf(':') == colon ? server.substring(0, colon) : server;
    }

    private interface ResolveCallback {
        void onResolved(List<String> ips);
    }

    /** Looks the host up off the looper and answers on it; an empty list when it fails. */
    private void resolve(final String host, final ResolveCallback callback) {
        if (destroyed) {
            return;
        }
        resolver.execute(new Runnable() {
            @Override
            public void run() {
                final List<String> ips = new ArrayList<>();
                if (!TextUtils.isEmpty(host)) {
                    try {
                        for (InetAddress address : InetAddress.getAllByName(host)) {
                            ips.add(address.getHostAddress());
                        }
                    } catch (Exception e) {
                        factory.log(16, "Cannot resolve " + host + ": " + e.getMessage());
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed) {
                            callback.onResolved(ips);
                        }
                    }
                });
            }
        });
    }
}
