/*
 * Maps an int flag to a boolean. Both methods return true only when the key is 1, and return false
 * for 0 and for any other value such as -1 or 2.
 */
package com.privoza.tlt.model.index;

public class ShowTagUtil {
    /** 显示 */
    private static final int SHOW_TAG = 0;
    /** 隐藏 */
    private static final int HIDE_TAG = 1;

    public static boolean hideTag(int key) {
        if (key == SHOW_TAG) {
            return false;
        }else if (key == HIDE_TAG) {
            return true;
        }else {
            return false;
        }

    }

    public static boolean showTag(int key) {
        if (key == SHOW_TAG) {
            return false;
        }else if (key == HIDE_TAG) {
            return true;
        }else {
            return false;
        }

    }
}
