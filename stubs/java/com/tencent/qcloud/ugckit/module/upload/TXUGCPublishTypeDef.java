package com.tencent.qcloud.ugckit.module.upload;

/**
 * Stand-in for UGCKit's TXUGCPublishTypeDef: the upload parameters, result and listener.
 */
public class TXUGCPublishTypeDef {
    public static final int PUBLISH_RESULT_OK = 0;
    /** A file is missing or unreadable. */
    public static final int PUBLISH_RESULT_FILE_NOT_EXIST = 1008;
    /** No upload URL is set. */
    public static final int PUBLISH_RESULT_NO_UPLOAD_URL = 1011;
    /** The connection failed or the server answered with an error (descMsg says which). */
    public static final int PUBLISH_RESULT_UPLOAD_FAILED = 1015;
    /** The upload was cancelled. */
    public static final int PUBLISH_RESULT_CANCELED = 1017;

    public static class TXPublishParam {
        public String signature;
        public String videoPath;
        public String coverPath;
    }

    public static class TXPublishResult {
        public int retCode;
        public String descMsg;
        public String videoId;
        public String videoURL;
        public String coverURL;
    }

    public interface ITXVideoPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(TXPublishResult result);
    }
}
