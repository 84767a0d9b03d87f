package com.tencent.qcloud.ugckit.component.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Stand-in for UGCKit's ProgressDialogUtil: a progress dialog with a message.
 */
public class ProgressDialogUtil {
    private final ProgressDialog mDialog;

    public ProgressDialogUtil(Context context) {
        mDialog = new ProgressDialog(context);
        mDialog.setCancelable(false);
    }

    public void showProgressDialog(String message) {
        mDialog.setMessage(message);
        mDialog.show();
    }

    public void dismissProgressDialog() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
