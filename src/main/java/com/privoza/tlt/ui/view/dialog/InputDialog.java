/*
 * Bottom-sheet text box for writing a comment; the typed text is handed to an InputDialogListener
 * when the send view is tapped. Because the dialog is its own TextWatcher, it greys out the send
 * view and makes it unclickable while the box is empty, then colors and enables it once there is
 * text. The owner can set a reply hint and clear the text after a send; the dialog's own code
 * never clears the text or closes on send.
 */
package com.privoza.tlt.ui.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ruffian.library.widget.REditText;
import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.R;

/**
 * <p>
 * 底部输入对话框
 * </p>
 */
public class InputDialog extends BottomSheetDialog implements TextWatcher {

    /**
     * 回调接口
     */
    private InputDialogListener inputDialogListener;

    private REditText etWriteComment;

    private RTextView tvSendMessage;

    public InputDialog(Context context, InputDialogListener listener) {

        super(context);

        this.inputDialogListener = listener;

        // Asks for the soft keyboard to be shown when the dialog's window gets focus, so typing
        // can start right away.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        );

        getWindow().setWindowAnimations(R.style.BottomShowAnimation);

        initView();
    }

    public InputDialog(Context context) {

        // With no listener, tapping send does nothing.
        this(context, null);
    }


    private void initView() {

        setContentView(R.layout.layout_input);

        etWriteComment = findViewById(R.id.et_write_comment);

        tvSendMessage = findViewById(R.id.tv_send_message);

        // Focus goes to the text box so that the keyboard opens on it.
        etWriteComment.requestFocus();

        etWriteComment.addTextChangedListener(this);

        tvSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (null != inputDialogListener) {

                    // Appending to an empty string turns the Editable into a String holding the
                    // current text.
                    inputDialogListener.onSendText(
                            etWriteComment.getText() + ""
                    );
                }
            }
        });

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // Empty text, including after clearText, greys out the send view and disables clicks; any
        // character, even a single space, enables it.
        if (TextUtils.isEmpty(s.toString())) {

            tvSendMessage.setTextColor(Color.parseColor("#969696"));

            tvSendMessage.setClickable(false);

        } else {

            tvSendMessage.setTextColor(Color.parseColor("#FE7130"));

            tvSendMessage.setClickable(true);
        }
    }

    /**
     * 设置输入框的回复提示文本
     * @param nickname 被回复人昵称
     */
    public void setHint(String nickname) {

        // A null or empty nickname leaves the current hint; otherwise the hint becomes the reply
        // string, a space, the nickname and a colon.
        if (etWriteComment != null && !TextUtils.isEmpty(nickname)) {

            etWriteComment.setHint(
                    getContext().getString(R.string.reply) + " " + nickname + ":"
            );
        }
    }

    /**
     * 清除对话框edit文本
     */
    public void clearText() {

        if (etWriteComment != null) {

            // Setting empty text also runs afterTextChanged, which disables the send view again.
            etWriteComment.setText("");
        }
    }

    public interface InputDialogListener {
        void onSendText(String text);
    }
}
