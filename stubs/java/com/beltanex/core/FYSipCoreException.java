// Stand-in for the native SIP engine's exception type (com.beltanex.core), written from the SDK's callers.
package com.beltanex.core;

public class FYSipCoreException extends Exception {

    public FYSipCoreException(String message) {
        super(message);
    }
}
