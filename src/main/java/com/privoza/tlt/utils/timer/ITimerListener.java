/*
 * Listener interface with a single no-argument onTick callback.
 */
package com.privoza.tlt.utils.timer;

public interface ITimerListener {

    void onTick();

}
