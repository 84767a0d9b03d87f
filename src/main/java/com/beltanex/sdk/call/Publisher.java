package com.beltanex.sdk.call;

import android.os.Handler;
import android.os.Looper;

import com.beltanex.base.FYSipManager;
import com.beltanex.base.SipEventListener;
import com.beltanex.core.FYSipEvent;
import com.beltanex.core.PublishState;
import com.beltanex.sdk.FyLog;

/**
 * Sends one SIP PUBLISH through the SIP core and hands its answer (Ok or Error, with the answer
 * body) to onPublishState, or calls onTimeout when no answer comes in time. Runs on the main
 * thread, like the SIP core's events.
 */
abstract class Publisher {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int timeoutMillis = 1000;
    private FYSipEvent event;

    private final SipEventListener publishListener = new SipEventListener() {
        @Override
        public void onPublishStateChanged(FYSipEvent changed, PublishState state, String message) {
            if (changed != event || (state != PublishState.Ok && state != PublishState.Error)) {
                return;
            }
            finish();
            onPublishState(state, message);
        }
    };

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            finish();
            onTimeout();
        }
    };

    void setTimeoutMillis(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * Publishes body under the event name to sip:user@server. Without a SIP core it ends in
     * PublishState.Error at once.
     */
    void publish(String server, String user, String eventName, String body) {
        if (!FYSipManager.isReady()) {
            FyLog.warnRemote("Publisher, FYSipManager not ready, " + eventName + " not sent");
            onPublishState(PublishState.Error, null);
            return;
        }
        FYSipManager.getInstance().addListener(publishListener);
        handler.postDelayed(timeoutTask, timeoutMillis);
        event = FYSipManager.getLc().publish("sip:" + user + "@" + server, eventName, body);
    }

    private void finish() {
        handler.removeCallbacks(timeoutTask);
        event = null;
        if (FYSipManager.isInstantiated()) {
            FYSipManager.getInstance().removeListener(publishListener);
        }
    }

    abstract void onPublishState(PublishState state, String message);

    abstract void onTimeout();
}
