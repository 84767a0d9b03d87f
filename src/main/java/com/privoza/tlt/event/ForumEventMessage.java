/*
 * Pairs a ForumEvent with optional JSONObject data through BaseEventEntity; the one-argument
 * constructor passes no data.
 */
package com.privoza.tlt.event;

import com.alibaba.fastjson.JSONObject;
import com.lib.utils.events.BaseEventEntity;

public class ForumEventMessage extends BaseEventEntity<ForumEvent, JSONObject> {
    public ForumEventMessage(ForumEvent event){
        super(event);
    }
    public ForumEventMessage(ForumEvent event, JSONObject data){
        super(event, data);
    }
}
