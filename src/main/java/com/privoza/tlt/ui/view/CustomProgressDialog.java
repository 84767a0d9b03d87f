/*
 * Builds a loading dialog from a layout that holds a message label and a circular progress view,
 * and starts that progress view before returning the dialog. The dialog closes on neither back
 * press nor outside tap, so closeDialog is the shown way to end it. closeDialog finds the progress
 * view by the same id to stop it, so it expects a dialog built by createCustomDialog.
 */
package com.privoza.tlt.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rey.material.widget.ProgressView;
import com.privoza.tlt.R;

public class CustomProgressDialog {

    /**
     * 得到自定义的progressDialog
     */
    public static Dialog createCustomDialog(Context context, String msg) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so its layout params are supplied when it is set as the
        // dialog's content below.
        View v = inflater.inflate(R.layout.customprogressdialog, null);// 得到加载view
        LinearLayout layout = v.findViewById(R.id.dialog_view);// 加载布局
        TextView tipTextView = v.findViewById(R.id.tipTextView);// 提示文字
        tipTextView.setText(msg);// 设置加载提示信息
        ProgressView mProgressText = v.findViewById(R.id.progress_pv_circular_inout);
        mProgressText.start();

        // 创建自定义样式dialog
        Dialog loadingDialog = new Dialog(context, R.style.CustomProgressDialog);
        // Blocks the back key from closing the dialog.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);// 这里可以设置点击屏幕 界面不消失
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        return loadingDialog;
    }

    /**
     * 关闭loadingDialog
     */
    public static void closeDialog(Context context, Dialog loadingDialog) {
        // A null dialog is ignored. The progress view is stopped before the dialog is dismissed.
        if (loadingDialog != null) {
            ProgressView mProgressText = loadingDialog.findViewById(R.id.progress_pv_circular_inout);
            mProgressText.stop();
            loadingDialog.dismiss();
        }
    }
}
