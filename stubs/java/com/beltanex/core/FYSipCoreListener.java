// Stand-in for the native SIP engine's listener interface (com.beltanex.core), written from the SDK's callers.
package com.beltanex.core;

/**
 * Events of a {@link FYSipCore}, delivered on the looper the core was created on.
 */
public interface FYSipCoreListener {

    void registrationStateChanged(FYSipCore core, FYSipProxyConfig config, FYSipCore.RegistrationState state, String message);

    void callStateChanged(FYSipCore core, FYSipCall call, FYSipCall.State state, String message);

    /** message is the body of the server's answer to the PUBLISH, or the failure reason. */
    void publishStateChanged(FYSipCore core, FYSipEvent event, PublishState state, String message);
}
