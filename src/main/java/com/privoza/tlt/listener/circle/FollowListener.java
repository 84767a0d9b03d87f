/*
 * Generic callback that receives one item of type T for a follow check.
 */
package com.privoza.tlt.listener.circle;

public interface FollowListener<T> {
    /**
     * 判断是否为关注的人，如果不是则执行关注逻辑
     */
    void checkFollow(T circle);
}
