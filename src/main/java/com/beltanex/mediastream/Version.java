package com.beltanex.mediastream;

import android.os.Build;
import android.text.TextUtils;

public final class Version {

    private Version() {
    }

    /**
     * The CPU ABIs the media stream can run on, on this device.
     */
    public static String capabilities() {
        return "abi=" + TextUtils.join(",", Build.SUPPORTED_ABIS);
    }
}
