/*
 * Keeps the current call mode as one process-wide integer in an AtomicInteger, so any thread can
 * switch or test it without locking. Each setter logs the change and overwrites the value,
 * whatever it was before. The is-methods and getStateName only read it.
 */
package com.beltanex.sdk.call;

import com.beltanex.sdk.FyLog;

import java.util.concurrent.atomic.AtomicInteger;

public class CallType {

    /**
     * Codes are 0 idle, -1 channel, 1 peer, 2 PSTN and 3 incoming. Starting at 0 means the class
     * reports idle until a setter runs.
     */
    private static AtomicInteger callState = new AtomicInteger(0);

    /**
     * 当前通话状态：空闲
     */
    public static void setIdle() {
        FyLog.debug("--------------------->>> CallType changeToIdle");
        callState.getAndSet(0);
    }

    /**
     * 当前通话状态：频道
     */
    public static void setChannel() {
        FyLog.debug("--------------------->>> CallType changeToChannel");
        callState.getAndSet(-1);
    }

    /**
     * 当前通话状态：点对点通话
     */
    public static void setPeer() {
        FyLog.debug("--------------------->>> CallType changeToPeer");
        callState.getAndSet(1);
    }

    /**
     * 当前通话状态：PSTN 通话
     */
    public static void setPstn() {
        FyLog.debug("--------------------->>> CallType changeToPstn");
        callState.getAndSet(2);
    }

    /**
     * 当前通话状态：收到呼叫
     */
    public static void setIncoming() {
        FyLog.debug("--------------------->>> CallType changeToIncoming");
        callState.getAndSet(3);
    }

    public static boolean isIdle() {
        return callState.get() == 0;
    }

    public static boolean isChannel() {
        return callState.get() == -1;
    }

    public static boolean isPeer() {
        return callState.get() == 1;
    }

    public static boolean isPstn() {
        return callState.get() == 2;
    }

    public static String getStateName() {
        switch (callState.get()) {
            case -1:
                return "channel";
            case 0:
                return "idle";
            case 1:
                return "peer";
            case 2:
                return "pstn";
            case 3:
                return "incoming";
            // Reached only for values outside -1 to 3, and none of the setters store such a value.
            default:
                return "unknown";
        }
    }
}
