/*
 * Shows an alert dialog with a title, a message and one positive button. Pressing the button or
 * cancelling the dialog both finish the activity, so the activity lasts only as long as the
 * dialog.
 */
package com.privoza.tlt.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.privoza.tlt.base.BaseActivity;

public class DialogActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        new AlertDialog.Builder(this).setTitle("签到提醒")
                .setMessage("该去签到赚分钟数了！")
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                }).create().show();

        // Stops a touch outside the activity's window from finishing the activity.
        this.setFinishOnTouchOutside(false);

    }
}
