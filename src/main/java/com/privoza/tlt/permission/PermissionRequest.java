/*
 * Asks the user for Android runtime permissions and reports the outcome to the PermissionCallback
 * given at construction. The Activity and context-only request overloads go through AndPermission,
 * which answers by invoking this object's methods annotated with request code 110. The
 * FragmentActivity and Fragment overloads go through PermissionX and answer in an inline callback.
 * Those PermissionX paths first call isGrant and call onSuccessful at once, with no dialog, when
 * everything is already granted.
 */
package com.privoza.tlt.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lib.utils.logger.MyLogger;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.privoza.tlt.R;
import com.privoza.tlt.utils.Config;
import com.yanzhenjie.alertdialog.AlertDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.Arrays;
import java.util.List;

public class PermissionRequest {

    /**
     * Used for the grant checks and for the context-only AndPermission request.
     */
    private Context mContext;
    /**
     * Receives every outcome; the PermissionX paths skip the whole request when it is null.
     */
    private PermissionCallback mCallback;
    /**
     * Parallel to getPermissionText: the label at index j describes the permission at index j, so
     * both arrays must keep the same length and order.
     */
    private String[] permissionGroup = new String[]{
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    private String[] getPermissionText = new String[]{"拨打电话", "读取通讯录", "拍照", "读取sd卡"};

    public PermissionRequest(Context mContext, PermissionCallback mCallback) {
        this.mContext = mContext;
        this.mCallback = mCallback;
    }

    public static final PermissionRequest create(Context context, PermissionCallback callback) {
        return new PermissionRequest(context, callback);
    }

    /**
     * The rationale message is built once, up front, so it lists only the permissions that were
     * not granted at call time.
     */
    public void request(final String[] permissions, final Activity activity) {
        final String result = getPermiName(permissions);
        Log.i("权限申请", "" + permissions.toString());
        // callback(this) with code 110 routes the result to yes or no, whose annotations carry the
        // same code.
        AndPermission.with(activity)
                .requestCode(110)
                .permission(permissions)
                .callback(this)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(final int requestCode, final Rationale rationale) {
                        // The positive button resumes the pending request and the negative one
                        // cancels it.
                        AlertDialog.newBuilder(activity)
                                .setTitle("权限提醒")
                                .setMessage(result)
                                .setPositiveButton("授权",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                rationale.resume();
                                            }
                                        }
                                )
                                .setNegativeButton("取消",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                rationale.cancel();
                                            }
                                        }
                                ).show();
                    }
                }).start();
    }

    public void requestInFragment(final String[] permissions, final Fragment fragment) {
        // A null fragment ends the call before any string lookup; the explain and settings dialogs
        // both get the same default text.
        if (fragment == null) return;
        requestInFragment(permissions, fragment, fragment.getString(R.string.allow_permission_for_use_tlt), fragment.getString(R.string.allow_permission_for_use_tlt));

    }

    /**
     * Returns without requesting when the fragment or mCallback is null; the grant check uses
     * mContext rather than the fragment.
     */
    public void requestInFragment(final String[] permissions, final Fragment fragment, final String explainText, final String forwardScope) {
        if (fragment == null) return;
        MyLogger.i("Fragment 权限申请", "" + permissions.toString());
        if (mCallback == null) {
            return;
        }

        if (isGrant(mContext, permissions)) {
            mCallback.onSuccessful();
        } else {
            PermissionX.init(fragment)
                    .permissions(permissions)
                    .explainReasonBeforeRequest()
                    .onExplainRequestReason(new ExplainReasonCallback() {
                        @Override
                        public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList) {
                            // The dialog's confirm button is labelled with the go_to_setting
                            // string and its dismiss button with the cancel string.
                            scope.showRequestReasonDialog(deniedList, explainText, fragment.getString(R.string.go_to_setting), fragment.getString(R.string.cancel));
                        }
                    })
                    .onForwardToSettings(new ForwardToSettingsCallback() {
                        @Override
                        public void onForwardToSettings(@NonNull ForwardScope scope, @NonNull List<String> deniedList) {
                            // forwardScope is the message shown for the denied permissions that
                            // PermissionX sends to this settings dialog.
                            scope.showForwardToSettingsDialog(deniedList, forwardScope, fragment.getString(R.string.go_to_setting), fragment.getString(R.string.cancel));

                        }
                    }).request(new RequestCallback() {
                        @Override
                        public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                            // Only a full grant counts as success; otherwise the denied list goes
                            // to onFailure.
                            if (allGranted) {
                                mCallback.onSuccessful();
                            } else {
                                mCallback.onFailure(deniedList);
                            }
                        }
                    });
        }
    }

    /**
     * Java picks this overload over the Activity one whenever the argument's static type is
     * FragmentActivity, so those callers get the PermissionX flow.
     */
    public void request(final String[] permissions, final FragmentActivity activity) {
        request(permissions, activity, activity.getString(R.string.allow_permission_for_use_tlt), activity.getString(R.string.allow_permission_for_use_tlt));
    }

    /**
     * Same flow as requestInFragment, with the activity supplying the dialog strings.
     */
    public void request(final String[] permissions, final FragmentActivity activity, final String explainText, final String forwardScope) {

        MyLogger.i("权限申请", "" + permissions.toString());
        if (mCallback == null) {
            return;
        }

        if (isGrant(mContext, permissions)) {
            mCallback.onSuccessful();
        } else {
            PermissionX.init(activity)
                    .permissions(permissions)
                    .explainReasonBeforeRequest()
                    .onExplainRequestReason(new ExplainReasonCallback() {
                        @Override
                        public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList) {
                            scope.showRequestReasonDialog(deniedList, explainText, activity.getString(R.string.go_to_setting), activity.getString(R.string.cancel));
                        }
                    })
                    .onForwardToSettings(new ForwardToSettingsCallback() {
                        @Override
                        public void onForwardToSettings(@NonNull ForwardScope scope, @NonNull List<String> deniedList) {
                            scope.showForwardToSettingsDialog(deniedList, forwardScope, activity.getString(R.string.go_to_setting), activity.getString(R.string.cancel));

                        }
                    }).request(new RequestCallback() {
                        @Override
                        public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                            if (allGranted) {
                                mCallback.onSuccessful();
                            } else {
                                mCallback.onFailure(deniedList);
                            }
                        }
                    });
        }


    }


    /**
     * Stops at the first permission that is not granted; an empty array yields true, so such a
     * request succeeds at once.
     */
    public static boolean isGrant(Context context, String permissions[]) {
        for (int i = 0; i < permissions.length; i++) {
            if (!PermissionX.isGranted(context, permissions[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * isNotificationGrant does not check this permission string; it asks PermissionX whether
     * notifications are enabled.
     */
    public static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";

    public static boolean isNotificationGrant(Context context) {
        return PermissionX.areNotificationsEnabled(context);
    }

    /**
     * AndPermission request started from mContext with no rationale dialog; the result still
     * arrives through yes or no.
     */
    public void request(final String[] permissions) {
        AndPermission.with(mContext)
                .requestCode(110)
                .permission(permissions)
                .callback(this)
                .start();
    }

    /**
     * 加上@PermissionYes注解,并且确保和调用处的requestCode一致~
     */
    @PermissionYes(110)
    public void yes(List<String> permissions) {
        //权限申请成功回调
        mCallback.onSuccessful();
    }

    /**
     * 加上@PermissionNo注解,并且确保和调用处的requestCode一致~
     */
    @PermissionNo(110)
    public void no(List<String> permissions) {
        //权限申请失败回调
        mCallback.onFailure(permissions);
    }

    /**
     * A permission gets its label when it is denied and appears anywhere in permissionGroup.
     * For example, {CALL_PHONE, CAMERA}, both denied, gives
     * "由于您未允许:拨打电话,拍照,等权限,可能导致这部分功能无法使用".
     */
    private String getPermiName(String permissions[]) {
        // The prefix is always written, so with nothing to list the text is just the prefix
        // followed by the suffix.
        StringBuffer stringBuffer = new StringBuffer("由于您未允许:");
        for (int i = 0; i < permissions.length; i++) {
            // A permission outside permissionGroup gets index -1 and is left out of the text.
            int j = Arrays.asList(permissionGroup).indexOf(permissions[i]);
            if (j >= 0 && !PermissionX.isGranted(mContext, permissions[i])) {
                stringBuffer.append(getPermissionText[j] + ",");
            }
        }
        stringBuffer.append("等权限,可能导致这部分功能无法使用");
        return stringBuffer.toString();
    }

    /**
     * 申请成功或失败的回调
     */
    public interface PermissionCallback {

        /**
         * Called when every requested permission is granted, including at once when isGrant
         * already holds on the PermissionX paths.
         */
        void onSuccessful();

        /**
         * Receives the denied permissions as reported by whichever library ran the request.
         */
        void onFailure(List<String> permissions);
    }

    public static String[] getExternalImage() {
        // Android 13 is API level 33; from that level the TIRAMISU set replaces
        // TAKE_FILE_PERMISSIONS.
        int version = Build.VERSION.SDK_INT;
        String permissionStrings[] = Config.TAKE_FILE_PERMISSIONS;
        if (version >= 33) {
            permissionStrings = Config.TAKE_IMAGE_PERMISSIONS_TIRAMISU;
        }
        return permissionStrings;
    }
}
