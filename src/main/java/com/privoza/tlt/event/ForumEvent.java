/*
 * Kinds of forum events that ForumEventMessage carries as its event key.
 */
package com.privoza.tlt.event;

public enum ForumEvent {
    /**
     * 检查关注状态,通过eventmessage的data传递关注用户id参数
     */
    CHECK_FOLLOW,
    /**
     * 删除数据
     */
    DELETE,

    /**
     * 论坛发帖成功
     */
    RELEASE,

    /**
     * 关注话题成功
     */
    FOLLOW_TOPIC
}
