/*
 * Shows toasts by level: error, and net_error through it, use the long duration, while success,
 * info and warning use the short one; all of them go through show.
 */
package com.privoza.tlt.utils;

import android.content.Context;
import android.widget.Toast;

import com.privoza.tlt.R;

/**
 * 提示信息
 */
public class ToastUtil {

    public static void success(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void info(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void warning(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void error(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * 网络异常
     */
    public static void net_error(Context context) {
        // context is dereferenced here before show's null check, so it must not be null.
        error(context, context.getString(R.string.net_error));
    }

    /**
     * 功能开发中
     */
    public static void normal_developing(Context context) {
        info(context, context.getString(R.string.developing));
    }

    private static void show(Context context, String msg, int duration) {
        // A null context or message shows nothing.
        if (context == null || msg == null) {
            return;
        }
        // Using the application context means the toast holds no reference to the calling
        // activity.
        Toast.makeText(context.getApplicationContext(), msg, duration).show();
    }
}
