/*
 * Routes SIP core log output into the SDK logger, sending each message remotely or as debug output
 * depending on the configured level thresholds.
 */
package com.beltanex.base;

import android.util.Log;

import com.beltanex.core.FYSipLogHandler;
import com.beltanex.sdk.FyLog;
import com.beltanex.sdk.SdkContext;

class SipLogBridge implements FYSipLogHandler {

	@Override
	public void log(String loggerName, int level, String domain, String message, Throwable throwable) {
		String content = domain + " " + message;
		// Content over 512 characters is logged line by line; shorter content goes out whole, even
		// if it contains newlines.
		if (content.length() > 512) {
			String[] split = content.split("\n");
			for (String part : split) {
				logMessage(level, part);
			}
		} else {
			logMessage(level, content);
		}
	}

	private void logMessage(int level, String message) {
		// Levels at or above the remote threshold go remote; levels below it but at or above the
		// debug threshold go to debug; lower levels are dropped.
		if (level >= SdkContext.remoteLogLevel) {
			FyLog.logRemote(toAndroidLogLevel(level), message);
		} else if (level >= SdkContext.debugLogLevel) {
			FyLog.debug("[sip] " + message);
		}
	}

	private int toAndroidLogLevel(int level) {
		// Maps 1 and 2 to DEBUG, 8 to WARN, 16 to ERROR, 32 to ASSERT, and any other value, such
		// as 4, to INFO.
		switch (level) {
			case 1:
			case 2:
				return Log.DEBUG;
			case 8:
				return Log.WARN;
			case 16:
				return Log.ERROR;
			case 32:
				return Log.ASSERT;
			default:
				return Log.INFO;
		}
	}
}
