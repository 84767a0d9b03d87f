/*
 * Pairs a UserEvent with optional JSONObject data through BaseEventEntity; the one-argument
 * constructor passes no data.
 */
package com.privoza.tlt.event;

import com.alibaba.fastjson.JSONObject;
import com.lib.utils.events.BaseEventEntity;

public class UserEventMessage extends BaseEventEntity<UserEvent, JSONObject> {
    public UserEventMessage(UserEvent event){
        super(event);
    }
    public UserEventMessage(UserEvent event, JSONObject data){
        super(event, data);
    }
}
