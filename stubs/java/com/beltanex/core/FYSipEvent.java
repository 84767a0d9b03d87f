// Stand-in for the native SIP engine's event (PUBLISH) handle (com.beltanex.core), written from the SDK's callers.
package com.beltanex.core;

/**
 * One PUBLISH sent by {@link FYSipCore#publish}; its state changes come through
 * {@link FYSipCoreListener#publishStateChanged}.
 */
public class FYSipEvent {
    private final String name;
    private final String resource;
    private final String body;
    private PublishState state = PublishState.None;

    FYSipEvent(String name, String resource, String body) {
        this.name = name;
        this.resource = resource;
        this.body = body;
    }

    public String getName() {
        return name;
    }

    /** The URI the event was published to, e.g. "sip:1001@host". */
    public String getResource() {
        return resource;
    }

    public String getBody() {
        return body;
    }

    public PublishState getState() {
        return state;
    }

    void setState(PublishState state) {
        this.state = state;
    }
}
