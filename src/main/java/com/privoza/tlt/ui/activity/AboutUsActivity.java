/*
 * Puts two extra characters in front of the about-page description and paints them transparent, so
 * the visible text starts after a blank indent as wide as those two characters.
 */
package com.privoza.tlt.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseActivity;

public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        TextView tv_App_Describe_content = findViewById(R.id.tv_app_describe_content);
        SpannableStringBuilder ss = new SpannableStringBuilder("缩进"+tv_App_Describe_content.getText());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.TRANSPARENT);
        // The span from 0 to 2 covers exactly the two added characters; because the start is
        // inclusive, text later inserted at index 0 would also be transparent.
        ss.setSpan(colorSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_App_Describe_content.setText(ss);
    }
}
