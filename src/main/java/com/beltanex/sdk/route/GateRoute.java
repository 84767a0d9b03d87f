/*
 * Asks a gate server which connector to use. fetchAddress opens a PomeloClient connection to the
 * given host:port on the main thread. The connected event triggers a queryEntry request, whose
 * reply yields a connector host and port. Successful paths end in onAddressReady and failing ones
 * in notifyFailure. Both report to the stored callback and then close the gate connection, since
 * it is needed only to learn that address.
 */
package com.beltanex.sdk.route;

import com.beltanex.base.MainExecutor;
import com.beltanex.core.PomeloClient;
import com.beltanex.sdk.FyLog;
import com.beltanex.sdk.call.Config2;
import com.beltanex.sdk.call.NetworkUtils2;

import org.json.JSONObject;

class GateRoute implements PomeloClient.EventHandler {
    /**
     * Set by each connectGate and read when later events and replies arrive, so a new fetch
     * replaces the callback that an earlier fetch still in progress reports to.
     */
    private GateCallback callback;

    /**
     * One client is created with the singleton and reused for every fetch; this object registers
     * as its event handler only once, in the constructor.
     */
    private PomeloClient gateClient;
    private static GateRoute instance;

    private GateRoute() {
        gateClient = new PomeloClient();
        gateClient.init(false, false, null, -1);
        gateClient.addEventHandler(this);
    }

    static GateRoute getInstance() {
        if (instance == null) {
            instance = new GateRoute();
        }

        return instance;
    }

    void fetchAddress(final String address, final GateCallback callback) {
        FyLog.infoRemote("[tcp] GateRoute, fetchAddress(), address=" + address);

        // Connects on the caller's thread only when that is the main thread; otherwise the connect
        // is posted through MainExecutor.
        if (NetworkUtils2.isMainThread()) {
            connectGate(address, callback);
        } else {
            MainExecutor.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    connectGate(address, callback);
                }
            });
        }
    }

    private void connectGate(String address, GateCallback callback) {
        this.callback = callback;
        int res = 0;
        boolean failed = false;

        try {
            String[] strs = address.split(":");
            String host = strs[0];
            int port = Integer.parseInt(strs[1]);

            res = gateClient.connect(host, port);
            FyLog.debug("[tcp] GateRoute, fetchAddress, connect res=" + res);
        } catch (Exception e) {
            FyLog.errorRemote("[tcp] GateRoute, fetchAddress error:" + e.getMessage());
            failed = true;
        } finally {
            // connect failed
            if (failed || res != 0) {
                // Runs from finally, so either a thrown exception or a non-zero connect result
                // reaches the callback.
                notifyFailure();
            }
        }
    }

    @Override
    public void handle(int ev, String reason, String data) {
        FyLog.infoLocal("[tcp] GateRoute handler, ev=" + PomeloClient.evToStr(ev));

        // Event codes other than the two below are only logged by the line above.
        switch (ev) {
            // connected to the gate
            case 1:
                queryEntry();
                break;
            // kicked by the gate
            case 5:
                FyLog.errorRemote("[tcp] TcpManager, Kicked By Gate, reconnect GateServer later.");
                notifyFailure();
                break;
            default:
                break;
        }
    }

    private void queryEntry() {
        boolean res = false;

        try {
            JSONObject msg = new JSONObject();
            msg.put("userId", TcpManager.getInstance().getTcpUserId());
            msg.put("appId", Config2.appId);

            // An exception or a non-zero return from request leads to notifyFailure below;
            // otherwise the reply arrives later in handleResponse.
            res = gateClient.request("gate.gateHandler.queryEntry", msg.toString(), 10, new PomeloClient.RequestCallback() {
                @Override
                public void handle(int rc, String resp) {
                    handleResponse(rc, resp);
                }
            }) == 0;
        } catch (Exception e) {
            FyLog.errorWithCauseRemote("[tcp] GateRoute, send request error", e);
        }

        if (!res) {
            notifyFailure();
        }
    }

    private void handleResponse(int rc, String resp) {
        FyLog.infoLocal("[tcp] GateRoute, handleResponse " + PomeloClient.rcToStr(rc) + ", resp=" + resp);

        // Failure reaches notifyFailure in three ways: a non-zero rc, a non-zero resultCode, or a
        // reply missing result, host or port, which throws into the catch.
        if (rc != 0) {
            notifyFailure();
            return;
        }

        try {
            JSONObject respJson = new JSONObject(resp);
            int resultCode = respJson.getInt("resultCode");
            if (resultCode != 0) {
                FyLog.errorRemote("[tcp] GateRoute, handleResponse failed:" + respJson.getString("resultMsg"));
                notifyFailure();
                return;
            }

            JSONObject result = respJson.getJSONObject("result");
            String host = result.getString("host");
            int port = result.getInt("port");

            onAddressReady(host, port);
        } catch (Exception e) {
            FyLog.errorRemote("[tcp] GateRoute, handleResponse error:" + e.getMessage());
            notifyFailure();
        }
    }

    private void onAddressReady(final String host, final int port) {
        if (callback != null) {
            if (NetworkUtils2.isMainThread()) {
                callback.onSuccess(host, port);
            } else {
                MainExecutor.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(host, port);
                    }
                });
            }
        }

        disconnectGate();
    }

    private void notifyFailure() {
        if (callback != null) {
            // Called on the current thread, without the main-thread hand-off that onSuccess gets.
            callback.onFailure();
        }

        disconnectGate();
    }

    private void disconnectGate() {
        if (NetworkUtils2.isMainThread()) {
            disconnectGateImpl();
        } else {
            MainExecutor.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    disconnectGateImpl();
                }
            });
        }
    }

    private void disconnectGateImpl() {
        try {
            if (gateClient != null) {
                int state = gateClient.state();
                String curState = PomeloClient.stateToStr(state);

                // Only states 2 and 3 lead to disconnect; any other state is logged and left
                // alone.
                if (state == 2 || state == 3) {
                    FyLog.infoLocal("[tcp] GateRoute, disconnectGateImpl, state is " + curState + ", disconnect.");
                    gateClient.disconnect();
                } else {
                    FyLog.infoLocal("[tcp] GateRoute, disconnectGateImpl, state is " + curState + ", ignore.");
                }
            } else {
                FyLog.warn("[tcp] GateRoute, disconnectGateImpl, GateClient is null, ignore");
            }
        } catch (Exception e) {
            FyLog.errorRemote("[tcp] GateRoute, cleanup error:" + e.getMessage());
        }
    }

    interface GateCallback {
        void onSuccess(String host, int port);

        void onFailure();
    }
}
