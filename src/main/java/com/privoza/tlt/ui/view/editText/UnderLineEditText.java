/*
 * Numeric code field that holds at most six digits. It draws no background, only a line along its
 * bottom. A text watcher calls the listener whenever the content reaches the full length. The
 * listener is read when each change happens, so a listener set later hears only completions made
 * after that.
 */
package com.privoza.tlt.ui.view.editText;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 带下划线的验证码输入框, 输满 CODE_LENGTH 位时回调 inputComplete
 */
public class UnderLineEditText extends AppCompatEditText {

    /**
     * The length filter and the completion check both use this value, so typing stops at the same
     * length that fires the callback.
     */
    private static final int CODE_LENGTH = 6;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CustomerEditTextListener mListener;

    public UnderLineEditText(Context context) {
        this(context, null);
    }

    public UnderLineEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle as the default keeps the platform EditText styling for both
        // code-built and inflated views.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public UnderLineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        // Removing the background drops the default field decoration, leaving only the line drawn
        // in onDraw.
        setBackground(null);
        // The stroke is 2 dp converted to pixels. The color is copied from the text color once,
        // here, so a later setTextColor does not recolor the line.
        mLinePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mLinePaint.setColor(getCurrentTextColor());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This fires on every change that leaves exactly six characters, such as a paste
                // or editing one digit of a full code. The listener can therefore get the same or
                // a changed code more than once.
                if (s.length() == CODE_LENGTH && mListener != null) {
                    mListener.inputComplete(s.toString());
                }
            }
        });
    }

    public void setListener(CustomerEditTextListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The line is drawn one stroke width above the bottom edge so it is not clipped. It is
        // shifted by scrollX so it stays under the visible part when long text scrolls the canvas
        // sideways.
        float y = getHeight() - mLinePaint.getStrokeWidth();
        canvas.drawLine(getScrollX(), y, getScrollX() + getWidth(), y, mLinePaint);
    }
}
