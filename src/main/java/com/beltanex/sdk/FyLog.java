/*
 * Static logging helpers that write to Android logcat under the tag "fylib". The local helpers go
 * through writeLog, which drops levels below DEBUG and prefixes each line with the caller's file
 * and line, taken from the current stack. The *Remote variants do the same and then pass the
 * unprefixed message to the LogWriter sink when LogWriter.get() returns one. info alone writes
 * straight to logcat without the prefix.
 */
package com.beltanex.sdk;

import android.util.Log;

import com.beltanex.sdk.call.LogWriter;

public class FyLog {

    public static void info(String message){
        // Unlike infoLocal, this skips writeLog, so the line carries no caller file and line.
        android.util.Log.i("fylib", message);
    }

    public static void error(String message) {
        writeLog(Log.ERROR, message, null);
    }

    public static void warn(String message){
        writeLog(Log.WARN, message, null);
    }

    public static void warnWithCause(String message, Throwable e){
        writeLog(Log.WARN, message, e);
    }

    public static void infoLocal(String message){
        writeLog(Log.INFO, message, null);
    }

    public static void debug(String message){
        writeLog(Log.DEBUG, message, null);
    }

    public static void debugWithCause(String message, Throwable e) {
        writeLog(Log.DEBUG, message, e);
    }

    private static void writeLog(int level, String message, Throwable e) {
        // Only VERBOSE, which is below DEBUG, is dropped here; FYRtcEngine.setLogFilter configures
        // LogWriter and does not affect this check.
        if(level < Log.DEBUG){
            return;
        }

        StringBuilder sbuffer = new StringBuilder();
        sbuffer.append("[");
        StackTraceElement[] elms = Thread.currentThread().getStackTrace();
        // Takes the fifth stack frame; when writeLog is reached through exactly one helper in this
        // class, that frame is the helper's caller, so adding another wrapper layer would shift
        // the reported file and line.
        StackTraceElement elm = elms[4];
        sbuffer.append(elm.getFileName());
        sbuffer.append(":");
        sbuffer.append(elm.getLineNumber());
        sbuffer.append("] ");
        sbuffer.append(message);
        if(e != null){
            sbuffer.append('\n');
            sbuffer.append(android.util.Log.getStackTraceString(e));
        }
        // ASSERT and any level not listed build the string but write nothing to logcat.
        switch(level){
            case Log.DEBUG:
                android.util.Log.d("fylib", sbuffer.toString());
                break;
            case Log.INFO:
                android.util.Log.i("fylib", sbuffer.toString());
                break;
            case Log.WARN:
                android.util.Log.w("fylib", sbuffer.toString());
                break;
            case Log.ERROR:
                android.util.Log.e("fylib", sbuffer.toString());
                break;
            default:
                break;
        }

    }

    private static boolean hasRemoteSink(){
        return LogWriter.get()!=null;
    }

    /**
     * The sink gets the raw message without the file:line prefix that writeLog adds.
     */
    public static void logRemote(int level, String message){
        writeLog(level, message, null);
        if(hasRemoteSink()){
            LogWriter.get().log(level, message, null);
        }
    }

    public static void infoRemote(String message){
        writeLog(Log.INFO, message, null);

        if(hasRemoteSink()){
            LogWriter.get().log(Log.INFO, message, null);
        }
    }

    public static void warnRemote(String message){
        writeLog(Log.WARN, message, null);

        if(hasRemoteSink()){
            LogWriter.get().log(Log.WARN, message, null);
        }
    }

    public static void errorRemote(String message){
        writeLog(Log.ERROR, message, null);

        if(hasRemoteSink()){
            LogWriter.get().log(Log.ERROR, message, null);
        }
    }

    public static void errorWithCauseRemote(String message, Throwable e){
        writeLog(Log.ERROR, message, e);

        if(hasRemoteSink()){
            LogWriter.get().log(Log.ERROR, message, e);
        }
    }

}
