// Stand-in for the native SIP engine's call parameters (com.beltanex.core), written from the SDK's callers.
package com.beltanex.core;

public class FYSipCallParams {
    private boolean videoEnabled;
    private boolean lowBandwidth;
    /** kbit/s, 0 = no limit */
    private int audioBandwidth;

    FYSipCallParams() {
    }

    FYSipCallParams(FYSipCallParams other) {
        videoEnabled = other.videoEnabled;
        lowBandwidth = other.lowBandwidth;
        audioBandwidth = other.audioBandwidth;
    }

    public void setVideoEnabled(boolean enabled) {
        videoEnabled = enabled;
    }

    public boolean getVideoEnabled() {
        return videoEnabled;
    }

    public void enableLowBandwidth(boolean enable) {
        lowBandwidth = enable;
    }

    public boolean isLowBandwidthEnabled() {
        return lowBandwidth;
    }

    public void setAudioBandwidth(int kbps) {
        audioBandwidth = kbps;
    }

    public int getAudioBandwidth() {
        return audioBandwidth;
    }
}
