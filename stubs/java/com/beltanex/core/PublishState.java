// Stand-in for the native SIP engine's PUBLISH states (com.beltanex.core), written from the SDK's callers.
package com.beltanex.core;

public enum PublishState {
    None,
    Progress,
    Ok,
    Error,
    Cleared
}
