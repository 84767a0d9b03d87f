package com.vivo.push;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the vivo push SDK's PushClient. Registration needs the vivo push service of a vivo
 * phone, which this stand-in cannot reach: turnOnPush reports a failure state and no regId is
 * issued.
 */
public class PushClient {
    /** State reported when the phone has no vivo push service. */
    public static final int STATE_NOT_SUPPORT = 101;
    /** State reported when the vivo push service exists but this stand-in cannot talk to it. */
    public static final int STATE_SERVICE_UNREACHABLE = 102;

    private static final String PUSH_SERVICE_PACKAGE = "com.vivo.pushservice";

    private static PushClient sInstance;

    private final Context mContext;

    private PushClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PushClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushClient(context);
        }
        return sInstance;
    }

    /**
     * True when the vivo push service is installed on this phone.
     */
    public boolean isSupport() {
        try {
            mContext.getPackageManager().getPackageInfo(PUSH_SERVICE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The result arrives on the main thread.
     */
    public void turnOnPush(final IPushActionListener listener) {
        final int state = isSupport() ? STATE_SERVICE_UNREACHABLE : STATE_NOT_SUPPORT;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStateChanged(state);
                }
            }
        });
    }

    /**
     * Null until a registration succeeded, which never happens here.
     */
    public String getRegId() {
        return null;
    }
}
