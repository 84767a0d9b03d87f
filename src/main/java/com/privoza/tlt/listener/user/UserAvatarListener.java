/*
 * Generic callback that receives the item of type T whose avatar was clicked.
 */
package com.privoza.tlt.listener.user;

public interface UserAvatarListener<T> {
    /**
     * 点击用户头像
     */
    void clickUserAvatar(T circle);
}
