package com.beltanex.sdk;

/**
 * Log thresholds of the SDK's libraries.
 */
public class SdkContext {
    /** Pomelo library: 0 debug, 1 info, 2 warning, 3 error, 4 none */
    public static int logLevel = 2;
    /** SIP core lines at or above this level (1/2 debug, 4 info, 8 warning, 16 error) go to the remote log */
    public static int remoteLogLevel = 8;
    /** SIP core lines at or above this level, below remoteLogLevel, go to the local debug log */
    public static int debugLogLevel = 4;
}
