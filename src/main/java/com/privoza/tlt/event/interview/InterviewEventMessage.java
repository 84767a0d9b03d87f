/*
 * Carries an interview event as a plain String key, with InterviewIntentParams as the payload
 * through BaseEventEntity. The nested InterviewEvent annotation lists REMOVE_USER and INVITE_USER
 * as the allowed keys for lint checking.
 */
package com.privoza.tlt.event.interview;

import androidx.annotation.StringDef;

import com.lib.utils.events.BaseEventEntity;
import com.privoza.tlt.trct.entity.interview.InterviewIntentParams;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class InterviewEventMessage extends BaseEventEntity<String, InterviewIntentParams> {
    /**
     * 移除人员
     */
    public static final String REMOVE_USER = "remove_user";
    /**
     * 邀请人员
     */
    public static final String INVITE_USER = "invite_user";

    @InterviewEvent
    public InterviewEventMessage(String event, InterviewIntentParams data){
        super(event, data);
    }

    /**
     * With source retention, the check exists only for lint, so any string can still be passed at
     * run time.
     */
    @StringDef({REMOVE_USER, INVITE_USER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface InterviewEvent {
    }
}
