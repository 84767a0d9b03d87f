package com.beltanex.sdk;

/**
 * Options of a dial or join: the longest the call may last (seconds, 0 = the service's limit),
 * whether the service records it, and free data handed to the service with the call.
 */
public class FYOptionData {
    public int maxDuration;
    public boolean isRecord;
    public String data;

    public FYOptionData() {
    }

    @Override
    public String toString() {
        return "FYOptionData[maxDuration=" + maxDuration + ", isRecord=" + isRecord + ", data=" + data + "]";
    }
}
