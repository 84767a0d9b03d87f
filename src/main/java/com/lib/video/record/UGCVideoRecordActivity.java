/*
 * Hosts the UGCKit recording view, limits each recording to between 5 and 60 seconds, and routes
 * the outcome. A successful recording opens the editor for a result. A cancel or the title-bar
 * back button closes the screen. The gallery button offers a video or picture picker, and the
 * chosen picker replaces this screen. Recording starts in onStart once camera, audio and storage
 * permissions are granted, stops in onStop, and is released in onDestroy. The activity finishes
 * with RESULT_OK and the editor's data only when the editor itself returns RESULT_OK.
 */
package com.lib.video.record;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.PermissionUtils;
import com.lib.utils.logger.MyLogger;
import com.lib.video.R;
import com.lib.video.base.BaseVideoActivity;
import com.lib.video.choose.TCPicturePickerActivity;
import com.lib.video.choose.TCVideoPickerActivity;
import com.lib.video.edit.TCVideoEditerActivity;
import com.tencent.qcloud.ugckit.UGCKitVideoRecord;
import com.tencent.qcloud.ugckit.basic.UGCKitResult;
import com.tencent.qcloud.ugckit.component.dialog.ActionSheetDialog;
import com.tencent.qcloud.ugckit.module.VideoGenerateKit;
import com.tencent.qcloud.ugckit.module.record.UGCKitRecordConfig;
import com.tencent.qcloud.ugckit.module.record.interfaces.IVideoRecordKit;
import com.tencent.qcloud.ugckit.utils.ToastUtil;
import com.tencent.ugc.TXUGCBase;

public class UGCVideoRecordActivity extends BaseVideoActivity {
    private final String TAG = "UGCVideoRecordActivity";

    /**
     * onStart checks these, and recording starts only when all four are granted.
     */
    private static final String[] PERMISSION_VIDEO = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Durations are in milliseconds: 60 * 1000 = 60000 ms is a 60 second cap, and the minimum
     * below is 5000 ms.
     */
    private static final int RECORD_MAX_DURATION = 60 * 1000;
    private static final int RECORD_MIN_DURATION = 5 * 1000;

    private UGCKitVideoRecord mUGCKitVideoRecord;
    /**
     * Request code that onActivityResult uses to recognise the editor's result.
     */
    private final int REQUEST_CODE_FOR_EDIT = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ugc_video_record);

        VideoGenerateKit.getInstance().saveVideoToDCIM(true);

        mUGCKitVideoRecord = findViewById(R.id.video_record_layout);
        // The config comes from getInstance, so the durations below are written into that shared
        // instance.
        UGCKitRecordConfig config = UGCKitRecordConfig.getInstance();

        config.mMaxDuration = RECORD_MAX_DURATION;
        config.mMinDuration = RECORD_MIN_DURATION;

        // The durations must be set on config before setConfig hands it to the view.
        mUGCKitVideoRecord.setConfig(config);

        mUGCKitVideoRecord.getTitleBar().setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mUGCKitVideoRecord.setOnRecordListener(new IVideoRecordKit.OnRecordListener() {
            @Override
            public void onRecordCompleted(UGCKitResult result) {
                // A non-zero errorCode means failure: the user sees the code and message and stays
                // on the recording screen, so the editor is never opened with a failed result.
                if (result.errorCode != 0) {
                    ToastUtil.toastLongMessage("record video failed. error code:" + result.errorCode + ",desc msg:" + result.descMsg);
                    return;
                }
                startEditActivity(result);
            }

            @Override
            public void onRecordCanceled() {
                // Cancelling closes the screen without setting any result.
                finish();
            }
        });

        mUGCKitVideoRecord.openGallery(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gallery button doesn't open a picker directly; it first asks whether to pick
                // a video or a picture.
                showChooseDialog();
            }
        });

        // The music and sound effect options are turned off on the record view.
        mUGCKitVideoRecord.disableRecordMusic();
        mUGCKitVideoRecord.disableRecordSoundEffect();

        MyLogger.d(TAG, "LicenceInfo:" + TXUGCBase.getInstance().getLicenceInfo(this));
    }

    private void showChooseDialog() {
        // builder() runs before any item is added, and the dialog is made non-cancelable before it
        // is shown.
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this);
        actionSheetDialog.builder();
        actionSheetDialog.setCancelable(false);
        actionSheetDialog.setCancelable(false);
        actionSheetDialog.addSheetItem(getResources().getString(R.string.video_picker), ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        startPickerActivity(TCVideoPickerActivity.class);
                    }
                });
        actionSheetDialog.addSheetItem(getResources().getString(R.string.picture_picker), ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        startPickerActivity(TCPicturePickerActivity.class);
                    }
                });

        actionSheetDialog.show();
    }

    /**
     * Starts the picker as a plain activity and finishes this one, so the picker takes this
     * screen's place and no result comes back here.
     */
    private void startPickerActivity(Class c) {
        Intent intent = new Intent(UGCVideoRecordActivity.this, c);
        startActivity(intent);
        finish();
    }

    /**
     * Passes the recorded file's output path under "key_video_editer_path". It is started for a
     * result so that onActivityResult can relay the editor's outcome.
     */
    private void startEditActivity(UGCKitResult result) {
        Intent intent = new Intent(this, TCVideoEditerActivity.class);
        intent.putExtra("key_video_editer_path", result.outputPath);
        startActivityForResult(intent, REQUEST_CODE_FOR_EDIT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, including the return from the editor. When every permission is
        // already granted, recording starts at once.
        if (!PermissionUtils.isGranted(PERMISSION_VIDEO)) {
            //请求权限
            PermissionUtils.permission(PERMISSION_VIDEO).callback(new PermissionUtils.SimpleCallback() {

                @Override
                public void onGranted() {
                    // Recording begins only inside this grant callback, after the request
                    // completes.
                    mUGCKitVideoRecord.start();
                }

                @Override
                public void onDenied() {
                    // On denial recording never starts, and the screen stays open after the toast.
                    ToastUtil.toastShortMessage("没有权限,无法开始录制");
                }

            }).request();
        } else {
            mUGCKitVideoRecord.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the start in onStart; the two run each time the activity leaves and returns
        // to the foreground.
        mUGCKitVideoRecord.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release happens only at destroy, after the last stop.
        mUGCKitVideoRecord.release();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This is called only when the activity handles the configuration change itself instead of
        // being recreated, so the record view is told to adjust to the new orientation.
        mUGCKitVideoRecord.screenOrientationChange();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key is handled entirely by the record
        // view.
        mUGCKitVideoRecord.backPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored and this screen stays open, including when
        // the user backs out of the editor.
        if (RESULT_OK != resultCode) {
            return;
        }

        if (requestCode == REQUEST_CODE_FOR_EDIT) {
            // Forwards the editor's data to whoever started this activity, then closes.
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
