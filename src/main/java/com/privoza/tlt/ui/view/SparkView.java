/*
 * Compound view that stacks a SparkButton above a text label, set up from the CustomerSparkView
 * XML attributes: label text, inactive image and active image. The constructor reads these values
 * and must finish before initView, which inflates the layout and applies them. An image attribute
 * that is absent leaves the button's own default from the layout. Public setters change the label
 * text, the button's checked state and the click listener for the whole view.
 */
package com.privoza.tlt.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.privoza.tlt.R;
import com.varunest.sparkbutton.SparkButton;
import com.varunest.sparkbutton.SparkButtonBuilder;

public class SparkView extends LinearLayout {

    private SparkButton sparkButton;
    private AppCompatTextView textView;

    private int activeImage;
    private int disabledImage;
    private String sparkText;

    private Context mContext;

    public SparkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // The attributes are read by position in the CustomerSparkView styleable array: index 0 is
        // the active image, 1 the inactive image, and 2 the text. The order of that attribute
        // declaration must match these indices.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomerSparkView, 0, 0);

        // The try/finally makes sure the TypedArray is recycled even if initView throws.
        try{
            sparkText = typedArray.getString(2);
            // 0 is the default when the attribute is not set, and initView treats 0 as "keep the
            // layout's image".
            disabledImage = typedArray.getResourceId(1, 0);
            activeImage = typedArray.getResourceId(0, 0);
            initView();
        }finally {
            typedArray.recycle();
        }
    }


    private void initView() {
        // Inflates into this view with attachToRoot true, so the button and label become its
        // direct children and findViewById below can find them.
        LayoutInflater.from(mContext).inflate(R.layout.view_spark, this, true);
        setOrientation(LinearLayout.VERTICAL);
        sparkButton = findViewById(R.id.btn_spark);
        textView = findViewById(R.id.tv_spark_text);
        textView.setText(sparkText);

        SparkButtonBuilder sparkButtonBuilder = new SparkButtonBuilder(mContext);
        if (disabledImage != 0) {
            sparkButton.setInactiveImage(disabledImage);
        }
        if (activeImage != 0) {
            sparkButton.setActiveImage(activeImage);
        }

    }

    /**
     * A null listener is ignored, so any earlier listener stays in place.
     */
    public void setClickListener(OnClickListener listener) {
        if (listener != null) {
            setOnClickListener(listener);
        }
    }

    /**
     * The stored text is updated only when the label exists, which holds after construction.
     */
    public void setText(String text) {
        if (textView != null) {
            sparkText = text;
            textView.setText(sparkText);
        }
    }

    public void setSparkStatus(boolean statusTag) {
        // Sets the button's checked state directly.
        if (sparkButton != null) {
            sparkButton.setChecked(statusTag);
        }
    }
}
