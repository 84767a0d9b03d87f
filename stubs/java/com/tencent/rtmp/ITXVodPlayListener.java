package com.tencent.rtmp;

import android.os.Bundle;

/**
 * Stand-in for LiteAV's VOD player listener. Called on the main thread.
 */
public interface ITXVodPlayListener {

    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
