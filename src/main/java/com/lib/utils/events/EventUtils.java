/*
 * Wraps the default EventBus. register subscribes an object only when it is not yet registered and
 * its class, or a superclass below the android ones, declares an @Subscribe method. unregister
 * acts only on registered objects, so repeated or unmatched calls do nothing.
 */
package com.lib.utils.events;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * EventBus 的封装
 */
public class EventUtils {

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * 只注册带有 @Subscribe 方法的对象 (EventBus 对没有订阅方法的类会抛异常)
     */
    public static void register(Object subscriber) {
        if (hasSubscribeMethod(subscriber.getClass()) && !EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    private static boolean hasSubscribeMethod(Class<?> clazz) {
        // Walks up the superclass chain and stops at the first class whose name starts with
        // "android", so framework bases such as AppCompatActivity are never scanned.
        for (Class<?> c = clazz; c != null && !c.getName().startsWith("android"); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
