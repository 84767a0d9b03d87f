/*
 * Holds a process-wide quality mode and applies it to outgoing call parameters. Video is switched
 * off in both branches, and the audio bandwidth is set to 40 when the mode is 2, otherwise to 0.
 */
package com.beltanex.base;

import com.beltanex.core.FYSipCallParams;
import com.beltanex.core.FYSipCore;

public class BandwidthPolicy {
    private static BandwidthPolicy instance;
    private int qualityMode = 0;

    private BandwidthPolicy() {
    }

    public static final synchronized BandwidthPolicy getInstance() {
        if (instance == null) {
            instance = new BandwidthPolicy();
        }
        return instance;
    }

    public void applyToCallParams(FYSipCore core, FYSipCallParams params) {
        if (params == null) {
            return;
        }
        boolean videoEnabled = false;
        if (!isDefaultMode()) {
            videoEnabled = false;
            params.setVideoEnabled(videoEnabled);
            params.setAudioBandwidth(40);
        } else {
            videoEnabled = false;
            params.setVideoEnabled(videoEnabled);
            params.setAudioBandwidth(0);
        }
    }

    public boolean isDefaultMode() {
        // Only the value 2 counts as non-default; the initial 0 and any other value select the
        // default branch.
        return qualityMode != 2;
    }
}
