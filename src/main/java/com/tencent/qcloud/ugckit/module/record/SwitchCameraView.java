/*
 * Provides a camera-switch button and a torch button for the recording screen, backed by two
 * flags: front camera and torch on. Clicks go through onClick to switchCamera or toggleTorch; each
 * updates the icons and visibility, then forwards the change to the recorder from VideoRecordSDK
 * when one exists. The view starts in the front-camera state with the torch controls hidden.
 * Camera switches are debounced at 200 ms. closeTorch resets only the view state.
 */
package com.tencent.qcloud.ugckit.module.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.qcloud.ugckit.R;
import com.tencent.qcloud.ugckit.utils.UIAttributeUtil;
import com.tencent.ugc.TXUGCRecord;

public class SwitchCameraView extends LinearLayout implements View.OnClickListener{

    private ImageView mImageCameraSwitch;           //切换摄像头按钮
    private ImageView mImageTorch;                  //闪光灯按钮
    private LinearLayout mTorchPanel;               //闪光灯弹出按钮
    /**
     * Starts true, so a new view shows the front-camera state.
     */
    private boolean mFrontCameraFlag = true;        //是否为前置摄像头标志位
    /**
     * Cleared on every accepted camera switch and by closeTorch.
     */
    private boolean mIsTorchOpenFlag;              //闪光灯是否开启
    /**
     * The three torch icon ids are filled in by initViews.
     */
    private int mTorchOnImage;
    private int mTorchOffImage;
    private int mTorchDisableImage;

    /**
     * Starting at 0 lets the first switch click pass the 200 ms check.
     */
    private long mSwitchCameraTime = 0;    //切换摄像头的时间，防止过快切换摄像头会出问题

    public SwitchCameraView(Context context) {
        super(context);
        initViews();
    }

    public SwitchCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SwitchCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
    
    /**
     * Every constructor calls this. It inflates the layout into this view, wires both click
     * listeners and loads the torch icons.
     */
    private void initViews() {
        inflate(getContext(), R.layout.ugckit_switch_camera_layout, this);
        this.mImageTorch = findViewById(R.id.iv_torch);
        mImageTorch.setOnClickListener(this);

        this.mTorchPanel = findViewById(R.id.layout_torch);

        this.mImageCameraSwitch = findViewById(R.id.iv_switch_camera);
        mImageCameraSwitch.setOnClickListener(this);
        // Each icon id comes from UIAttributeUtil, given a theme attribute and a default drawable.
        mTorchDisableImage = UIAttributeUtil.getResResources(getContext(), R.attr.recordTorchDisableIcon, R.drawable.ugckit_torch_disable);
        mTorchOffImage = UIAttributeUtil.getResResources(getContext(), R.attr.recordTorchOffIcon, R.drawable.ugckit_selector_torch_close);
        mTorchOnImage = UIAttributeUtil.getResResources(getContext(), R.attr.recordTorchOnIcon, R.drawable.ugckit_selector_torch_open);
        // During construction the flag is still true, so the torch button and panel start
        // invisible with the disabled icon.
        if (mFrontCameraFlag) {
            mImageTorch.setVisibility(INVISIBLE);
            mImageTorch.setImageResource(mTorchDisableImage);
            mTorchPanel.setVisibility(INVISIBLE);
        } else {
            mImageTorch.setVisibility(VISIBLE);
            mImageTorch.setImageResource(mTorchOffImage);
            mTorchPanel.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Clicks from any other view id are ignored.
        if (viewId == R.id.iv_torch) {
            toggleTorch();
        } else if (viewId == R.id.iv_switch_camera) {
            switchCamera();
        }
    }

    //切换摄像头
    private void switchCamera() {
        // A click within 200 ms of the previous click is dropped, but it still refreshes the
        // timestamp, so steady tapping keeps being rejected. Example: an accepted click at 1000 ms
        // and a dropped one at 1150 ms reset the time to 1150 ms; a click at 1300 ms is dropped,
        // while one at 1550 ms (250 ms later) is accepted.
        if ((System.currentTimeMillis() - mSwitchCameraTime) <= 200) {
            mSwitchCameraTime = System.currentTimeMillis();
            return;
        }
        mFrontCameraFlag = !mFrontCameraFlag;
        // The torch flag is cleared on every switch, so the torch button always returns to its off
        // or disabled icon.
        mIsTorchOpenFlag = false;
        mSwitchCameraTime = System.currentTimeMillis();
        if (mFrontCameraFlag) {
            mTorchPanel.setVisibility(INVISIBLE);
            mImageTorch.setVisibility(INVISIBLE);
            mImageTorch.setImageResource(mTorchDisableImage);
        } else {
            mTorchPanel.setVisibility(VISIBLE);
            mImageTorch.setVisibility(VISIBLE);
            mImageTorch.setImageResource(mTorchOffImage);
        }

        // When getRecorder returns null, only the view state changes.
        TXUGCRecord txCameraRecord = VideoRecordSDK.getInstance().getRecorder();
        if (null != txCameraRecord) {
            txCameraRecord.switchCamera(mFrontCameraFlag);
        }
    }

    //闪光灯
    private void toggleTorch() {
        // The flag flips first; the icon and the recorder's torch then follow its new value. The
        // icon changes even when no recorder exists.
        mIsTorchOpenFlag = !mIsTorchOpenFlag;
        if (mIsTorchOpenFlag) {
            mImageTorch.setImageResource(mTorchOnImage);
            TXUGCRecord txCameraRecord = VideoRecordSDK.getInstance().getRecorder();
            if (null != txCameraRecord) {
                txCameraRecord.toggleTorch(true);
            }
        } else {
            mImageTorch.setImageResource(mTorchOffImage);
            TXUGCRecord txCameraRecord = VideoRecordSDK.getInstance().getRecorder();
            if (null != txCameraRecord) {
                txCameraRecord.toggleTorch(false);
            }
        }
    }

    //关闭闪光灯
    public void closeTorch() {
        // Acts only while the torch flag is on. It resets the icon and visibility for the current
        // camera, and the recorder is not called here.
        if (mIsTorchOpenFlag) {
            mIsTorchOpenFlag = false;
            if (mFrontCameraFlag) {
                mTorchPanel.setVisibility(INVISIBLE);
                mImageTorch.setVisibility(INVISIBLE);
                mImageTorch.setImageResource(mTorchDisableImage);
            } else {
                mTorchPanel.setVisibility(VISIBLE);
                mImageTorch.setImageResource(mTorchOffImage);
                mImageTorch.setVisibility(VISIBLE);
            }
        }
    }
}
