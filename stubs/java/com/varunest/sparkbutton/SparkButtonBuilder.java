// Stand-in for SparkButton (com.varunest.sparkbutton): builds a SparkButton in code.
package com.varunest.sparkbutton;

import android.content.Context;

public class SparkButtonBuilder {
    private final SparkButton mButton;

    public SparkButtonBuilder(Context context) {
        mButton = new SparkButton(context);
    }

    public SparkButtonBuilder setActiveImage(int resourceId) {
        mButton.setActiveImage(resourceId);
        return this;
    }

    public SparkButtonBuilder setInactiveImage(int resourceId) {
        mButton.setInactiveImage(resourceId);
        return this;
    }

    public SparkButton build() {
        return mButton;
    }
}
