/*
 * Subclasses supply only getVideoId; getVideoPlayId returns it unchanged, so the two ids always
 * agree.
 */
package com.lib.video.model;

import java.io.Serializable;

/**
 * 视频列表数据的基类: 播放与预加载都以 getVideoId() 标识视频
 */
public abstract class BaseVideoSourceEntity implements IVideoSourceEntity, Serializable {

    public abstract String getVideoId();

    @Override
    public String getVideoPlayId() {
        return getVideoId();
    }
}
