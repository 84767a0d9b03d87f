package com.lib.video.model;

/**
 * 可在视频列表中播放的数据
 */
public interface IVideoSourceEntity {

    /**
     * 播放地址(网络地址或本地文件)
     */
    String getVideoPlayUrl();

    /**
     * 预加载播放器时用来标识视频的 id
     */
    String getVideoPlayId();
}
