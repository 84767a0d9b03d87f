/*
 * Links the proximity sensor to a wake lock that turns the screen off. The constructor gets the
 * sensor and the PROXIMITY_SCREEN_OFF wake lock, register() attaches the listener, and each
 * reading decides whether to acquire the lock. unregister() releases a held lock and detaches the
 * listener.
 */
package com.privoza.tlt.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;
import android.util.Log;

/**
 * 距离感应器工具类
 */

public class DistanceUtil {
    private static final String TAG = "DistanceUtil";
    private final SensorManager mSensorManager;
    private Sensor mDefaultSensor;
    private PowerManager.WakeLock localWakeLock;
    private mySensorEventListener mySensorEventListener;

    public DistanceUtil(Context context) {
        this.mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Either system service may be missing, and then the matching field stays null.
        if (mSensorManager != null) mDefaultSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (powerManager != null) localWakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MyPower");
        mySensorEventListener = new mySensorEventListener();
    }

    /**
     * 开启传感器的事件监听
     */
    public void register() {
        // Delivers proximity readings at the normal rate until unregister() is called.
        mSensorManager.registerListener(mySensorEventListener, mDefaultSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 释放对传感器的事件监听
     */
    public void unregister() {
        if (mSensorManager != null) {
            try {
                // The listener is detached only inside this wake-lock check. Failures are logged
                // rather than thrown.
                if (localWakeLock != null) {
                    if (localWakeLock.isHeld()) localWakeLock.release();
                    mSensorManager.unregisterListener(mySensorEventListener);
                }
            } catch (Exception e) {
                Log.e(TAG,e.getMessage());
            }
        }
    }

    private class mySensorEventListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] its = event.values;
            if (its != null && event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                System.out.println("its[0]:" + its[0] + "   " + event.sensor.getMaximumRange());
                // A reading equal to the sensor's maximum range takes the first branch, which
                // acquires the lock once because isHeld() is checked first.
                if (its[0] == event.sensor.getMaximumRange()) {
                    Log.d(TAG, "手贴近了");
                    if (!localWakeLock.isHeld()) {
                        localWakeLock.acquire();
                    }
                } else {
                    Log.d(TAG, "手远离了");
                    if (!localWakeLock.isHeld()) {
                        localWakeLock.setReferenceCounted(false);
                        localWakeLock.release();
                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
