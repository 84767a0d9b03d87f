/*
 * Entry point of the SDK: static methods manage one shared engine and the log setup, and abstract
 * methods declare the call and channel operations that the engine instance provides. create must
 * run on the main thread, checks the listed permissions, then either builds the engine or
 * re-initializes the existing one with new user, session and handler. destroy, also main-thread
 * only, tears the engine down and clears the reference, so the next create builds a fresh one.
 */
package com.beltanex.sdk;

import android.Manifest;
import android.content.Context;
import android.net.Uri;

import com.beltanex.sdk.call.LogWriter;
import com.beltanex.sdk.call.NetworkUtils2;
import com.beltanex.sdk.call.RtcEngineImpl;

import java.io.File;

public abstract class FYRtcEngine{
    /**
     * create passes this list to NetworkUtils2.checkPermissions before it builds or reuses the
     * engine.
     */
    public static final String[] PERMISSIONS = new String[]{
                Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * The single engine instance; create and destroy are both static synchronized, so they hold
     * the class lock while reading or replacing it.
     */
    private static RtcEngineImpl sInstance = null;
    /**
     * Checks run in order: null context, main thread, permissions; only then is the engine built
     * or re-initialized, and the same object is returned on every call until destroy.
     */
    public static synchronized FYRtcEngine create(Context context, String userid, String session, FYRtcEventHandler handler) {
        if (context == null) {
            throw new IllegalArgumentException("Context can not be null.");
        }

        if(!NetworkUtils2.isMainThread())
            throw new RuntimeException("FYRtcEngine should create by main thread.");

        NetworkUtils2.checkPermissions(context, FYRtcEngine.PERMISSIONS);

        if (sInstance == null) {
            sInstance = new RtcEngineImpl(context, userid, session, handler);
        } else {
            // On reuse the context argument is ignored, since only the first construction takes
            // it, and every earlier reference now sees the new user, session and handler.
            sInstance.init(userid, session, handler);
        }

        return sInstance;
    }

    public static synchronized void destroy() {
        if(!NetworkUtils2.isMainThread())
            throw new RuntimeException("FYRtcEngine should destroy by main thread.");

        // Calling destroy with no engine does nothing; clearing the field after doDestroy makes
        // the next create construct a new RtcEngineImpl.
        if (sInstance != null) {
            sInstance.doDestroy();
            sInstance = null;
            System.gc();
        }
    }

    /**
     * Creates the file when it is missing and then hands the path to LogWriter; any exception,
     * such as a missing parent directory, is logged and skips setLogFilePath, while a false result
     * from createNewFile still sets the path.
     */
    public static void setLogFile(String filename) {
        FyLog.infoRemote("invoke setLogFile(), filePath="+filename);
        try {
            File outputLog = new File(filename);
            if(!outputLog.exists()){
                boolean res = outputLog.createNewFile();
                FyLog.debug("setLogFile(), createNewFile result:" + res);
            }
            LogWriter.setLogFilePath(filename);
        } catch (Exception e) {
            FyLog.errorRemote("FYRtcEngine, setLogFile, create log file failed:" + e.getMessage());
        }
    }

    /**
     * level:
     *  VERBOSE = 2;
     *  DEBUG = 3;
     *  INFO = 4;
     *  WARN = 5;
     *  ERROR = 6;
     *  ASSERT = 7;
     */
    public static void setLogFilter(int level) {
        FyLog.infoRemote("invoke setLogFilter(), level="+level);
        LogWriter.setLogLevel(level);
    }

    public static String getVersion() {
        // Fixed string, not read from build data.
        return "3.1.0";
    }

    /**
     * The object returned by create is an RtcEngineImpl, which supplies these operations.
     */
    public abstract void startMonitor(String callid, String channelgroupid);

    public abstract void stopMonitor();

    public abstract void muteAllAudio(String callid, boolean mute);

    public abstract void muteAudio(String callid, String userid, boolean mute);

    public abstract void muteOtherAudio(String callid, String userid, boolean mute);

    public abstract void removeChannelMember(String callid, String userid);

    public abstract void destroyChannel(String callid);

    public abstract void dialPeer(String userid, String nickname, FYOptionData option);

    public abstract void dialPstn(String userid, String phonenumber, String nickname, FYOptionData option);

    public abstract void calleePrepare(String callid);

    public abstract void dialBack(String oldCallid, String localPhoneNumber, String remotePhoneNumber, String nickname, FYOptionData option);

    public abstract void joinChannel(String callid, String roomid, FYOptionData option);

    public abstract void answerCall();

    public abstract void endCall();

    public abstract void sendDtmf(char dtmf);

    public abstract void muteLocalAudio(boolean mute);

    public abstract void leaveChannel();

    public abstract void enableSpeaker(boolean pEnableSpeaker);

    public abstract void enableVibrator(boolean enable);

    public abstract boolean isVibratorEnabled();

    public abstract String getRing();

    public abstract void setRing(Uri ringUri);


}
