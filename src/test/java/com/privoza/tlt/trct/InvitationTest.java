/*
 * Checks, end to end under Robolectric, how a logged-in user receives call invitations. It stores
 * a three-member interview room on the stub server. It then shows that resuming JobSpecialActivity
 * starts NewTRTCService only once the login flag is set, builds that service and waits for the IM
 * login. Finally it feeds invitations to the shared TRTCAVCallImpl and inspects the activity
 * intent each one produces. nextStarted drains started activities until one of the wanted class
 * appears, and member builds the room-member records.
 */
package com.privoza.tlt.trct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.privoza.tlt.Backend;
import com.privoza.tlt.MyApplication;
import com.privoza.tlt.trct.audiocall.AudioCallActivity;
import com.privoza.tlt.trct.entity.interview.InterviewIntentParams;
import com.privoza.tlt.trct.entity.interview.InterviewUserModel;
import com.privoza.tlt.trct.interview.JobInterviewActivity;
import com.privoza.tlt.trct.interview.JobSpecialActivity;
import com.privoza.tlt.trct.service.NewTRTCService;
import com.privoza.tlt.AppManager.AppFlag;
import com.privoza.tlt.utils.storge.PreferenceUtil;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.liteav.model.TRTCAVCallImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import stubserver.Store;

/**
 * An invitation received: after login the call service runs (started when a screen
 * resumes) and logs IM in; an interview invitation opens the interview room with the own role
 * and the sponsor, an audio-call invitation the audio call screen with the caller's number; with
 * the service not running, the app's lifecycle hook opens the room too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class InvitationTest {

    /**
     * Pops started activities from the application's shadow inside Backend.await until one targets
     * cls. Any activity started before it is dropped, so later lookups see only what follows. The
     * one-element array lets the lambda hand the match out.
     */
    private static Intent nextStarted(Class<?> cls) throws InterruptedException {
        final Intent[] found = new Intent[1];
        Backend.await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(cls.getName())) found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Every member built here starts out of the room (inRoom false).
     */
    private static JSONObject member(long userId, String role) {
        JSONObject m = new JSONObject();
        m.put("userId", userId);
        m.put("userRole", role);
        m.put("inRoom", false);
        return m;
    }

    @Test
    public void invitationsOpenInterviewRoomOrAudioCall() throws Exception {
        InterviewBackend.start();
        Store store = InterviewBackend.server.store;
        Application app = RuntimeEnvironment.getApplication();
        Store.User creator = store.createUser("13800000401");
        Store.User other = store.createUser("13800000403");
        // Only me is logged in; creator and other exist on the server alone, each with its own
        // tcUserId.
        Store.User me = InterviewBackend.login("13800000402");
        JSONObject room = new JSONObject();
        room.put("roomId", 4321);
        room.put("roomName", "测试专场");
        room.put("creatorId", creator.id);
        // Roles: creator is the sponsor, me the candidate and other an interviewer; 4321 is the
        // room id the interview invitations below carry.
        room.put("members", new JSONArray(Arrays.asList(member(creator.id, "creator"), member(me.id, "candidate"), member(other.id, "interviewer"))));
        store.insert("interviewRooms", room);
        TRTCAVCallImpl call = (TRTCAVCallImpl) TRTCAVCallImpl.sharedInstance(app);
        // The type data marks an invitation as an interview; the same string serves the first and
        // the last invitation.
        String interview = TrtcUtils.generateTypeData(TrtcUtils.TRTC_TYPE_INTERVIEW);

        // not logged in: a screen's resume starts no service
        Robolectric.buildActivity(JobSpecialActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedService());
        // logged in: the next resume starts it; it logs IM in and takes the invitations
        PreferenceUtil.setAppFlag(AppFlag.LOGIN_FLAG.name(), true);
        Robolectric.buildActivity(JobSpecialActivity.class).setup();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(NewTRTCService.class.getName(), service.getComponent().getClassName());
        // The shadow only records the service start, so the recorded intent is replayed into a
        // real service instance; creating it triggers the IM login awaited next.
        Robolectric.buildService(NewTRTCService.class, service).create();
        Backend.await(() -> V2TIMManager.getInstance().getLoginUser() != null);
        assertEquals(me.profile.getString("tcUserId"), V2TIMManager.getInstance().getLoginUser());

        call.receiveInvitation(creator.profile.getString("tcUserId"), Arrays.asList(me.profile.getString("tcUserId"), other.profile.getString("tcUserId")), true, 2, 4321, interview);
        Intent roomIntent = nextStarted(JobInterviewActivity.class);
        assertEquals("candidate", roomIntent.getStringExtra(JobInterviewActivity.PARAM_KEY_ROLE_INTERVIEW));
        assertEquals(creator.profile.getString("tcUserId"), ((InterviewUserModel) roomIntent.getSerializableExtra(JobInterviewActivity.PARAM_BEINGCALL_USER)).getTcUserId());
        InterviewIntentParams params = (InterviewIntentParams) roomIntent.getSerializableExtra(JobInterviewActivity.PARAM_INTERVIEW);
        assertEquals(4321, params.roomId);
        assertEquals("测试专场", params.specialName);
        assertEquals(1, params.mUserModels.size());
        assertEquals(other.profile.getString("tcUserId"), params.mUserModels.get(0).getTcUserId());

        // An audio-call invitation from the creator to me alone, room 555. The screen should get
        // call type 1 and a caller profile resolved to the creator's mobile number.
        call.receiveInvitation(creator.profile.getString("tcUserId"), Arrays.asList(me.profile.getString("tcUserId")), false, 1, 555, TrtcUtils.generateTypeData(TrtcUtils.TRTC_TYPE_AUDIO_CALL));
        Intent audio = nextStarted(AudioCallActivity.class);
        assertEquals(1, audio.getIntExtra(AudioCallActivity.PARAM_CALL_TYPE, 0));
        AudioCallActivity.IntentCallProfile caller = (AudioCallActivity.IntentCallProfile) audio.getSerializableExtra(AudioCallActivity.PARAM_CALL_PROFILE);
        assertEquals("13800000401", caller.mobile);
        assertEquals(555, caller.roomId);

        // a screen created later takes the invitations through the lifecycle hook
        Robolectric.buildActivity(JobSpecialActivity.class).setup();
        // The same interview invitation as before, now after a fresh JobSpecialActivity; the room
        // must still open with the candidate role.
        call.receiveInvitation(creator.profile.getString("tcUserId"), Arrays.asList(me.profile.getString("tcUserId")), true, 2, 4321, interview);
        roomIntent = nextStarted(JobInterviewActivity.class);
        assertEquals("candidate", roomIntent.getStringExtra(JobInterviewActivity.PARAM_KEY_ROLE_INTERVIEW));
    }
}
