/*
 * Sets the launcher icon's badge count through ShortcutBadger on launchers it reports as
 * supported. A count of zero removes the badge instead.
 */
package com.privoza.tlt.utils;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BadgeUtils {

    public static void updateBadge(final Context context, final int count) {
        if (ShortcutBadger.isBadgeCounterSupported(context)) {
            if (count == 0) {
                ShortcutBadger.removeCount(context);
            } else {
                ShortcutBadger.applyCount(context, count);
            }
        }
    }
}
