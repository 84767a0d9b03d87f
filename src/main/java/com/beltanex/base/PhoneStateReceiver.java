/*
 * Pauses SIP calls when the phone rings and resumes them when the phone returns to idle, based on
 * telephony state broadcasts. onReceive returns early unless the SIP manager is ready and the call
 * type is neither idle nor channel. A ringing broadcast sets needResumeCall, and a later idle
 * broadcast reads it to decide whether to schedule a resume. On network value 1 the pause happens
 * directly; otherwise it and every resume go through CallResumeHandler messages, some delayed by 3
 * seconds. cancelPendingActions removes any that are still queued.
 */
package com.beltanex.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.beltanex.core.FYSipCall;
import com.beltanex.sdk.FyLog;
import com.beltanex.sdk.call.CallType;
import com.beltanex.sdk.call.NetworkUtils2;

public class PhoneStateReceiver extends BroadcastReceiver {
    /**
     * Written on each ringing broadcast and read on the next idle broadcast.
     */
    private boolean needResumeCall = false;
    /**
     * Created with the no-argument Handler constructor, so its messages run on the looper of the
     * thread that builds this receiver.
     */
    private CallResumeHandler resumeHandler = new CallResumeHandler();

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

        FyLog.infoRemote("PhoneStateReceiver, new state=" + state + ", callType=" + CallType.getStateName());
        int network = NetworkUtils2.getNetworkType(context);
        String networkName = NetworkUtils2.networkTypeName(network);
        FyLog.infoLocal("PhoneStateReceiver, network: " + networkName);

        boolean sipReady = FYSipManager.isReady();
        if (!sipReady) {
            FyLog.warnRemote("PhoneStateReceiver, FYSipManager not ready, return");
            return;
        }

        boolean isIdle = CallType.isIdle();
        if (isIdle) {
            FyLog.infoRemote("PhoneStateReceiver, CallType is idle, return");
            return;
        }

        boolean isChannel = CallType.isChannel();
        if (isChannel) {
            FyLog.infoRemote("PhoneStateReceiver, CallType to channel, return");
            return;
        }

        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            FYSipManager.setPhoneIdle(false);
            // Values below 1 leave the call running and plan no resume. Value 1 pauses at once.
            // Larger values post message 1 to pause after 3000 ms.
            if (network < 1) {
                needResumeCall = false;
                FyLog.infoRemote("PhoneStateReceiver, network=unavailable, don't pause call");
            } else if (network == 1) {
                needResumeCall = true;
                FYSipManager.getLc().pauseAllCalls();
                FyLog.infoRemote("PhoneStateReceiver, network=wifi, pauseAllCalls");
            } else if (network > 1) {
                needResumeCall = true;
                resumeHandler.sendEmptyMessageDelayed(1, 3000L);
                FyLog.infoRemote("PhoneStateReceiver, network=" + networkName + ", pauseAllCalls delay 3s");
            }
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            FYSipManager.setPhoneIdle(true);
            // Value 1 sends the first resume attempt immediately; any other network value,
            // including below 1, waits 3000 ms first.
            if (needResumeCall) {
                if (network == 1) {
                    resumeHandler.sendEmptyMessage(2);
                    FyLog.infoLocal("PhoneStateReceiver, state to idle, resumeAllCalls");
                } else {
                    FyLog.infoLocal("PhoneStateReceiver, state to idle, resumeAllCalls delay 3s");
                    resumeHandler.sendEmptyMessageDelayed(2, 3000L);
                }
            } else {
                FyLog.infoRemote("PhoneStateReceiver, mNeedResumeCall false, don't resume call");
            }
        }
    }

    /**
     * Removes queued pause (1) and resume (2) messages, including a pending resume retry; a
     * message already being handled is not affected.
     */
    public void cancelPendingActions() {
        if (resumeHandler != null) {
            if (resumeHandler.hasMessages(1)) {
                resumeHandler.removeMessages(1);
            }
            if (resumeHandler.hasMessages(2)) {
                resumeHandler.removeMessages(2);
            }
        }
    }

    // what == 1 pauses all calls, what == 2 resumes them, retrying up to 4 times
    private static class CallResumeHandler extends Handler {
        /**
         * Counts resume attempts in the current sequence and is reset to 0 after success or after
         * the fourth attempt.
         */
        private int retryCount = 0;

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                FYSipManager.getLc().pauseAllCalls();
            } else if (msg.what == 2) {
                retryCount++;
                boolean result = resumeAllCalls();
                FyLog.infoLocal("resumeAllCalls ret: " + result + ", retryCount: " + retryCount);
                // Example: attempts 1, 2 and 3 fail, and each posts another attempt after 1000 ms;
                // when attempt 4 fails, retryCount is 4, so nothing more is sent and the count
                // resets. That gives four attempts in all.
                if (!result && retryCount < 4) {
                    Message retry = obtainMessage(2);
                    sendMessageDelayed(retry, 1000L);
                } else {
                    retryCount = 0;
                }
            }
        }

        private boolean resumeAllCalls() {
            // A manager that is not ready counts as a failed attempt, so the handler retries it.
            if (!FYSipManager.isReady()) {
                return false;
            }
            FYSipCall[] calls = FYSipManager.getLc().getCalls();
            // Starts true so the AND turns false if any single resume fails; with no calls the
            // result is true.
            boolean result = true;
            for (FYSipCall call : calls) {
                result &= FYSipManager.getLc().resumeCall(call);
            }
            return result;
        }
    }
}
