// Stand-in for the native SIP engine's call object (com.beltanex.core), written from the SDK's callers.
package com.beltanex.core;

import android.os.SystemClock;

/**
 * One call of a {@link FYSipCore}. Its audio statistics are counted from the time its streams
 * have been running at the negotiated bitrate.
 */
public class FYSipCall {

    public enum State {
        Idle,
        IncomingReceived,
        OutgoingInit,
        OutgoingProgress,
        OutgoingRinging,
        OutgoingEarlyMedia,
        Connected,
        StreamsRunning,
        Pausing,
        Paused,
        Resuming,
        Error,
        CallEnd,
        CallReleased
    }

    /** IP + UDP + RTP header bytes per packet */
    private static final int PACKET_OVERHEAD = 40;

    private final String callId;
    private final FYSipAddress remoteAddress;
    private final FYSipCallParams params;
    private final int ptime;
    private final int bandwidthLimit;
    private State state = State.Idle;
    private long runningSince = -1;
    private long runningMillis;
    private final StringBuilder sentDtmf = new StringBuilder();

    FYSipCall(String callId, FYSipAddress remoteAddress, FYSipCallParams params, int ptime, int bandwidthLimit) {
        this.callId = callId;
        this.remoteAddress = remoteAddress;
        this.params = params;
        this.ptime = ptime;
        this.bandwidthLimit = bandwidthLimit;
    }

    public State getState() {
        return state;
    }

    public String getCallId() {
        return callId;
    }

    public FYSipAddress getRemoteAddress() {
        return remoteAddress;
    }

    public FYSipCallParams getCurrentParams() {
        return params;
    }

    /** Seconds the media streams have been running. */
    public int getDuration() {
        return (int) (runningTime() / 1000);
    }

    public FYSipCallStats getAudioStats() {
        // Payload bitrate of the audio codec: 64 kbit/s, 16 in low-bandwidth mode, capped by the
        // call's or the core's bandwidth limit.
        int codecKbps = params.isLowBandwidthEnabled() ? 16 : 64;
        int limit = params.getAudioBandwidth() > 0 ? params.getAudioBandwidth() : bandwidthLimit;
        if (limit > 0 && limit < codecKbps) {
            codecKbps = limit;
        }
        long bytesPerSecond = codecKbps * 1000L / 8 + PACKET_OVERHEAD * (1000L / ptime);
        long bytes = bytesPerSecond * runningTime() / 1000;
        float kbps = running() ? bytesPerSecond * 8 / 1000f : 0f;
        return new FYSipCallStats(kbps, kbps, 0f, 0f, bytes, bytes, ptime * 3);
    }

    String getSentDtmf() {
        return sentDtmf.toString();
    }

    void addDtmf(char dtmf) {
        sentDtmf.append(dtmf);
    }

    boolean isEnded() {
        return state == State.Error || state == State.CallEnd || state == State.CallReleased;
    }

    boolean running() {
        return state == State.Connected || state == State.StreamsRunning;
    }

    void setState(State newState) {
        boolean wasRunning = running();
        state = newState;
        boolean nowRunning = running();
        long now = SystemClock.elapsedRealtime();
        if (!wasRunning && nowRunning) {
            runningSince = now;
        } else if (wasRunning && !nowRunning) {
            runningMillis += now - runningSince;
            runningSince = -1;
        }
    }

    private long runningTime() {
        long total = runningMillis;
        if (runningSince >= 0) {
            total += SystemClock.elapsedRealtime() - runningSince;
        }
        return total;
    }
}
