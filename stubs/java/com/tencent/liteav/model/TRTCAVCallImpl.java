package com.tencent.liteav.model;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.liteav.AVCallManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the calling module's TRTCAVCallImpl. The TRTC signalling and media services are not
 * reached here: what they would report about other users (an invitation to this user, an invitee
 * entering the room) is handed in through receiveInvitation and remoteUserEnter by whoever plays
 * the other side. An invitee who does not enter is reported with onNoResp after CALL_TIMEOUT_MS;
 * once no invitee is left and no one entered, the call ends with onCallEnd. accept() enters the
 * room of the pending invitation, where its sponsor is; without one it reports onError.
 * No camera is driven. Mute and hands-free go to the phone's AudioManager. Callbacks run on the
 * main thread.
 */
public class TRTCAVCallImpl implements ITRTCAVCall {
    private static final String TAG = "TRTCAVCallImpl";
    /** How long an invitee may take to answer. */
    public static final long CALL_TIMEOUT_MS = 30 * 1000;
    /** Error: accept() without an invitation. */
    public static final int ERR_NO_INVITATION = -1001;
    /** Error: a call needs at least one user to invite. */
    public static final int ERR_NO_INVITEE = -1002;

    private static TRTCAVCallImpl sInstance;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<TRTCAVCallListener> mListeners = new CopyOnWriteArrayList<>();
    private final List<String> mInvitedList = new ArrayList<>();
    private final List<String> mRoomUsers = new ArrayList<>();
    private boolean mInRoom;
    private int mRoomId;
    private String mExtraData;
    private boolean mCameraOpen;
    /** The sponsor and room of the invitation not yet answered, or null. */
    private String mInviter;
    private int mInviteRoomId;

    private final Runnable mTimeoutTask = new Runnable() {
        @Override
        public void run() {
            List<String> noResp = new ArrayList<>(mInvitedList);
            mInvitedList.clear();
            for (String userId : noResp) {
                for (TRTCAVCallListener listener : mListeners) {
                    listener.onNoResp(userId);
                }
            }
            endIfEmpty();
        }
    };

    private TRTCAVCallImpl(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized ITRTCAVCall sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCAVCallImpl(context);
        }
        return sInstance;
    }

    @Override
    public void addListener(TRTCAVCallListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void removeListener(TRTCAVCallListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void setExtraData(String extraData) {
        mExtraData = extraData;
    }

    @Override
    public void groupCall(final List<String> userIdList, int type, String groupId, int roomId) {
        final List<String> invitees = new ArrayList<>();
        if (userIdList != null) {
            for (String userId : userIdList) {
                if (!TextUtils.isEmpty(userId) && !invitees.contains(userId)) {
                    invitees.add(userId);
                }
            }
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (invitees.isEmpty()) {
                    for (TRTCAVCallListener listener : mListeners) {
                        listener.onError(ERR_NO_INVITEE, "no user to call");
                    }
                    return;
                }
                enterRoom(roomId);
                for (String userId : invitees) {
                    if (!mInvitedList.contains(userId) && !mRoomUsers.contains(userId)) {
                        mInvitedList.add(userId);
                    }
                }
                Log.i(TAG, "invite " + mInvitedList + " to room " + mRoomId + ", extra " + mExtraData);
                for (TRTCAVCallListener listener : mListeners) {
                    listener.onGroupCallInviteeListUpdate(new ArrayList<>(mInvitedList));
                }
                mMainHandler.removeCallbacks(mTimeoutTask);
                mMainHandler.postDelayed(mTimeoutTask, CALL_TIMEOUT_MS);
            }
        });
    }

    @Override
    public void joinCall(List<String> userIdList, int type, String groupId, final int roomId) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                enterRoom(roomId);
            }
        });
    }

    /**
     * An invitation to this user from the signalling service: kept as pending and handed to
     * AVCallManager's listener and to the call listeners.
     */
    public void receiveInvitation(final String sponsor, final List<String> userIdList, final boolean isFromGroup,
                                  final int callType, final int roomId, final String extraData) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                mInviter = sponsor;
                mInviteRoomId = roomId;
                ExtraTRTCListener extra = AVCallManager.getInstance().getExtraTRTCListener();
                if (extra != null) {
                    extra.onInvited(mContext, sponsor, userIdList, isFromGroup, callType, roomId, extraData);
                }
                for (TRTCAVCallListener listener : mListeners) {
                    listener.onInvited(sponsor, userIdList, isFromGroup, callType, roomId, extraData);
                }
            }
        });
    }

    /**
     * An invited user accepted and entered this user's room (reported by the media service).
     */
    public void remoteUserEnter(final String userId) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (!mInRoom || !mInvitedList.remove(userId)) {
                    return;
                }
                mRoomUsers.add(userId);
                if (mInvitedList.isEmpty()) {
                    mMainHandler.removeCallbacks(mTimeoutTask);
                }
                for (TRTCAVCallListener listener : mListeners) {
                    listener.onUserEnter(userId);
                }
            }
        });
    }

    @Override
    public void accept() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mInviter == null) {
                    for (TRTCAVCallListener listener : mListeners) {
                        listener.onError(ERR_NO_INVITATION, "no call invitation to accept");
                    }
                    return;
                }
                String sponsor = mInviter;
                enterRoom(mInviteRoomId);
                mInviter = null;
                mRoomUsers.add(sponsor);
                for (TRTCAVCallListener listener : mListeners) {
                    listener.onUserEnter(sponsor);
                }
            }
        });
    }

    /**
     * Turns down the pending invitation; without one nothing is sent.
     */
    @Override
    public void reject() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "reject: " + (mInviter == null ? "no invitation pending" : "invitation of " + mInviter));
                mInviter = null;
            }
        });
    }

    @Override
    public void hangup() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                leaveRoom();
            }
        });
    }

    @Override
    public void kickOffUser(final String userId) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                mInvitedList.remove(userId);
                mRoomUsers.remove(userId);
            }
        });
    }

    @Override
    public List<String> getCurInvitedList() {
        return new ArrayList<>(mInvitedList);
    }

    /**
     * No camera is driven here, so the view stays empty.
     */
    @Override
    public void openCamera(boolean isFrontCamera, TXCloudVideoView txCloudVideoView) {
        mCameraOpen = true;
        Log.i(TAG, "openCamera: no camera in this build");
    }

    @Override
    public void closeCamera() {
        mCameraOpen = false;
    }

    /**
     * Remote video comes from the media service, which is not reached; the view stays empty.
     */
    @Override
    public void startRemoteView(String userId, TXCloudVideoView txCloudVideoView) {
        Log.i(TAG, "startRemoteView " + userId + ": no remote video here");
    }

    @Override
    public void stopRemoteView(String userId) {
        Log.i(TAG, "stopRemoteView " + userId);
    }

    @Override
    public void setMicMute(boolean isMute) {
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.setMicrophoneMute(isMute);
        }
    }

    @Override
    public void setHandsFree(boolean isHandsFree) {
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.setSpeakerphoneOn(isHandsFree);
        }
    }

    private void enterRoom(int roomId) {
        if (!mInRoom || mRoomId != roomId) {
            leaveRoom();
            mInRoom = true;
            mRoomId = roomId;
        }
    }

    private void leaveRoom() {
        mMainHandler.removeCallbacks(mTimeoutTask);
        mInvitedList.clear();
        mRoomUsers.clear();
        mInRoom = false;
        mRoomId = 0;
        mExtraData = null;
        if (mCameraOpen) {
            closeCamera();
        }
    }

    private void endIfEmpty() {
        if (mInRoom && mInvitedList.isEmpty() && mRoomUsers.isEmpty()) {
            leaveRoom();
            for (TRTCAVCallListener listener : mListeners) {
                listener.onCallEnd();
            }
        }
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mMainHandler.post(r);
        }
    }
}
