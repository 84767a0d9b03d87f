package com.tencent.rtmp;

/**
 * Stand-in for LiteAV's TXLiveConstants: the player event codes, event bundle keys and render
 * modes the app uses. Error events are negative.
 */
public class TXLiveConstants {
    public static final int PLAY_EVT_RCV_FIRST_I_FRAME = 2003;
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    public static final int PLAY_EVT_PLAY_END = 2006;
    public static final int PLAY_EVT_PLAY_LOADING = 2007;
    public static final int PLAY_EVT_CHANGE_RESOLUTION = 2009;
    public static final int PLAY_EVT_VOD_PLAY_PREPARED = 2013;
    public static final int PLAY_EVT_VOD_LOADING_END = 2014;

    public static final int PLAY_ERR_NET_DISCONNECT = -2301;
    public static final int PLAY_ERR_FILE_NOT_FOUND = -2303;

    /** Bundle keys of PLAY_EVT_PLAY_PROGRESS, in milliseconds. */
    public static final String EVT_PLAY_PROGRESS_MS = "EVT_PLAY_PROGRESS_MS";
    public static final String EVT_PLAY_DURATION_MS = "EVT_PLAY_DURATION_MS";
    public static final String EVT_PLAYABLE_DURATION_MS = "EVT_PLAYABLE_DURATION_MS";
    /** Bundle keys of PLAY_EVT_CHANGE_RESOLUTION: width and height. */
    public static final String EVT_PARAM1 = "EVT_PARAM1";
    public static final String EVT_PARAM2 = "EVT_PARAM2";
    /** Bundle key of every event: a readable description. */
    public static final String EVT_DESCRIPTION = "EVT_MSG";
    /** Bundle keys of onNetStatus. */
    public static final String NET_STATUS_VIDEO_WIDTH = "VIDEO_WIDTH";
    public static final String NET_STATUS_VIDEO_HEIGHT = "VIDEO_HEIGHT";

    /** The video fills the view, cropped where the aspect ratios differ. */
    public static final int RENDER_MODE_FULL_FILL_SCREEN = 0;
    /** The whole video fits into the view, with bars where the aspect ratios differ. */
    public static final int RENDER_MODE_ADJUST_RESOLUTION = 1;
}
