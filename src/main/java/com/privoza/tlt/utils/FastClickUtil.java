/*
 * Throttles clicks across the whole app with one shared timestamp; the method is synchronized so
 * concurrent callers see a consistent lastClickTime.
 */
package com.privoza.tlt.utils;

/**
 * 防止重复点击
 */
public class FastClickUtil {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * 距上次点击不到 1 秒时返回 true
     */
    public static synchronized boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        boolean fast = curClickTime - lastClickTime < MIN_CLICK_DELAY_TIME;
        // Only accepted clicks move the timestamp, so the window counts from the last accepted
        // click: after one accepted at 0ms, a click at 600ms is fast and one at 1100ms is
        // accepted.
        if (!fast) {
            lastClickTime = curClickTime;
        }
        return fast;
    }
}
