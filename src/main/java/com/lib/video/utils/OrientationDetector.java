/*
 * Stores the latest orientation angle reported by the OrientationEventListener base and notifies
 * an optional listener on each change; callers read the angle through getOrientation.
 */
package com.lib.video.utils;

import android.content.Context;
import android.view.OrientationEventListener;

public class OrientationDetector extends OrientationEventListener {
    int Orientation;
    private OrientationChangedListener listener;

    public void setOrientationChangedListener(OrientationChangedListener listener) {
        this.listener = listener;
    }

    public OrientationDetector(Context context) {
        super(context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // The angle is in degrees from 0 to 359, or ORIENTATION_UNKNOWN (-1) when the device lies
        // flat. The listener gets no argument, so it must call getOrientation.
        this.Orientation = orientation;

        if (listener != null) {
            listener.onOrientationChanged();
        }
    }

    public int getOrientation(){
        return this.Orientation;
    }

    public interface OrientationChangedListener{
        void onOrientationChanged();
    }
}
