/*
 * Creates a LoadSirManager for a target and registers it in one step, with or without a reload
 * listener. The result is returned as a ViewStateListener ready for show calls.
 */
package com.privoza.tlt.status;

import android.content.Context;

public class StateManager {

    public static ViewStateListener init(Context content, Object target, CustomerOnReloadListener listener) {
        return new LoadSirManager(content).register(target, listener);
    }

    public static ViewStateListener init(Context content, Object target) {
        return new LoadSirManager(content).register(target);
    }

}
