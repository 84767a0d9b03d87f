/*
 * User-related event kinds; BIND_THIRD_PLAT_FORM is the only value.
 */
package com.privoza.tlt.event;

public enum UserEvent {
    /**
     * 绑定第三方平台消息Event
     */
    BIND_THIRD_PLAT_FORM
}
