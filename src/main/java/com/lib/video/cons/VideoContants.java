/*
 * Constant keys and one request code shared across the video library, so code that writes a value
 * and code that reads it use the same names.
 */
package com.lib.video.cons;

public class VideoContants {
    public static final String CACHE_RECORD_VIDEO_FRAME_KEY = "cache_record_video_frame_key";
    /** Activity result */
    public final static int RESULT_KEY_CROP_ACTION = 2001;

    public final static String RESULT_KEY_FILE_PATH = "file_path";
    public final static String RESULT_KEY_CROP_PATH = "crop_path";

    public final static String RESULT_KEY_DURATION = "duration";

    public static final String CHOOSE_GALLERY = "CHOOSE_GALLERY";
}
