// Stand-in for the native SIP engine's log hook (com.beltanex.core), written from the SDK's callers.
package com.beltanex.core;

/**
 * Receives the engine's log lines. Levels: 1/2 debug, 4 info, 8 warning, 16 error, 32 fatal.
 */
public interface FYSipLogHandler {

    void log(String loggerName, int level, String domain, String message, Throwable throwable);
}
