/*
 * Runs SDK network tasks on a shared cached thread pool, making sure a server config exists first.
 * Each public entry point builds one task with a fixed id and passes it to runWhenReady. If
 * Config2 is initialized for the current network type, the task runs at once. Otherwise a
 * FetchConfigTask runs first, carrying the task. fetchConfigCallback then applies the fetched
 * settings to the SIP core on the main thread and runs the carried task, or passes the error to
 * it.
 */
package com.beltanex.sdk.task;

import android.content.Context;

import com.beltanex.base.FYSipManager;
import com.beltanex.base.MainExecutor;
import com.beltanex.core.FYSipCore;
import com.beltanex.sdk.FYError;
import com.beltanex.sdk.FYOptionData;
import com.beltanex.sdk.FyLog;
import com.beltanex.sdk.call.Config2;
import com.beltanex.sdk.call.NetworkUtils2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskLauncher {
    /**
     * A cached pool creates threads as needed and reuses idle ones, so several tasks can run at
     * once with no queue limit.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Applies the fetched config and runs the pending task,
     * or reports the error to the pending task when fetching failed.
     */
    private static final TaskListener fetchConfigCallback = new TaskListener() {
        @Override
        public void onSuccess(final BaseTask command) {
            FyLog.debug("FetchConfigTask Success, doing next");

            // applyCoreConfig is run directly on the main thread or posted there, and execute
            // below is called without waiting for it to finish.
            if (NetworkUtils2.isMainThread()) {
                applyCoreConfig();
            } else {
                MainExecutor.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        applyCoreConfig();
                    }
                });
            }

            execute(command);
        }

        @Override
        public void onError(BaseTask command, FYError error) {
            FyLog.debug("FetchConfigTask Failed, error=" + error);
            // The carried task is not executed here; notifyError on it receives the fetch error
            // instead.
            command.notifyError(error);
        }
    };

    public static void execute(Runnable runnable) {
        // A null is logged and dropped instead of reaching the pool, whose execute rejects null.
        if (runnable == null) {
            FyLog.error("TaskExecutor, can not execute, command is null.");
            return;
        }

        executor.execute(runnable);
    }

    public static void joinChannel(TaskCallback taskCallback, Context context, String region, String userId, FYOptionData options) {
        // 12 is the id TaskNames maps to JoinChannelTask; each entry point below passes its own
        // fixed id the same way.
        JoinChannelTask command = new JoinChannelTask(12, taskCallback, region, userId, withDefaultOptions(options));
        runWhenReady(context, command);
    }

    public static void muteUser(TaskCallback taskCallback, Context context, String region, String userId, String addressCode, boolean isMute) {
        MuteTask command = new MuteTask(17, taskCallback, region, userId, addressCode, isMute);
        runWhenReady(context, command);
    }

    public static void monitorChannel(TaskCallback taskCallback, Context context, String region, String userId) {
        MonitorTask command = new MonitorTask(20, taskCallback, region, userId);
        runWhenReady(context, command);
    }

    public static void hangupChannel(TaskCallback taskCallback, Context context, String region, String fromUserId, String callId) {
        HangupTask command = new HangupTask(21, taskCallback, region, fromUserId, callId);
        runWhenReady(context, command);
    }

    public static void prepareCallee(TaskCallback taskCallback, Context context, String sipUserId) {
        CalleePrepareTask command = new CalleePrepareTask(13, taskCallback, sipUserId);
        runWhenReady(context, command);
    }

    public static void dialPeer(TaskCallback taskCallback, Context context, String callerId, String calleeId, FYOptionData options) {
        DialPeerTask command = new DialPeerTask(14, taskCallback, callerId, calleeId, withDefaultOptions(options));
        runWhenReady(context, command);
    }

    public static void dialPstn(TaskCallback taskCallback, Context context, String callerId, String calleePhone, String calleePhoneDisplay, FYOptionData options) {
        DialPstnTask command = new DialPstnTask(15, taskCallback, callerId, calleePhone, calleePhoneDisplay, withDefaultOptions(options));
        runWhenReady(context, command);
    }

    public static void dialBack(TaskCallback taskCallback, Context context, String callerId, String callerPhone, String callerPhoneDisplay, String calleePhone, FYOptionData options) {
        DialBackTask command = new DialBackTask(16, taskCallback, callerId, callerPhone, callerPhoneDisplay, calleePhone, withDefaultOptions(options));
        runWhenReady(context, command);
    }

    public static void uploadLog(TaskCallback taskCallback, Context context) {
        // 1.only wifi connected, upload.
        if (context == null || !NetworkUtils2.isWifiConnected(context)) {
            FyLog.debug("Wifi is not connect, don't run UploadLogTask.");
            return;
        }

        // 2.after the program started, run once.
        if (UploadLogTask.uploaded) {
            FyLog.infoLocal("UploadLogTask been executed, don't run.");
            return;
        }

        // 3.running, don't run again.
        if (UploadLogTask.uploading) {
            FyLog.infoLocal("UploadLogTask is running, don't run.");
            return;
        }

        // The guards above return without calling taskCallback, so a skipped upload gives the
        // caller no result.
        UploadLogTask command = new UploadLogTask(19, taskCallback, context);
        runWhenReady(context, command);
    }

    private static FYOptionData withDefaultOptions(FYOptionData options) {
        // A null argument becomes a fresh FYOptionData, so tasks built with it get a non-null
        // options object.
        if (options == null) {
            options = new FYOptionData();
        }
        return options;
    }

    private static void runWhenReady(Context context, BaseTask command) {
        // If the config is usable the command runs now; otherwise FetchConfigTask runs in its
        // place, holding the command for fetchConfigCallback.
        if (isConfigFetched(context)) {
            execute(command);
        } else {
            FetchConfigTask task = new FetchConfigTask(fetchConfigCallback, context, command);
            execute(task);
        }
    }

    private static boolean isConfigFetched(Context context) {
        int currentNetworkType = NetworkUtils2.getNetworkType(context);
        String currentNetworkName = NetworkUtils2.networkTypeName(currentNetworkType);
        // These two names only feed the log line below; the decision compares the int types.
        // Moving from Wi-Fi to mobile data, for example, changes the type and forces a new fetch.
        String lastNetworkName = NetworkUtils2.networkTypeName(Config2.networkType);

        // config not init, need fetch config, return
        if (!Config2.initialized) {
            FyLog.infoLocal("isConfigFetched, config not fetched, fetch config.");
            return false;
        }

        FyLog.infoLocal("isConfigFetched, curNetwork=" + currentNetworkName
                + ", lastNetwork=" + lastNetworkName);

        // config inited, but the network changed, need fetch config again.
        if (currentNetworkType != Config2.networkType) {
            FyLog.infoLocal("isConfigFetched, network is changed, fetch config again.");
            return false;
        }

        // config inited, and the network not change, don't need fetch config.
        FyLog.infoLocal("isConfigFetched, network is same, don't need fetch.");
        return true;
    }

    private static void applyCoreConfig() {
        // When the SIP manager is not ready the fetched settings are skipped, but
        // fetchConfigCallback still runs the carried task afterwards.
        if (!FYSipManager.isReady()) {
            FyLog.warnRemote("setCoreConfig failed, FYSipManager not ready.");
            return;
        }

        FYSipCore lc = FYSipManager.getLc();
        lc.enableSinglePort(Config2.enableSinglePort);

        FyLog.infoRemote("setCoreConfig singlePort=" + Config2.enableSinglePort
                + ", annexb=" + Config2.enableAnnexb
                + ", ptime=" + Config2.ptime
                + ", bandWidth=" + Config2.upBandWidth);

        lc.enableAnnexb(Config2.enableAnnexb);

        FYSipManager.getInstance().setupPtime(Config2.ptime);
        FYSipManager.getInstance().setupBitrateLimit(Config2.upBandWidth);
    }
}
