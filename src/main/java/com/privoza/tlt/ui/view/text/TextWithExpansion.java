/*
 * Text view that shortens text longer than four lines. After setText, notifyText stores the text
 * and posts a truncation for after layout. The truncation keeps the text up to the end of the
 * fourth line, minus the marker's length, and appends a colored "…全文" marker. A click anywhere on
 * the view goes to the expansion listener.
 */
package com.privoza.tlt.ui.view.text;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 超过 MAX_LINES 行时截断并在末尾显示 "全文", 点击回调 ExpansionListener
 */
public class TextWithExpansion extends AppCompatTextView {

    private static final int MAX_LINES = 4;
    private static final String EXPANSION = "…全文";

    private CharSequence mFullText;
    private ExpansionListener mListener;

    public TextWithExpansion(Context context) {
        super(context);
    }

    public TextWithExpansion(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanseClickListener(ExpansionListener listener) {
        this.mListener = listener;
        // The click area is the whole view, not just the marker.
        setOnClickListener(v -> {
            if (mListener != null) {
                mListener.expanseClick();
            }
        });
    }

    /**
     * setText 之后调用: 布局完成后按行数截断
     */
    public void notifyText() {
        // Captures the text as it is now. Calling notifyText again after truncating would store
        // the shortened copy.
        mFullText = getText();
        // Posted because the line count exists only after layout; if there is still no layout when
        // it runs, nothing is cut.
        post(this::truncate);
    }

    private void truncate() {
        Layout layout = getLayout();
        if (layout == null || mFullText == null || layout.getLineCount() <= MAX_LINES) {
            return;
        }
        // Example: if the fourth line ends at index 120, the text is cut at 117, since the marker
        // is 3 characters. max(0, …) prevents a negative cut.
        int end = Math.max(0, layout.getLineEnd(MAX_LINES - 1) - EXPANSION.length());
        SpannableStringBuilder builder = new SpannableStringBuilder(mFullText.subSequence(0, end));
        int start = builder.length();
        builder.append(EXPANSION);
        // Only the appended marker gets the color span.
        builder.setSpan(new ForegroundColorSpan(0xFF3F7FD9), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Setting the shortened text triggers a new layout but does not post truncate again, so it
        // runs once per notifyText.
        setText(builder);
    }
}
