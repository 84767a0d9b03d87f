/*
 * Horizontal container that builds its own single-line phone-number field and reports the number
 * to a listener. Despite the callback's name, it fires after every edit, so partial and empty
 * numbers are reported too, and any length check belongs to the caller. getMobile does all the
 * cleaning before a value leaves this view.
 */
package com.privoza.tlt.ui.view.login;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.privoza.tlt.R;
import com.privoza.tlt.ui.view.editText.CustomerEditTextListener;

/**
 * 登录页的手机号输入, 每次内容变化回调 inputComplete(当前号码)
 */
public class InputPhoneView extends LinearLayout {

    private final AppCompatEditText mEditPhone;
    private CustomerEditTextListener mListener;

    public InputPhoneView(Context context) {
        this(context, null);
    }

    public InputPhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mEditPhone = new AppCompatEditText(context);
        mEditPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        mEditPhone.setHint(R.string.input_phone);
        mEditPhone.setSingleLine(true);
        // Width 0 with weight 1 lets the field fill the free width. Because it is added in the
        // constructor, any children declared in XML are placed after it.
        addView(mEditPhone, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mEditPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including deleting down to nothing, in which case the
                // listener receives an empty string.
                if (mListener != null) {
                    mListener.inputComplete(getMobile());
                }
            }
        });
    }

    public void setCustomerEditTextListener(CustomerEditTextListener listener) {
        this.mListener = listener;
    }

    /**
     * 输入的手机号 (去掉空格)
     */
    public String getMobile() {
        // Every space is removed, so "123 4567" becomes "1234567". trim then strips other
        // whitespace at the ends. A null Editable yields an empty string.
        return mEditPhone.getText() == null ? "" : mEditPhone.getText().toString().replace(" ", "").trim();
    }
}
