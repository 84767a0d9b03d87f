/*
 * Places an outgoing call. It builds default call parameters from the shared core and lets
 * BandwidthPolicy set video and audio bandwidth. It then adjusts video and the low-bandwidth flag
 * from the caller's arguments and sends the invite with the options string.
 */
package com.beltanex.base;

import com.beltanex.core.FYSipAddress;
import com.beltanex.core.FYSipCallParams;
import com.beltanex.core.FYSipCore;
import com.beltanex.core.FYSipCoreException;
import com.beltanex.mediastream.Log;

public class CallInviter {
    private static CallInviter instance;

    private CallInviter() {
    }

    public static final synchronized CallInviter getInstance() {
        if (instance == null) {
            instance = new CallInviter();
        }
        return instance;
    }

    private BandwidthPolicy getPolicy() {
        return BandwidthPolicy.getInstance();
    }

    public void invite(FYSipAddress address, boolean highQuality, boolean callPrivacy, String options) throws FYSipCoreException {
        FYSipCore core = FYSipManager.getLc();
        FYSipCallParams params = core.createCallParams(null);
        BandwidthPolicy policy = getPolicy();
        policy.applyToCallParams(core, params);
        // Video stays on only if it was requested and the policy left it enabled; the shown policy
        // always turns video off, so this yields false.
        if (highQuality && params.getVideoEnabled()) {
            params.setVideoEnabled(true);
        } else {
            params.setVideoEnabled(false);
        }
        // The callPrivacy argument enables low-bandwidth mode; it sets no other parameter.
        if (callPrivacy) {
            params.enableLowBandwidth(true);
            Log.info("Low bandwidth enabled in call params");
        }
        core.inviteAddressWithParams(address, params, options);
    }
}
