package com.tencent.liteav.model;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the calling module's call listener. Called on the main thread.
 */
public interface TRTCAVCallListener {

    void onError(int code, String msg);

    void onInvited(String sponsor, List<String> userIdList, boolean isFromGroup, int callType);

    void onInvited(String sponsor, List<String> userIdList, boolean isFromGroup, int callType, int roomId, String extraData);

    void onGroupCallInviteeListUpdate(List<String> userIdList);

    void onUserEnter(String userId);

    void onUserLeave(String userId);

    void onReject(String userId);

    void onNoResp(String userId);

    void onLineBusy(String userId);

    /** This user was removed from the call by its creator. */
    void onKickOffUser(String userId);

    void onCallingCancel();

    void onCallingTimeout();

    void onCallEnd();

    void onUserVideoAvailable(String userId, boolean isVideoAvailable);

    void onUserAudioAvailable(String userId, boolean isAudioAvailable);

    void onUserVoiceVolume(Map<String, Integer> volumeMap);
}
