/*
 * Bottom-docked input dialog built in code, holding a text field, a hidden progress bar and a send
 * button. On send, trimmed non-empty text goes to SendBackListener, and the button stays disabled
 * with the progress showing until the caller calls hideProgressdialog. An instance recreated
 * through the empty constructor has no listener and closes itself in onStart.
 */
package com.privoza.tlt.ui.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * 底部弹出的输入框 (回复/评论): 点击发送后显示进度, 通过 SendBackListener 交回输入内容
 */
public class KeyMapDailog extends DialogFragment {

    /**
     * Set only by the two-argument constructor and not saved in fragment arguments, so both fields
     * are absent after recreation.
     */
    private String hintText;
    private SendBackListener sendBackListener;
    private ProgressBar progressBar;
    private Button sendButton;

    public interface SendBackListener {
        void sendBack(String inputText);
    }

    /**
     * The fragment framework recreates dialog fragments through a public no-argument constructor.
     */
    public KeyMapDailog() {
    }

    public KeyMapDailog(String hintText, SendBackListener sendBackListener) {
        this.hintText = hintText;
        this.sendBackListener = sendBackListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        final EditText input = new EditText(requireContext());
        input.setHint(hintText);
        root.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        progressBar = new ProgressBar(requireContext());
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar);
        sendButton = new Button(requireContext());
        sendButton.setText(android.R.string.ok);
        sendButton.setOnClickListener(v -> {
            // Whitespace-only input counts as empty, so nothing is sent.
            String text = input.getText().toString().trim();
            if (TextUtils.isEmpty(text) || sendBackListener == null) {
                return;
            }
            // Progress is shown before sendBack, so a caller that calls hideProgressdialog during
            // sendBack still ends with the button enabled.
            progressBar.setVisibility(View.VISIBLE);
            sendButton.setEnabled(false);
            sendBackListener.sendBack(text);
        });
        root.addView(sendButton);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Stretches the window to full width, with height following the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 由系统重建 (空构造) 时没有提示和监听, 发送无处可交: 关闭, 由用户重新打开
        if (sendBackListener == null) {
            dismiss();
        }
    }

    public void hideProgressdialog() {
        // progressBar and sendButton are both assigned in onCreateDialog, so this null check
        // covers calls made before the dialog exists.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            sendButton.setEnabled(true);
        }
    }

    @Override
    public void dismiss() {
        // Skips the base dismiss when getFragmentManager returns null, that is, when the fragment
        // is not attached.
        if (getFragmentManager() != null) {
            super.dismiss();
        }
    }
}
