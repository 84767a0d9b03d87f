/*
 * Base callback type for SIP events; subclasses override only the notifications they need, since
 * every method here has an empty body. It covers registration, call state, raw state codes and
 * publish state changes.
 */
package com.beltanex.base;

import com.beltanex.core.FYSipCall;
import com.beltanex.core.FYSipCore;
import com.beltanex.core.FYSipEvent;
import com.beltanex.core.FYSipProxyConfig;
import com.beltanex.core.PublishState;

public abstract class SipEventListener {

    public void onRegistrationStateChanged(FYSipProxyConfig config, FYSipCore.RegistrationState registrationState, String message) {
    }

    public void onCallStateChanged(FYSipCall call, FYSipCall.State state, String message) {
    }

    public void onStateCode(int code) {
    }

    public void onPublishStateChanged(FYSipEvent event, PublishState publishState, String message) {
    }
}
