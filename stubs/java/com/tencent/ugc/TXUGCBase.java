package com.tencent.ugc;

import android.content.Context;

/**
 * Stand-in for LiteAV UGC's TXUGCBase: the licence of the short-video engine. The engine (a
 * native library) is not present, so no licence is loaded and getLicenceInfo says so.
 */
public class TXUGCBase {
    private static final TXUGCBase sInstance = new TXUGCBase();

    private TXUGCBase() {
    }

    public static TXUGCBase getInstance() {
        return sInstance;
    }

    public String getLicenceInfo(Context context) {
        return "{\"licence\":\"none\",\"reason\":\"no short-video engine in this build\",\"package\":\""
                + context.getPackageName() + "\"}";
    }
}
