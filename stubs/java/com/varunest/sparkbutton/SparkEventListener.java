// Stand-in for SparkButton (com.varunest.sparkbutton): told when the user taps the button and when the
// tap's animation starts and ends.
package com.varunest.sparkbutton;

import android.widget.ImageView;

public interface SparkEventListener {
    /** @param buttonState the checked state after the tap */
    void onEvent(ImageView button, boolean buttonState);

    void onEventAnimationEnd(ImageView button, boolean buttonState);

    void onEventAnimationStart(ImageView button, boolean buttonState);
}
