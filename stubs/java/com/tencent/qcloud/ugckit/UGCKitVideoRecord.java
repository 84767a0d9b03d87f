package com.tencent.qcloud.ugckit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.ugckit.basic.UGCKitResult;
import com.tencent.qcloud.ugckit.component.TitleBarLayout;
import com.tencent.qcloud.ugckit.module.record.UGCKitRecordConfig;
import com.tencent.qcloud.ugckit.module.record.VideoRecordSDK;
import com.tencent.qcloud.ugckit.module.record.interfaces.IVideoRecordKit;

/**
 * Stand-in for UGCKit's recorder view. There is no camera or short-video engine in this build, so
 * nothing can be recorded: the view says so, its record button reports a failed recording
 * (errorCode ERROR_NO_CAMERA) to the listener, the gallery button runs the app's listener, and
 * back cancels.
 */
public class UGCKitVideoRecord extends FrameLayout implements IVideoRecordKit {
    public static final int ERROR_NO_CAMERA = -1;

    private final TitleBarLayout mTitleBar;
    private final TextView mStatus;
    private final Button mGallery;
    private UGCKitRecordConfig mConfig = UGCKitRecordConfig.getInstance();
    private OnRecordListener mListener;

    public UGCKitVideoRecord(Context context) {
        this(context, null);
    }

    public UGCKitVideoRecord(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UGCKitVideoRecord(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTitleBar = new TitleBarLayout(context);
        root.addView(mTitleBar);

        mStatus = new TextView(context);
        mStatus.setGravity(Gravity.CENTER);
        root.addView(mStatus, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        Button record = new Button(context);
        record.setText("REC");
        record.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reportNothingRecorded();
            }
        });
        buttons.addView(record);
        mGallery = new Button(context);
        mGallery.setText("Gallery");
        mGallery.setVisibility(GONE);
        buttons.addView(mGallery);
        root.addView(buttons);
        showStatus();
    }

    public TitleBarLayout getTitleBar() {
        return mTitleBar;
    }

    @Override
    public void setConfig(UGCKitRecordConfig config) {
        mConfig = config;
        showStatus();
    }

    @Override
    public void setOnRecordListener(OnRecordListener listener) {
        mListener = listener;
    }

    /**
     * Shows the gallery button; a tap runs the listener.
     */
    public void openGallery(OnClickListener listener) {
        mGallery.setOnClickListener(listener);
        mGallery.setVisibility(listener != null ? VISIBLE : GONE);
    }

    /**
     * This stand-in has no music panel, so there is nothing to hide.
     */
    public void disableRecordMusic() {
    }

    /**
     * This stand-in has no sound effect panel, so there is nothing to hide.
     */
    public void disableRecordSoundEffect() {
    }

    @Override
    public void start() {
        VideoRecordSDK.getInstance().initRecorder();
        showStatus();
    }

    /**
     * Only refreshes the status text, since no preview is running; in UGCKit, stop halts the
     * camera preview.
     */
    @Override
    public void stop() {
        showStatus();
    }

    @Override
    public void release() {
        VideoRecordSDK.getInstance().releaseRecorder();
    }

    public void screenOrientationChange() {
        requestLayout();
    }

    public void backPressed() {
        if (mListener != null) {
            mListener.onRecordCanceled();
        }
    }

    private void showStatus() {
        mStatus.setText("No camera in this build: nothing can be recorded (" + mConfig.mMinDuration / 1000
                + "-" + mConfig.mMaxDuration / 1000 + " s).");
    }

    private void reportNothingRecorded() {
        if (mListener == null) {
            return;
        }
        UGCKitResult result = new UGCKitResult();
        result.errorCode = ERROR_NO_CAMERA;
        result.descMsg = "no camera: nothing was recorded";
        mListener.onRecordCompleted(result);
    }
}
