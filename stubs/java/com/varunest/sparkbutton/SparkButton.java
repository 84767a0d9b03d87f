// Stand-in for SparkButton (com.varunest.sparkbutton): an icon button with a checked state. A tap flips
// the state, swaps the active/inactive image with a short bounce and tells the SparkEventListener
// (the tap, then the start and end of the bounce).
// XML attributes (looked up by name in the app's resources): sparkbutton_activeImage,
// sparkbutton_inActiveImage (drawables), sparkbutton_iconSize (dimension).
package com.varunest.sparkbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class SparkButton extends FrameLayout implements View.OnClickListener {
    private final ImageView mImageView;
    private int mActiveImage;
    private int mInactiveImage;
    private boolean mChecked;
    private SparkEventListener mEventListener;

    public SparkButton(Context context) {
        this(context, null);
    }

    public SparkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActiveImage = attr(context, attrs, "sparkbutton_activeImage", false);
        mInactiveImage = attr(context, attrs, "sparkbutton_inActiveImage", false);
        int size = attr(context, attrs, "sparkbutton_iconSize", true);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams lp = size > 0 ? new LayoutParams(size, size) : new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(mImageView, lp);
        setOnClickListener(this);
        updateImage();
    }

    /** Reads one app attribute from the XML tag: a resource id, or a dimension in px. */
    private static int attr(Context context, AttributeSet attrs, String name, boolean dimension) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (id == 0 || attrs == null) {
            return 0;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        int value = dimension ? a.getDimensionPixelSize(0, 0) : a.getResourceId(0, 0);
        a.recycle();
        return value;
    }

    public void setActiveImage(int activeResource) {
        mActiveImage = activeResource;
        updateImage();
    }

    public void setInactiveImage(int inactiveResource) {
        mInactiveImage = inactiveResource;
        updateImage();
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        updateImage();
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setEventListener(SparkEventListener listener) {
        mEventListener = listener;
    }

    private void updateImage() {
        int image = mChecked ? mActiveImage : mInactiveImage;
        if (image != 0) {
            mImageView.setImageResource(image);
        }
    }

    @Override
    public void onClick(View v) {
        setChecked(!mChecked);
        final boolean checked = mChecked;
        if (mEventListener != null) {
            mEventListener.onEvent(mImageView, checked);
            mEventListener.onEventAnimationStart(mImageView, checked);
        }
        mImageView.setScaleX(checked ? 0.6f : 0.8f);
        mImageView.setScaleY(checked ? 0.6f : 0.8f);
        // Unlike the library, which also bursts circles and dots around the icon when it is
        // tapped, this stub only scales the icon back to full size.
        mImageView.animate().scaleX(1f).scaleY(1f).setDuration(300)
                .setInterpolator(new OvershootInterpolator(checked ? 3f : 1f))
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (mEventListener != null) {
                            mEventListener.onEventAnimationEnd(mImageView, checked);
                        }
                    }
                }).start();
    }
}
