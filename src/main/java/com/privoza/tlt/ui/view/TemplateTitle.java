/*
 * Custom title bar that inflates R.layout.title into itself, with a center title, a left back area
 * with optional text, and a right image and text. The constructor reads XML attributes and calls
 * setUpView once. The public setters then look up the same child views by id to change text,
 * visibility, listeners or colors at runtime. The right text view is cached in tvMore during
 * setup, so its setters depend on the constructor having inflated the layout.
 */
package com.privoza.tlt.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privoza.tlt.R;

public class TemplateTitle extends RelativeLayout {

    private String titleText;
    private boolean canBack;
    private String backText;
    /**
     * Drawable resource id for the right image; 0 means none was given, and setUpView then leaves
     * the image view as the layout defines it.
     */
    private int moreImg;
    private String moreText;
    /**
     * Right text view cached by setUpView; it stays null in edit mode, where setup is skipped.
     */
    private TextView tvMore;
    private boolean moreCanClick = true;

    public TemplateTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor nothing is inflated or read, so every later child lookup would
        // return null there.
        if (isInEditMode()) {
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.title, this);
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.TemplateTitle, 0, 0);
        try {
            // Attributes are read by raw styleable index: 4 is the title, 1 the back flag (default
            // false), 0 the back text, 2 the right image resource (default 0) and 3 the right
            // text.
            this.titleText = array.getString(4);
            this.canBack = array.getBoolean(1, false);
            this.backText = array.getString(0);
            this.moreImg = array.getResourceId(2, 0);
            this.moreText = array.getString(3);
            this.moreCanClick = true;
            setUpView();
        } finally {
            // Recycling in finally returns the TypedArray even if setUpView throws.
            array.recycle();
        }
    }

    private void setUpView() {
        TextView title_tvTitle = (TextView) findViewById(R.id.title);
        title_tvTitle.setText(titleText);
        LinearLayout title_back = (LinearLayout) findViewById(R.id.title_back);
        // INVISIBLE rather than GONE keeps the back area's space in the layout when back is off.
        title_back.setVisibility(canBack ? View.VISIBLE : View.INVISIBLE);
        if (canBack) {
            TextView txtBack = (TextView) findViewById(R.id.txt_back);
            txtBack.setText(backText);
            // The default back action finishes the host; getContext() must be an Activity or the
            // cast throws ClassCastException on click. This listener is attached only when back
            // was enabled in XML.
            title_back.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((Activity) getContext()).finish();
                }
            });
        }

        if (moreImg != 0) {
            ImageView img_more = (ImageView) findViewById(R.id.img_more);
            img_more.setImageDrawable(getContext().getResources().getDrawable(moreImg));
        }
        tvMore = (TextView) findViewById(R.id.txt_more);
        tvMore.setText(moreText);
    }

    public void setTitleText(String mTitle) {
        this.titleText = mTitle;
        TextView tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText(mTitle);
    }

    public String getTitleText() {
        // Both null and an empty title give null; for example, a title set to "" returns null.
        if (TextUtils.isEmpty(titleText) || titleText == null) {
            return null;
        } else {
            return titleText;
        }
    }

    public TextView getTvTitle() {
        TextView title_tvTitle = (TextView) findViewById(R.id.title);
        if (title_tvTitle != null) {
            return title_tvTitle;
        } else {
            return null;
        }
    }

    public void setMoreImg(int resId) {
        this.moreImg = resId;
        ImageView img = (ImageView) findViewById(R.id.img_more);
        // Setting an image also makes it visible, undoing an earlier setMoreImgshowFlag(false).
        img.setVisibility(View.VISIBLE);
        img.setImageDrawable(getContext().getResources().getDrawable(moreImg));
    }

    /**
     * 显示右边图标
     *
     * @param showFlag true显示  false 不显示.
     */

    public void setMoreImgshowFlag(boolean showFlag) {
        ImageView img = (ImageView) findViewById(R.id.img_more);
        if (showFlag) {
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.GONE);
        }

    }

    public void setMoreImgAction(OnClickListener listener) {
        ImageView img = (ImageView) findViewById(R.id.img_more);
        img.setOnClickListener(listener);
    }

    /**
     * 是否可以点击
     *
     * @param moreCanClick
     */
    public void setMoreTextCanClick(boolean moreCanClick) {
        this.moreCanClick = moreCanClick;
    }

    /**
     * 右边文字控件点击
     */
    public void setMoreTextAction(final OnClickListener listener) {

        tvMore.setOnClickListener(listener);

    }

    /**
     * 右边文字控件内容修改
     *
     * @param txt
     */
    public void setMoreTextContext(String txt) {

        tvMore.setText(txt);

    }

    /**
     * 右边文字控件显示影藏
     *
     * @param showFlag
     */

    public void setMoreTextshowFlag(boolean showFlag) {

        if (showFlag) {

            tvMore.setVisibility(View.VISIBLE);
        } else {
            tvMore.setVisibility(View.GONE);
        }

    }

    /**
     * 设置右边文字控件字体颜色
     */
    public void setMoreTextColor(String colorString) {
        if (tvMore != null) {
            Log.d("setMoreTextColor", "setMoreTextColor: =" + colorString);
            if (!TextUtils.isEmpty(colorString)) {
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException on an unknown string; null or empty input leaves the
                // color unchanged.
                tvMore.setTextColor(Color.parseColor(colorString));
            }
        }
    }

    /**
     * 是否有返回
     *
     * @param canback
     */
    public void setCanBack(boolean canback) {
        this.canBack = canback;
        LinearLayout title_back = (LinearLayout) findViewById(R.id.title_back);
        // Only the flag and visibility change; no click listener is attached, so a back area
        // enabled here reacts only after setBackListener.
        title_back.setVisibility(canback ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 返回点击事件
     *
     * @param listener
     */
    public void setBackListener(OnClickListener listener) {
        // The listener is attached only if canBack is already true, so call setCanBack(true) first
        // when back was off in XML; it replaces the default finish action.
        if (canBack) {
            LinearLayout title_back = (LinearLayout) findViewById(R.id.title_back);
            title_back.setOnClickListener(listener);
        }
    }

    /**
     * 返回图片点击事件
     *
     * @param listener
     */
    public void setImgBackListener(OnClickListener listener) {
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        // Setting a listener always makes the back image visible.
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(listener);
    }

    public void setLeftText(String text) {
        TextView txt_back = (TextView) findViewById(R.id.txt_back);
        txt_back.setVisibility(View.VISIBLE);
        txt_back.setText(text);
    }

    public void setTtiltBackground(int col) {
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_title);
        // col is a color value such as 0xFFFFFFFF, not a color resource id.
        rl.setBackgroundColor(col);
    }
}
