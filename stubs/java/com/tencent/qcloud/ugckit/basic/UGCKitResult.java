package com.tencent.qcloud.ugckit.basic;

/**
 * Stand-in for UGCKit's UGCKitResult: the outcome of a recording (errorCode 0 = success).
 */
public class UGCKitResult {
    public int errorCode;
    public String descMsg;
    public String outputPath;
}
