/*
 * Writes SDK log lines to files from a background thread. log() formats a line on the caller's
 * thread and posts it to this Handler, whose looper runs on its own HandlerThread. handleMessage
 * appends every line to a per-device, per-day SDK file, and to a user-chosen file only when the
 * priority reaches the threshold. Either file is emptied once it grows past 2 MB. destroy() stops
 * the thread and resets the shared settings.
 */
package com.beltanex.sdk.call;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.beltanex.sdk.FYRtcEngine;
import com.beltanex.sdk.FyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;

public class LogWriter extends Handler {

    private static LogWriter instance;
    /**
     * Held weakly so the writer does not keep the Context alive. Once the Context is collected,
     * openSdkLogFile returns null and only the user file can still be written.
     */
    private WeakReference<Context> contextRef;

    private static volatile String logFilePath;
    /**
     * Volatile, so a value set from any thread is seen by the writer thread.
     */
    private static volatile int logLevelThreshold = 3;

    /**
     * The first call starts a thread named LogWriter and binds this handler to its looper. Later
     * calls return that instance and ignore their context.
     */
    public static LogWriter getOrCreate(Context context) {
        if (null == instance) {
            HandlerThread thread = new HandlerThread("LogWriter");
            thread.start();
            instance = new LogWriter(thread.getLooper(), context);
        }
        return instance;
    }

    /**
     * Looper.quit() ends the loop without handling queued messages, so lines that were posted but
     * not yet written are dropped. The finally block runs even if quitting fails; it clears the
     * user path and raises the threshold to 6.
     */
    void destroy() {
        try {
            if (contextRef != null) {
                contextRef.clear();
                contextRef = null;
            }
            if (null != instance) {
                instance = null;
            }

            getLooper().quit();
        } catch (Exception e) {
            FyLog.errorRemote("LogWriter, doDestroy() error:" + e.getMessage());
        } finally {
            logFilePath = null;
            logLevelThreshold = 6;
        }
    }

    public static LogWriter get() {
        if (instance == null) {
            FyLog.warn("LogWriter instance() must be called after create().");
        }
        return instance;
    }

    private LogWriter(Looper looper, Context context) {
        super(looper);
        contextRef = new WeakReference<Context>(context);
    }

    public static void setLogFilePath(String logFilePath) {
        LogWriter.logFilePath = logFilePath;
    }

    public static void setLogLevel(int logLevel) {
        LogWriter.logLevelThreshold = logLevel;
    }

    public synchronized void log(int priority, String msg, Throwable tr){

        // The line and its timestamp are built here, so the line records when log() was called
        // rather than when the writer thread gets to it.
        String logLine = buildLine(priority, msg, tr);

        Message handlerMsg = this.obtainMessage(1);
        handlerMsg.arg1 = priority;
        handlerMsg.obj = logLine;
        handlerMsg.sendToTarget();
    }

    @Override
    public void handleMessage(Message handlerMsg) {
        int type = handlerMsg.what;
        if(1 == type) {
            int priority = handlerMsg.arg1;
            String logLine = (String)handlerMsg.obj;

            try {
                File logFile = openSdkLogFile();
                if(null != logFile && logFile.exists()){
                    appendLine(logFile, logLine);
                }
            } catch (Exception e) {
                FyLog.warn("write sdk log error:" + e.getMessage());
            }

            try {
                // With the default threshold of 3, a priority-2 line returns here and reaches only
                // the SDK file, while a priority-5 line goes to both files.
                if(priority < logLevelThreshold){
                    return;
                }

                File logFile = openUserLogFile();
                if(null != logFile && logFile.exists()){
                    appendLine(logFile, logLine);
                }
            } catch (Exception e) {
                FyLog.warn("write user log error:" + e.getMessage());
            }
        }
    }

    private File openSdkLogFile() throws Exception {
        final Context context = contextRef.get();
        if(null == context) return null;
        final File logDir = NetworkUtils2.getLogDir(context);
        if(null == logDir) return null;

        StringBuilder sb = new StringBuilder();
        // The name is deviceId_yyyyMMdd_android.log, so a new file starts on each day that
        // formatTime reports.
        sb.append(DeviceId.getDeviceId(context));
        sb.append("_");
        sb.append(NetworkUtils2.formatTime("yyyyMMdd"));
        sb.append("_android.log");

        File file = new File(logDir, sb.toString());
        if(!file.exists()) {
            boolean success = file.createNewFile();
            if (!success) {
                return null;
            }
        }else if (file.length() > 2097152) {
            // 超过 2MB 时清空文件
            FileWriter writer = new FileWriter(file);
            // Constructing a FileWriter without append already truncates the file, and the current
            // line is then appended to the empty file. For example, a file of 2,100,000 bytes
            // exceeds 2,097,152 and is emptied first.
            writer.write("");
            writer.close();
        }
        return file;
    }

    private static File openUserLogFile() throws Exception {
        // A null or empty path turns the user log off.
        if(TextUtils.isEmpty(logFilePath)){
            return null;
        }
        File file = new File(logFilePath);
        if(!file.exists()) {
            boolean success = file.createNewFile();
            if (!success) {
                return null;
            }
        }else if (file.length() > 2097152) {
            FileWriter writer = new FileWriter(file);
            writer.write("");
            writer.close();
        }
        return file;
    }

    /**
     * Opens the file in append mode for each line and closes both streams in finally. Write errors
     * are only logged.
     */
    private void appendLine(File file, String logLine){
        FileOutputStream fos = null;
        PrintWriter pw = null;
        try {
            fos = new FileOutputStream(file, true);
            pw = new PrintWriter(fos);
            pw.println(logLine);
            pw.flush();
            fos.flush();
        } catch (Exception e) {
            FyLog.warn("writeLogToFile error:" + e.getMessage());
        } finally {
            try {
                if (pw != null) {
                    pw.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                FyLog.warn("writeLogToFile close writer error:" + e.getMessage());
            }
        }
    }

    private String buildLine(int level, String msg, Throwable tr){
        final StringBuilder line = new StringBuilder();

        line.append(NetworkUtils2.getCurrentTimeString());
        line.append("|").append(Config2.appId);
        line.append("|").append(levelName(level));
        line.append("|").append(FYRtcEngine.getVersion());
        line.append("|android|").append(Build.VERSION.SDK_INT);
        line.append("|").append(Build.MANUFACTURER).append(" ").append(Build.MODEL);
        line.append("|").append(NetworkUtils2.getNetworkTypeName(contextRef.get()));

        line.append("|").append(msg);
        if(null != tr) {
            line.append("\n").append(Log.getStackTraceString(tr));
        }
        return line.toString();
    }

    /**
     * Only ERROR and WARN get their own labels; every other priority, DEBUG included, is labelled
     * Info.
     */
    private String levelName(int level) {
        switch (level){
            case Log.ERROR:
                return "Error";
            case Log.WARN:
                return "Warn";
            default:
                return "Info";
        }
    }
}
