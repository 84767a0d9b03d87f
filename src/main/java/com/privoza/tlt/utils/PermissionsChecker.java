/*
 * Checks runtime permissions through the application context, and reads an app-op for starting
 * activities from the background through reflection.
 */
package com.privoza.tlt.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.lib.utils.logger.MyLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PermissionsChecker {

    private final Context mContext;

    public PermissionsChecker(Context context) {
        // Keeps the application context, so the checker holds no Activity.
        this.mContext = context.getApplicationContext();
    }

    /**
     * 判断权限集合
     */
    public boolean lacksPermissions(String... permissions) {
        // Returns true at the first denied permission; with no arguments, it returns false.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否缺少权限
     */
    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
    }

    //检查后台管理弹出权限，再次之前使用systemalert权限，无法弹出home界面
    public static boolean hasBackgroundStartPermissionInMIUI(Context context) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            // The op constant and checkOpNoThrow are both looked up by reflection. If either is
            // missing or the call fails, the exception is logged and false is returned.
            Field op = AppOpsManager.class.getField("OP_BACKGROUND_START_ACTIVITY");
            op.setAccessible(true);
            int value = op.getInt(appOpsManager);
            Method checkOp = appOpsManager.getClass().getMethod("checkOpNoThrow", int.class, int.class, String.class);
            Object result = checkOp.invoke(appOpsManager, value, android.os.Process.myUid(), context.getPackageName());
            // Only MODE_ALLOWED counts as granted; any other mode, such as MODE_IGNORED, gives
            // false.
            return (int) result == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            MyLogger.e("hasBackgroundStartPermissionInMIUI", e.getMessage());
        }
        return false;
    }
}
