/*
 * Returns the object unchanged when it is non-null; otherwise it throws NullPointerException
 * carrying the caller's message.
 */
package com.ralrotra.lib_image_loader.utils;

public class CheckUtils {

    /**
     * 为 null 时抛出 NullPointerException(message)
     */
    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}
