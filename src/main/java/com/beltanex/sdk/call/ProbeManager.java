package com.beltanex.sdk.call;

import android.text.TextUtils;

import com.beltanex.sdk.FyLog;

/**
 * Probes the media path before a call: the SIP server is asked, through MediaFilter, for the media
 * addresses to use on the current network. Type 1 probes for a callee getting ready, type 2 for an
 * outgoing call. The listener hears when the probe is over, whatever its result.
 */
class ProbeManager implements MediaFilter.FilterListener {
    private static ProbeManager instance;

    private ProbeFinishListener listener;
    private int probeType;

    private ProbeManager() {
    }

    static synchronized ProbeManager getInstance() {
        if (instance == null) {
            instance = new ProbeManager();
        }
        return instance;
    }

    ProbeManager setListener(ProbeFinishListener listener) {
        this.listener = listener;
        return this;
    }

    ProbeManager setProbeType(int probeType) {
        this.probeType = probeType;
        return this;
    }

    /**
     * Asks the SIP server of the account set for this call (Config2.sipAddress, Config2.userId).
     */
    void startProbe() {
        String network = NetworkUtils2.networkTypeName(Config2.networkType);
        FyLog.infoRemote("ProbeManager, start probe type=" + probeType + ", network=" + network);
        new MediaFilter(this).startFilter(Config2.sipAddress, Config2.userId, network);
    }

    @Override
    public void onError(int state) {
        FyLog.warnRemote("ProbeManager, probe type=" + probeType + " failed, state=" + state);
        finish();
    }

    @Override
    public void onIpList(String[] ipArr) {
        FyLog.infoRemote("ProbeManager, probe type=" + probeType + " media ips=" + TextUtils.join(",", ipArr));
        finish();
    }

    private void finish() {
        if (listener != null) {
            listener.onFinished();
        }
    }

    interface ProbeFinishListener {
        void onFinished();
    }
}
