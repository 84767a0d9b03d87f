/*
 * Places outgoing calls. createCall checks the context, the callee number and the district, then
 * the login state and the three runtime permissions, requesting them when any is missing.
 * submitCall then posts a signed request carrying the access-token header to the call-creation
 * endpoint. A reply with no call time left opens a recharge dialog; any other reply starts
 * InCallActivity with the call details. Callers chain create(context) with setActivity or
 * setFragment before createCall, because the host chosen at that point decides whether the in-call
 * screen reports back under END_CALL.
 */
package com.privoza.tlt.beltanex;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Binder;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.privoza.tlt.AppManager.AppFlag;
import com.privoza.tlt.MyApplication;
import com.privoza.tlt.R;
import com.privoza.tlt.beltanex.model.VoipCallModel;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.permission.PermissionRequest;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.ui.activity.login.ChooseArea;
import com.privoza.tlt.ui.activity.login.QuickLoginActivity;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.DialogUtil;
import com.privoza.tlt.utils.JumpUtils;
import com.privoza.tlt.utils.MobileUtils;
import com.privoza.tlt.utils.ToastUtil;
import com.privoza.tlt.utils.sign.SignUtils;
import com.privoza.tlt.utils.storge.PreferenceUtil;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallCenter {
    /**
     * Public value callers may pass as biz; submitCall adds the biz parameter only when the value
     * is non-empty.
     */
    public static final String DEFAULT_BIZ = "default";
    //通话界面的请求码
    public static final int END_CALL = 100;
    /**
     * 直接拨号
     */
    private static final int DIRECT_DIAL = 2;
    /**
     * List form of the same three permissions as PERMISSIONS, used for the hasPermission checks;
     * keep both in sync or the check and the request will cover different sets.
     */
    private static final List<String> CALL_PERMISSIONS_LIST = Arrays.asList(new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO});
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO};
    private static final String TAG = "CallCenter";
    /**
     * Context used for resources, toasts, the request callback and the plain startActivity
     * fallback.
     */
    private Context mContext;
    /**
     * Optional hosts for the in-call screen; when both are set, mActivity wins over mFragment.
     */
    private Activity mActivity = null;
    private Fragment mFragment = null;

    public CallCenter(Context context) {
        mContext = context;
    }

    public static final CallCenter create(Context context) {
        return new CallCenter(context);
    }

    /**
     * Returns this so it can be chained after create(); it must be set before the request succeeds
     * for the in-call result to reach this Activity.
     */
    public final CallCenter setActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    public final CallCenter setFragment(Fragment fragment) {
        mFragment = fragment;
        return this;
    }

    /**
     * 拨打客服电话
     */
    public final void createCshCall(String biz) {
        // 打给客服
        String calleeNumber = "55501234567";
        String calleeDistrict = "86";
        // The display name comes from a string resource, while the callee number and district
        // above are fixed literals.
        String disPlayName = mContext.getString(R.string.call_kefu_title);
        createCall(calleeNumber, calleeDistrict, disPlayName, biz);
    }

    /**
     * 拨打电话
     */
    public final void createCall(String calleeNumber, String calleeDistrict) {
        // Defaults the display name to empty, which is then passed through unchanged to
        // InCallActivity.
        createCall(calleeNumber, calleeDistrict, "");
    }

    /**
     * 拨打电话
     */
    public final void createCall(String calleeNumber, String calleeDistrict, String disPlayName) {
        // An empty biz means submitCall sends no biz parameter.
        createCall(calleeNumber, calleeDistrict, disPlayName, "");
    }

    /**
     * 拨打电话
     */
    public final void createCall(String calleeNumber, String calleeDistrict, String disPlayName, String biz) {
        // With no context of its own, the toast falls back to the application context.
        if (mContext == null) {
            ToastUtil.error(MyApplication.getContext(), "context is null");
            return;
        }

        if (TextUtils.isEmpty(calleeNumber)) {
            ToastUtil.warning(mContext, mContext.getString(R.string.input_phone));
            return;
        }

        // An empty district ends the call attempt silently, with no toast.
        if (TextUtils.isEmpty(calleeDistrict)) {
            return;
        }

        // If checkLogin reports false, nothing more happens here.
        if (!CommonUtil.checkLogin(mContext)) {
            return;
        }
        // If any of the three permissions is missing, all three are requested, and only
        // onSuccessful goes on to submitCall.
        if (!AndPermission.hasPermission(mContext, CALL_PERMISSIONS_LIST)) {
            new PermissionRequest(mContext, new PermissionRequest.PermissionCallback() {
                @Override
                public void onSuccessful() {
                    submitCall(calleeNumber, calleeDistrict, disPlayName, biz);
                }

                @Override
                public void onFailure(List<String> permissions) {
                    //判断是否点击了拒绝且不再提示
                    if (!AndPermission.hasPermission(mContext, permissions)) {
                        // For each permission still denied, the matching app op is checked, and a
                        // toast is shown only if at least one op is MODE_IGNORED.
                        AppOpsManager appOpsManager = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
                        // Starts as allowed and flips to ignored on any match; e.g. if only
                        // RECORD_AUDIO's op is ignored, the result is MODE_IGNORED and the toast
                        // lists the permissions.
                        int checkResult = AppOpsManager.MODE_ALLOWED;
                        for (String permission : permissions) {
                            // permissionToOp gives null for permissions that have no app op, and
                            // those are skipped.
                            String op = AppOpsManager.permissionToOp(permission);
                            if (op != null && appOpsManager.checkOpNoThrow(op, Binder.getCallingUid(), mContext.getPackageName()) == AppOpsManager.MODE_IGNORED) {
                                checkResult = AppOpsManager.MODE_IGNORED;
                            }
                        }
                        if (checkResult == AppOpsManager.MODE_IGNORED) {
                            ToastUtil.error(mContext, mContext.getString(R.string.apply_deny_fail) + ":" + permissions);
                        }
                    }
                }
            }).request(PERMISSIONS);
        } else {
            // All permissions are already granted, so the request goes out at once.
            submitCall(calleeNumber, calleeDistrict, disPlayName, biz);
        }
    }

    /**
     * 拨打电话,点击拨打电话按钮后网络请求
     */
    private void submitCall(final String calleeNumber, final String calleeDistrict, final String disPlayName, String biz
    ) {
        // Both values come from helpers and are logged before sending; the log labels the number
        // as having its zeros removed.
        final String originalPhone = MobileUtils.checkCallMobile(calleeNumber);
        String district = ChooseArea.getDistrict(mContext, calleeDistrict);
        Log.d(TAG, "navToCallPhone: 去零后的电话号码:" + originalPhone);
        Log.d(TAG, "navToCallPhone: 区号:" + district);
        Map<String, String> map = new HashMap<>();
        // callType is always sent as the string "2" (DIRECT_DIAL).
        map.put("callType", DIRECT_DIAL + "");
        map.put("calleeDistrict", district);
        map.put("calleeNumber", originalPhone);
        if (!TextUtils.isEmpty(biz)) {
            //业务标志
            map.put("biz", biz);
        }
        // SignUtils signs the parameter map, and TokenHandle adds the access-token header.
        OkHttpUtils
                .post()
                .url(Config.URL_CREATE_FY_CALL)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(map))
                .build()
                .execute(new CustomerCallback<VoipCallModel>(mContext, new RequestListener() {
                    @Override
                    public void onReRequestData() {
                        // A retry from CustomerCallback runs submitCall again with the original
                        // arguments, so normalization and signing are redone.
                        submitCall(calleeNumber, calleeDistrict, disPlayName, biz);
                    }
                }) {

                    @Override
                    public void success(VoipCallModel voipCallModel) {
                        int maxCallDuration = voipCallModel.getMaxCallDuration();
                        // The server's maxCallDuration decides the path: 0 or less (e.g. 0) opens
                        // the recharge dialog, while any positive value (e.g. 60) opens the
                        // in-call screen.
                        if (maxCallDuration <= 0) {
                            //余额不足
                            navToRecharge();
                        } else {
                            int callId = voipCallModel.getId();//通话id
                            String callerNumber = voipCallModel.getCallerNumber();//主叫号码
                            String callerDistrict = voipCallModel.getCallerDistrict();//主叫区号
                            // When transfer is 1, the transfer number and district replace the
                            // caller number and district in the extras.
                            if (1 == voipCallModel.getTransfer()) {//需要转接时改用转接号码和区号
                                callerNumber = voipCallModel.getTransferNumber();
                                callerDistrict = voipCallModel.getTransferDistrict();
                            }
                            Intent intent = new Intent(mContext, InCallActivity.class);
                            intent.putExtra("calleeNumber", voipCallModel.getCalleeNumber());//被叫号码
                            intent.putExtra("calleeDistrict", voipCallModel.getCalleeDistrict());//被叫区号
                            intent.putExtra("callerDistrict", callerDistrict);//主叫区号
                            intent.putExtra("callerNumber", callerNumber);//主叫号码
                            intent.putExtra("maxCallDuration", maxCallDuration);
                            intent.putExtra("calleeCsh", voipCallModel.getCalleeCsh());
                            intent.putExtra("callId", callId);
                            // The display name comes from the caller of createCall, not from the
                            // server reply.
                            intent.putExtra("disPlayName", disPlayName);
                            intent.putExtra("appId", voipCallModel.getAppId());
                            intent.putExtra("appToken", voipCallModel.getAppToken());
                            intent.putExtra("prefix", voipCallModel.getPrefix());//号码前缀
                            intent.setClass(mContext, InCallActivity.class);
                            // Only the Activity and Fragment paths return a result under END_CALL;
                            // the plain context path gets none.
                            if (mActivity != null) {
                                mActivity.startActivityForResult(intent, END_CALL);
                            } else if (mFragment != null) {
                                mFragment.startActivityForResult(intent, END_CALL);
                            } else {
                                mContext.startActivity(intent);
                            }
                        }
                    }
                });
    }

    /**
     * 余额不足提示去充值
     */
    private void navToRecharge() {
        // The positive button opens the recharge web page if the stored login flag is set, and
        // otherwise opens QuickLoginActivity.
        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle(mContext.getString(R.string.recharge))
                .setMessage(mContext.getString(R.string.not_enough_money))
                .setPositiveButton(mContext.getString(R.string.btn_for_recharge), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (PreferenceUtil.getAppFlag(AppFlag.LOGIN_FLAG.name())) {
                            JumpUtils.navToNewWebView(mContext, mContext.getString(R.string.recharge_net_phone), Config.URL_RECHARGE_FY);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(mContext, QuickLoginActivity.class);
                            mContext.startActivity(intent);
                        }
                    }
                })
                .setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                })
                .create();
        dialog.show();
        // Adjusts the width of the dialog's window once it has been shown.
        DialogUtil.setDialogWidth(dialog.getWindow());
    }
}
