package com.lib.video.event;

/**
 * 视频模块发出的事件
 */
public enum VideoEvent {
    /**
     * 视频已选好(录制/选择并编辑完成), 数据: key_video_editer_path, coverpath, duration
     */
    SELECT_VIDEO_SUCCESS
}
