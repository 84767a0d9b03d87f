package com.tencent.liteav.model;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for the calling module's app-wide invitation listener (set on AVCallManager).
 */
public interface ExtraTRTCListener {

    void onInvited(Context context, String sponsor, List<String> userIdList, boolean isFromGroup,
                   int callType, int roomId, String extraData);
}
