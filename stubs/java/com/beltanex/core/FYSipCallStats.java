// Stand-in for the native SIP engine's per-stream call statistics (com.beltanex.core), written from the SDK's callers.
package com.beltanex.core;

/**
 * A snapshot of one call's audio stream, taken by {@link FYSipCall#getAudioStats()}.
 */
public class FYSipCallStats {
    private final float downloadBandwidth;
    private final float uploadBandwidth;
    private final float senderLossRate;
    private final float receiverLossRate;
    private final long sentBytes;
    private final long recvBytes;
    private final int jitterBufferSize;

    FYSipCallStats(float downloadBandwidth, float uploadBandwidth, float senderLossRate, float receiverLossRate,
                   long sentBytes, long recvBytes, int jitterBufferSize) {
        this.downloadBandwidth = downloadBandwidth;
        this.uploadBandwidth = uploadBandwidth;
        this.senderLossRate = senderLossRate;
        this.receiverLossRate = receiverLossRate;
        this.sentBytes = sentBytes;
        this.recvBytes = recvBytes;
        this.jitterBufferSize = jitterBufferSize;
    }

    /** kbit/s */
    public float getDownloadBandwidth() {
        return downloadBandwidth;
    }

    /** kbit/s */
    public float getUploadBandwidth() {
        return uploadBandwidth;
    }

    /** percent */
    public float getSenderLossRate() {
        return senderLossRate;
    }

    /** percent */
    public float getReceiverLossRate() {
        return receiverLossRate;
    }

    public long getSentBytes() {
        return sentBytes;
    }

    public long getRecvBytes() {
        return recvBytes;
    }

    /** milliseconds */
    public int getJitterBufferSize() {
        return jitterBufferSize;
    }
}
