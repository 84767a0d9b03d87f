/*
 * Process-wide registry that maps tags to callbacks, so one part of the app can register a handler
 * and another can trigger it by tag with an argument.
 */
package com.privoza.tlt.callback;

import java.util.WeakHashMap;

public class CallbackManager {

    /**
     * Weak keys let an entry vanish once its tag is no longer referenced elsewhere; enum tags stay
     * reachable, so their entries remain until cleared.
     */
    private WeakHashMap<Object, IGlobalCallback> CALLBACKS = new WeakHashMap<>();

    /**
     * The holder class is initialised on the first getInstance call, which creates the single
     * instance.
     */
    private static class Holder {
        private static final CallbackManager INSTANCE = new CallbackManager();
    }

    public static CallbackManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Replaces any callback already stored under an equal tag, and returns this for chaining.
     */
    public final CallbackManager addCallBack(Object tag, IGlobalCallback callback) {
        CALLBACKS.put(tag, callback);
        return this;
    }

    public final IGlobalCallback getCallback(Object tag) {
        return CALLBACKS.get(tag);
    }

    public final void clearAll() {
        CALLBACKS.clear();
    }

    public final void clear(BaseCallBackTag tag) {
        CALLBACKS.remove(tag);
    }

    // 执行标签对应的回调
    public final void execute(BaseCallBackTag tag, Object args) {
        // Does nothing when no callback is registered for the tag.
        final IGlobalCallback callback = getCallback(tag);
        if (callback != null) {
            callback.execute(args);
        }
    }
}
