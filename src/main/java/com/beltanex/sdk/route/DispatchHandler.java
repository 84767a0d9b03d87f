/*
 * Turns connector member events into FYRtcEventHandler calls and runs two delayed timers, all on
 * the main looper. sendEvent queues a JSON event; handleMessage passes it to dispatchMembers,
 * which walks the members array and picks one listener call per member from the event name.
 * scheduleHeartbeat and scheduleRefresh each keep at most one pending message of their kind, and
 * both end in TcpManager.fetchConnectorAddress.
 */
package com.beltanex.sdk.route;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.beltanex.sdk.FYError;
import com.beltanex.sdk.FYRtcEventHandler;
import com.beltanex.sdk.FyLog;

import org.json.JSONArray;
import org.json.JSONObject;

class DispatchHandler extends Handler {
    private static final int EVENT_DATA = 1;
    private static final int EVENT_HEARTBEAT = 2;
    private static final int EVENT_REFRESH = 3;

    /**
     * While this is null, data events are dropped with a warning when handled.
     */
    private FYRtcEventHandler listener;

    /**
     * Binding to the main looper means every message is handled on the main thread, whichever
     * thread sent it.
     */
    DispatchHandler() {
        super(Looper.getMainLooper());
    }

    void setListener(FYRtcEventHandler listener) {
        this.listener = listener;
    }

    void sendEvent(JSONObject data) {
        Message msg = obtainMessage(EVENT_DATA);
        msg.obj = data;
        msg.sendToTarget();
    }

    void scheduleHeartbeat() {
        // Removing the pending message first restarts the five-second wait, so repeated calls push
        // the fetch further out instead of queuing several.
        if (hasMessages(EVENT_HEARTBEAT)) {
            removeMessages(EVENT_HEARTBEAT);
        }

        this.sendEmptyMessageDelayed(EVENT_HEARTBEAT, 5000L);
    }

    void scheduleRefresh() {
        if (hasMessages(EVENT_REFRESH)) {
            removeMessages(EVENT_REFRESH);
        }

        this.sendEmptyMessageDelayed(EVENT_REFRESH, 5000L);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == EVENT_DATA) {
            if (listener == null) {
                FyLog.warn("FYRtcHandler isnull, can't dispatch tcp event.");
                return;
            }

            dispatchMembers((JSONObject) msg.obj);
            return;
        }

        if (msg.what == EVENT_HEARTBEAT) {
            // Heartbeat and refresh do the same work here; their separate codes let each be
            // rescheduled without touching the other.
            TcpManager.getInstance().fetchConnectorAddress();
            return;
        }

        if (msg.what == EVENT_REFRESH) {
            TcpManager.getInstance().fetchConnectorAddress();
            return;
        }
    }

    private void dispatchMembers(JSONObject data) {
        try {
            JSONArray members = data.getJSONArray("members");
            // A missing members key makes getJSONArray throw, which the catch at the end logs.
            if (members == null) {
                FyLog.warn("[tcp] >>> DispatchHandler, dispatch, get members is null");
                return;
            }

            // Used to skip join and leave calls about the local user; mute changes are still
            // reported for every member.
            String mySelf = TcpManager.getInstance().getTcpUserId();
            String event = data.getString("event");

            int count = members.length();
            for (int i = 0; i < count; i++) {
                JSONObject member = members.getJSONObject(i);
                String userId = member.getString("userId");

                if ("mute".equals(event)) {
                    listener.onUserMuteAudio(userId, true);
                    continue;
                }

                if ("unmute".equals(event)) {
                    listener.onUserMuteAudio(userId, false);
                    continue;
                }

                if ("add".equals(event)) {
                    if (!userId.equals(mySelf)) {
                        listener.onUserJoined(userId);
                    }
                    continue;
                }

                if ("del".equals(event)) {
                    if (!userId.equals(mySelf)) {
                        listener.onUserOffline(userId);
                    }
                    continue;
                }

                // Every member other than the local user is reported as joined. Any member whose
                // muted flag is true, the local user included, is reported as muted. A missing
                // muted key throws and stops the rest of the list.
                if ("list".equals(event)) {
                    if (!userId.equals(mySelf)) {
                        listener.onUserJoined(userId);
                    }

                    boolean muted = member.getBoolean("muted");
                    if (muted) {
                        listener.onUserMuteAudio(userId, true);
                    }
                    continue;
                }

                // The reason is read from the event, not the member, so each member yields an
                // error with the same reason and its own user id.
                if ("failed".equals(event)) {
                    String reason = data.getString("eventReason");
                    FYError error = new FYError(302100, reason, userId);
                    listener.onError(error);
                    continue;
                }

                // Sits inside the loop, so an unknown event is logged once per member.
                FyLog.warnRemote("[tcp] DispatchHandler, dispatch, unknown event:" + event);
            }
        } catch (Exception e) {
            FyLog.errorRemote("[tcp] DispatchHandler, dispatch error:" + e.getMessage());
        }
    }
}
