/*
 * Builds author-prefixed text for a TextView with the author's name in bold.
 */
package com.privoza.tlt.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.widget.TextView;

public class TextViewUtils {

    /**
     * 显示 "作者: 内容", 作者名加粗
     */
    public static void setContentWithAuthor(TextView textView, String author, String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(author)) {
            builder.append(author).append(": ");
            // The bold span covers the name and the ": " separator, and EXCLUSIVE_EXCLUSIVE keeps
            // appended content from inheriting it. For example, author "ab" with content "hi"
            // shows "ab: hi" with the first four characters bold.
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Null content leaves just the prefix; an empty author with null content gives empty text.
        if (content != null) {
            builder.append(content);
        }
        textView.setText(builder);
    }
}
