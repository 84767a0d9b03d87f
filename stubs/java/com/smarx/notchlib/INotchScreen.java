// Stand-in for NotchScreenTool (com.smarx.notchlib): what is known about the screen's notch (display
// cutout) and how it is asked for.
package com.smarx.notchlib;

import android.app.Activity;
import android.graphics.Rect;

import java.util.List;

public interface INotchScreen {

    /** Lets the window draw into the notch area. */
    void setDisplayInNotch(Activity activity);

    /** Answers through the callback once the window's insets are known. */
    void getNotchInfo(Activity activity, NotchScreenCallback callback);

    interface NotchScreenCallback {
        void onResult(NotchScreenInfo notchScreenInfo);
    }

    class NotchScreenInfo {
        public boolean hasNotch;
        /** Bounding rects of the notches, in window coordinates. */
        public List<Rect> notchRects;
    }
}
