/*
 * Shows a bottom sheet with three actions, user list, invite user and record screen, and passes
 * each click to a TrtcWidgetClickListener set by the caller. A click made before a listener is
 * set, or after the dialog stops and drops it, only shows a toast.
 */
package com.privoza.tlt.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ScreenUtils;
import com.privoza.tlt.R;
import com.privoza.tlt.utils.ToastUtil;

public class TrtcWidgetDialog extends BaseBottomSheetDialog {
    private TrtcWidgetClickListener widgetClickListener;

    @SuppressWarnings("unused")
    public TrtcWidgetDialog(Context context) {
        // The default maximum height is half the screen height, rounded down by the integer
        // division.
        this(context, ScreenUtils.getScreenHeight() / 2);
    }

    public TrtcWidgetDialog(Context context, int maxHeight) {
        super(context, maxHeight);
    }

    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_trtc_widget_dialog);
        // bind(this) searches the whole window, which finds the buttons because the content view
        // is set on the line before.
        mUnbinder = ButterKnife.bind(this);
        initWindow();
        setPeekHeight(mMaxHeight);
    }

    public void setWidgetClickListener(TrtcWidgetClickListener widgetClickListener) {
        this.widgetClickListener = widgetClickListener;
    }

    @OnClick({R.id.user_list, R.id.invite_user, R.id.record_screen})
    public void onViewClicked(View view) {
        if (widgetClickListener == null) {
            ToastUtil.info(getContext(), "please set TrtcWidgetClickListener");
            return;
        }
        switch (view.getId()) {
            case R.id.user_list:
                widgetClickListener.onCheckUserListClick();
                break;
            case R.id.invite_user:
                widgetClickListener.onInviteUserClick();
                break;
            case R.id.record_screen:
                widgetClickListener.onRecordScreenClick();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The listener is dropped on stop, so a caller that shows the dialog again must call
        // setWidgetClickListener again first.
        if (widgetClickListener != null) {
            widgetClickListener = null;
        }
    }

    /**
     * One callback for each of the three button ids handled in onViewClicked.
     */
    public interface TrtcWidgetClickListener {
        void onInviteUserClick();

        void onCheckUserListClick();

        void onRecordScreenClick();
    }
}
