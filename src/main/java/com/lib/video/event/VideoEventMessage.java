/*
 * Pairs a VideoEvent key with an optional fastjson JSONObject payload; the one-argument
 * constructor leaves the data null.
 */
package com.lib.video.event;

import com.alibaba.fastjson.JSONObject;
import com.lib.utils.events.BaseEventEntity;

/**
 * VideoEvent 与其 JSON 数据
 */
public class VideoEventMessage extends BaseEventEntity<VideoEvent, JSONObject> {
    public VideoEventMessage(VideoEvent event) {
        super(event);
    }

    public VideoEventMessage(VideoEvent event, JSONObject data) {
        super(event, data);
    }
}
