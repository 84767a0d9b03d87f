/*
 * TimerTask that passes each scheduled run on to a listener.
 */
package com.privoza.tlt.utils.timer;

import java.util.TimerTask;

/**
 * 每次执行时回调 ITimerListener.onTick() (在 Timer 的线程上)
 */
public class BaseTimerTask extends TimerTask {

    private final ITimerListener mTimerListener;

    public BaseTimerTask(ITimerListener timerListener) {
        this.mTimerListener = timerListener;
    }

    @Override
    public void run() {
        // A null listener makes each run a no-op; any work that touches views must be posted to
        // the main thread.
        if (mTimerListener != null) {
            mTimerListener.onTick();
        }
    }
}
