// Stand-in for the native SIP engine's account (proxy) configuration (com.beltanex.core), written from the SDK's callers.
package com.beltanex.core;

/**
 * One SIP account: identity user, password, server "host[:port]" and transport. Made by
 * {@link FYSipCore#createProxyConfig} and registered through {@link FYSipCore#refreshRegisters()}.
 */
public class FYSipProxyConfig {
    private final String user;
    private final String password;
    private final String server;
    private final String transport;
    private boolean registerEnabled = true;
    private FYSipCore.RegistrationState state = FYSipCore.RegistrationState.None;

    FYSipProxyConfig(String user, String password, String server, String transport) {
        this.user = user;
        this.password = password;
        this.server = server;
        this.transport = transport;
    }

    public String getIdentity() {
        return "sip:" + user + "@" + server;
    }

    public String getUser() {
        return user;
    }

    String getPassword() {
        return password;
    }

    /** "host[:port]" */
    public String getServer() {
        return server;
    }

    /** "udp", "tcp" or "tls" */
    public String getTransport() {
        return transport;
    }

    public void setRegisterEnabled(boolean enabled) {
        registerEnabled = enabled;
    }

    public boolean isRegisterEnabled() {
        return registerEnabled;
    }

    public FYSipCore.RegistrationState getState() {
        return state;
    }

    void setState(FYSipCore.RegistrationState state) {
        this.state = state;
    }
}
