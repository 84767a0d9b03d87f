/*
 * Holds one shared string constant, "JMessageExtra", for the push package.
 */
package com.privoza.tlt.push;

public class PushUtils {
    public static final String TAG_EXTRA_MESSAGE = "JMessageExtra";
}
