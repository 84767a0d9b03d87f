package com.tencent.liteav.model;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.List;

/**
 * Stand-in for the calling module's call interface.
 */
public interface ITRTCAVCall {
    int TYPE_AUDIO_CALL = 1;
    int TYPE_VIDEO_CALL = 2;

    void addListener(TRTCAVCallListener listener);

    void removeListener(TRTCAVCallListener listener);

    /** Data sent along with the next invitation. */
    void setExtraData(String extraData);

    /** Enters the room and invites the users. */
    void groupCall(List<String> userIdList, int type, String groupId, int roomId);

    /** Enters a room others already are in. */
    void joinCall(List<String> userIdList, int type, String groupId, int roomId);

    void accept();

    void reject();

    void hangup();

    /** Removes a user from the call (creator only). */
    void kickOffUser(String userId);

    List<String> getCurInvitedList();

    void openCamera(boolean isFrontCamera, TXCloudVideoView txCloudVideoView);

    void closeCamera();

    void startRemoteView(String userId, TXCloudVideoView txCloudVideoView);

    void stopRemoteView(String userId);

    void setMicMute(boolean isMute);

    void setHandsFree(boolean isHandsFree);
}
