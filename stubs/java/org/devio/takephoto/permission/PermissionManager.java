// Stand-in for TakePhoto (org.devio.takephoto): the runtime permissions a TakePhoto call needs. A
// capture needs CAMERA when the app declares it (then the system refuses the capture intent without it).
package org.devio.takephoto.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;

import java.lang.reflect.Method;
import java.util.Arrays;

public class PermissionManager {
    public static final int TAKE_PHOTO_PERMISSION_REQUEST_CODE = 0x7A10;

    public enum TPermissionType {
        GRANTED, DENIED, WAIT, NOT_NEED
    }

    /** GRANTED/NOT_NEED: go on; WAIT: the permissions were asked for, the result comes to the activity. */
    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        // TakePhoto also checks the storage permission, both for captures and for picks. This stub
        // checks only CAMERA, only for methods whose name contains "Capture", and only when the
        // manifest declares that permission.
        if (method == null || !method.getName().contains("Capture")) {
            return TPermissionType.NOT_NEED;
        }
        Activity activity = contextWrap.getActivity();
        if (!declares(activity, Manifest.permission.CAMERA)
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return TPermissionType.GRANTED;
        }
        String[] permissions = {Manifest.permission.CAMERA};
        if (contextWrap.getFragment() != null) {
            contextWrap.getFragment().requestPermissions(permissions, TAKE_PHOTO_PERMISSION_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, TAKE_PHOTO_PERMISSION_REQUEST_CODE);
        }
        return TPermissionType.WAIT;
    }

    private static boolean declares(Activity activity, String permission) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions != null && Arrays.asList(info.requestedPermissions).contains(permission);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != TAKE_PHOTO_PERMISSION_REQUEST_CODE) {
            return TPermissionType.NOT_NEED;
        }
        if (grantResults == null || grantResults.length == 0) {
            return TPermissionType.DENIED;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return TPermissionType.DENIED;
            }
        }
        return TPermissionType.GRANTED;
    }

    /** Runs the held call once granted; tells the listener when denied. */
    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam,
                                               TakePhoto.TakeResultListener listener) {
        if (type == TPermissionType.GRANTED) {
            if (invokeParam != null) {
                invokeParam.invoke();
            }
        } else if (type == TPermissionType.DENIED) {
            listener.takeFail(TResult.of((org.devio.takephoto.model.TImage) null), "Camera permission denied");
        }
    }

    private PermissionManager() {
    }
}
