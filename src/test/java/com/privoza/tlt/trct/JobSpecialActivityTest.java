package com.privoza.tlt.trct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.privoza.tlt.Backend;
import com.privoza.tlt.R;
import com.privoza.tlt.trct.interview.JobInterviewActivity;
import com.privoza.tlt.trct.interview.JobInterviewUserActivity;
import com.privoza.tlt.trct.interview.JobSpecialActivity;
import com.privoza.tlt.trct.interview.layout.TRTCInterviewLayoutManager;
import com.tencent.liteav.model.TRTCAVCallImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.Store;

/**
 * The special-interview list, the participant picker and the interview room
 * against the backend stand-in: the creator's started special shows "start", another's special not
 * yet started counts down, a started one the user takes part in shows "join" and enters the room;
 * the picker takes one candidate at most and creates the room; in the room the tiles follow the
 * participants and their roles, mute and hands-free work once someone entered, the more menu invites
 * more users (one candidate at most) and lists them to remove one, and hanging up leaves the room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class JobSpecialActivityTest {
    /**
     * Set by setUp before each test; me is the only logged-in user, and the others take part only
     * as participants.
     */
    private Store store;
    private Store.User me;
    private Store.User candidate;
    private Store.User interviewer;
    private Store.User candidate2;
    private Store.User interviewer2;

    @Before
    public void setUp() throws Exception {
        InterviewBackend.start();
        store = InterviewBackend.server.store;
        candidate = user("13800000102");
        interviewer = user("13800000103");
        candidate2 = user("13800000104");
        interviewer2 = user("13800000105");
        me = InterviewBackend.login("13800000101");
        // Emptied after login so each test starts with only the rows seeded here; the users
        // themselves stay in the shared store.
        store.table("interviewSpecials").clear();
        store.table("interviewSpecialUsers").clear();
        store.table("interviewRooms").clear();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // One hour back, in the server's text format, so specials given this time count as
        // started. The second special starts two hours ahead, which the countdown check reads as
        // 02:00.
        String started = f.format(new Date(System.currentTimeMillis() - 3600000));
        long mine = special("Java 工程师专场", me.id, started);
        long later = special("产品经理专场", interviewer.id, f.format(new Date(System.currentTimeMillis() + 2 * 3600000)));
        long other = special("运营专场", interviewer.id, started);
        // My special's four users are exactly what the picker later lists; two of them are
        // candidates, which lets the one-candidate rule be tested.
        specialUser(mine, candidate.id, "candidate");
        specialUser(mine, interviewer.id, "interviewer");
        specialUser(mine, candidate2.id, "candidate");
        specialUser(mine, interviewer2.id, "interviewer");
        specialUser(later, me.id, "interviewer");
        specialUser(other, me.id, "interviewer");
        JSONObject room = new JSONObject();
        room.put("roomId", 7777);
        room.put("roomName", "运营专场");
        room.put("specialId", other);
        room.put("creatorId", interviewer.id);
        JSONArray members = new JSONArray();
        members.add(member(interviewer.id, "creator", true));
        members.add(member(me.id, "interviewer", false));
        members.add(member(candidate.id, "candidate", true));
        room.put("members", members);
        store.insert("interviewRooms", room);
        store.find("interviewSpecials", other).put("roomId", 7777);
    }

    private Store.User user(String mobile) {
        // Looks the mobile up before creating it, so the shared store keeps one user per number
        // across tests.
        return store.userByMobile(mobile) != null ? store.userByMobile(mobile) : store.createUser(mobile);
    }

    private static JSONObject member(long userId, String role, boolean inRoom) {
        JSONObject m = new JSONObject();
        m.put("userId", userId);
        m.put("userRole", role);
        m.put("inRoom", inRoom);
        return m;
    }

    /**
     * Inserts a special with an empty cover and roomId 0, which is replaced by a room's id once
     * one is linked or created. Returns the id the store assigned.
     */
    private long special(String title, long creatorId, String startTime) {
        JSONObject sp = new JSONObject();
        sp.put("title", title);
        sp.put("coverImage", "");
        sp.put("creatorId", creatorId);
        sp.put("startTime", startTime);
        sp.put("roomId", 0);
        return store.insert("interviewSpecials", sp).getLongValue("id");
    }

    private void specialUser(long specialId, long userId, String role) {
        JSONObject su = new JSONObject();
        su.put("specialId", specialId);
        su.put("userId", userId);
        su.put("userRole", role);
        store.insert("interviewSpecialUsers", su);
    }

    private static String tc(Store.User u) {
        return u.profile.getString("tcUserId");
    }

    /**
     * Linear search of the rooms table by roomId; returns null when none matches.
     */
    private JSONObject room(int roomId) {
        for (JSONObject r : store.table("interviewRooms")) {
            if (r.getIntValue("roomId") == roomId) return r;
        }
        return null;
    }

    /**
     * Builds a fresh list activity on each call and waits until the adapter holds the header plus
     * the three seeded specials. It then lays the recycler out so its rows exist as children.
     */
    private RecyclerView specials() throws InterruptedException {
        JobSpecialActivity list = Robolectric.buildActivity(JobSpecialActivity.class).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recycler_job_interview_special);
        // the header is row 0
        Backend.await(() -> recycler.getAdapter().getItemCount() == 4);
        layout(recycler);
        return recycler;
    }

    /** Taps the picker's rows of these users (by name). */
    private static void pick(RecyclerView users, Store.User... picked) {
        // Every row whose displayed name matches is clicked, once per listed user, so naming a
        // user again taps that row again.
        for (Store.User u : picked) {
            for (int i = 0; i < users.getChildCount(); i++) {
                View row = users.getChildAt(i);
                if (((TextView) row.findViewById(R.id.tv_user_name)).getText().toString().equals(u.profile.getString("name"))) {
                    Backend.click(row);
                }
            }
        }
        // Laid out again after the taps so rebound rows are current for the next lookup.
        layout(users);
    }

    /** The list's "start", the picker with the candidate and an interviewer: the room's intent. */
    private Intent createRoom() throws Exception {
        RecyclerView recycler = specials();
        // Row 1 is my own started special, whose button must read 开始面试.
        TextView start = recycler.getChildAt(1).findViewById(R.id.tv_start_or_join_interview);
        assertEquals("开始面试", start.getText().toString());
        start.performClick();
        Intent pick = awaitStarted(JobInterviewUserActivity.class);
        assertNotNull("the picker opens after checkBeforeCreate", pick);

        JobInterviewUserActivity picker = Robolectric.buildActivity(JobInterviewUserActivity.class, pick).setup().get();
        RecyclerView users = picker.findViewById(R.id.job_user_list);
        Backend.await(() -> users.getAdapter() != null && users.getAdapter().getItemCount() == 4);
        layout(users);
        // nothing picked, then two candidates: refused with the screen's messages
        clickMoreText(picker.getWindow().getDecorView(), "完成");
        assertEquals("请选择邀请的用户", ShadowToast.getTextOfLatestToast());
        // Three taps pick both candidates and an interviewer, which the picker refuses; the table
        // still holds only room 7777.
        pick(users, candidate, interviewer, candidate2);
        clickMoreText(picker.getWindow().getDecorView(), "完成");
        assertEquals("一次面试只能选择一位应聘者", ShadowToast.getTextOfLatestToast());
        assertTrue(store.table("interviewRooms").size() == 1);
        // A second tap on candidate2 leaves candidate and interviewer, so the room created next
        // has three members: me as creator plus these two.
        pick(users, candidate2);
        clickMoreText(picker.getWindow().getDecorView(), "完成");
        Intent room = awaitStarted(JobInterviewActivity.class);
        assertNotNull("the interview room opens after create", room);
        return room;
    }

    @Test
    public void listCountdownJoinAndCreate() throws Exception {
        RecyclerView recycler = specials();
        // Row 2 is the special starting in two hours: the waiting label shows and the start/join
        // button does not.
        View waitingRow = recycler.getChildAt(2);
        assertEquals(View.VISIBLE, waitingRow.findViewById(R.id.tv_wait_interview).getVisibility());
        assertEquals(View.GONE, waitingRow.findViewById(R.id.tv_start_or_join_interview).getVisibility());
        // starts in 2 hours: the countdown (first tick) shows 02:00 (HH:MM, a partial minute
        // left counts as a whole one)
        shadowOf(android.os.Looper.getMainLooper()).idle();
        layout(recycler);
        // Digits in order: tens of hours, hours, tens of minutes, minutes.
        String countDown = "" + ((TextView) waitingRow.findViewById(R.id.tv_count_down_for_ten_hour)).getText()
                + ((TextView) waitingRow.findViewById(R.id.tv_count_down_for_single_hour)).getText()
                + ((TextView) waitingRow.findViewById(R.id.tv_count_down_for_ten_min)).getText()
                + ((TextView) waitingRow.findViewById(R.id.tv_count_down_for_single_min)).getText();
        assertEquals("0200", countDown);

        // another's started special: join enters its room as interviewer, the creator as sponsor
        TextView join = recycler.getChildAt(3).findViewById(R.id.tv_start_or_join_interview);
        assertEquals("加入面试", join.getText().toString());
        join.performClick();
        Intent joined = awaitStarted(JobInterviewActivity.class);
        assertNotNull(joined);
        // Member 1 of room 7777 is me; the join marked me as in the room on the server.
        assertTrue(room(7777).getJSONArray("members").getJSONObject(1).getBooleanValue("inRoom"));
        assertEquals("interviewer", joined.getStringExtra(JobInterviewActivity.PARAM_KEY_ROLE_INTERVIEW));
        JobInterviewActivity a = Robolectric.buildActivity(JobInterviewActivity.class, joined).setup().get();
        TRTCInterviewLayoutManager tiles = a.findViewById(R.id.interview_trtc_layout_manager);
        // the others already in the room get tiles; the creator's comes when the media service
        // reports it in the room
        assertNotNull(tiles.findCloudViewView(tc(me)));
        assertEquals(a.getString(R.string.role_interview_candidate), tiles.findCloudViewView(tc(candidate)).getUserNameTv().getText().toString());
        // The mute control shows here because others are already in the room; in a fresh room it
        // stays hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_mute).getVisibility());

        Intent room = createRoom();
        // Index 0 is room 7777 from setUp, so index 1 is the room the picker created.
        JSONObject created = store.table("interviewRooms").get(1);
        JSONArray members = created.getJSONArray("members");
        assertEquals(3, members.size());
        assertEquals("Java 工程师专场", created.getString("roomName"));
        // Special id 1 is taken to be my special, the first inserted after the tables were
        // cleared; it now carries the new room's id.
        assertEquals(created.getIntValue("roomId"), store.find("interviewSpecials", 1).getIntValue("roomId"));
        // Reads the role extra by its raw key, where the join check used the
        // PARAM_KEY_ROLE_INTERVIEW constant.
        assertEquals("creator", room.getStringExtra("role_interview_model"));
    }

    @Test
    public void interviewRoomTilesControlsInviteRemoveAndHangUp() throws Exception {
        Intent intent = createRoom();
        int roomId = store.table("interviewRooms").get(1).getIntValue("roomId");
        ActivityController<JobInterviewActivity> c = Robolectric.buildActivity(JobInterviewActivity.class, intent).setup();
        JobInterviewActivity a = c.get();
        TRTCInterviewLayoutManager tiles = a.findViewById(R.id.interview_trtc_layout_manager);
        // Tiles come from the picked members. candidate2 was deselected and so has no tile; no one
        // has entered yet, so the controls stay hidden.
        assertNotNull(tiles.findCloudViewView(tc(me)));
        assertEquals(a.getString(R.string.role_interview_candidate), tiles.findCloudViewView(tc(candidate)).getUserNameTv().getText().toString());
        assertEquals(a.getString(R.string.role_interview_interviewer), tiles.findCloudViewView(tc(interviewer)).getUserNameTv().getText().toString());
        assertNull(tiles.findCloudViewView(tc(candidate2)));
        assertEquals(View.GONE, a.findViewById(R.id.ll_mute).getVisibility());

        // the candidate enters: the controls show, the tile gets the role from the server
        ((TRTCAVCallImpl) TRTCAVCallImpl.sharedInstance(a)).remoteUserEnter(tc(candidate));
        // The flag text is filled asynchronously after the enter event, so the test waits for it
        // before comparing.
        Backend.await(() -> tiles.findCloudViewView(tc(candidate)).getUserFlagTv().getText().length() > 0);
        assertEquals(a.getString(R.string.role_interview_candidate), tiles.findCloudViewView(tc(candidate)).getUserFlagTv().getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_mute).getVisibility());
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // One tap on mute sets the system microphone mute, read back through AudioManager.
        Backend.click(a.findViewById(R.id.ll_mute));
        assertTrue(audio.isMicrophoneMute());
        // hands-free is on when the room opens: the first tap turns it off
        Backend.click(a.findViewById(R.id.ll_handsfree));
        assertTrue(!audio.isSpeakerphoneOn() && !a.findViewById(R.id.img_handsfree).isActivated());
        Backend.click(a.findViewById(R.id.ll_handsfree));
        assertTrue(audio.isSpeakerphoneOn());

        // more menu, invite: the special's users not in the room; a second candidate is refused
        Backend.click(a.findViewById(R.id.img_more));
        Backend.click(ShadowDialog.getLatestDialog().findViewById(R.id.invite_user));
        // The menu starts the picker for a result, so its intent is taken from the room activity's
        // shadow rather than the application's.
        org.robolectric.shadows.ShadowActivity.IntentForResult invite = shadowOf(a).getNextStartedActivityForResult();
        JobInterviewUserActivity picker = Robolectric.buildActivity(JobInterviewUserActivity.class, invite.intent).setup().get();
        RecyclerView users = picker.findViewById(R.id.job_user_list);
        // Two rows, candidate2 and interviewer2: the special's users not yet in the room.
        Backend.await(() -> users.getAdapter() != null && users.getAdapter().getItemCount() == 2);
        layout(users);
        pick(users, candidate2);
        assertEquals("当前房间中已经存在一个应聘者,无法邀请新的应聘者", ShadowToast.getTextOfLatestToast());
        pick(users, interviewer2);
        clickMoreText(picker.getWindow().getDecorView(), "完成");
        // The picker finishing marks the invitation as done; the room then has four members on the
        // server.
        Backend.await(picker::isFinishing);
        assertEquals(4, room(roomId).getJSONArray("members").size());
        // The picker was built on its own, so its result intent is handed to the room activity by
        // hand, and the looper is run so the new tile appears.
        shadowOf(a).receiveResult(invite.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(tiles.findCloudViewView(tc(interviewer2)));

        // more menu, user list: remove the new interviewer
        Backend.click(a.findViewById(R.id.img_more));
        Backend.click(ShadowDialog.getLatestDialog().findViewById(R.id.user_list));
        Intent list = shadowOf(a).getNextStartedActivityForResult().intent;
        JobInterviewUserActivity remove = Robolectric.buildActivity(JobInterviewUserActivity.class, list).setup().get();
        RecyclerView rows = remove.findViewById(R.id.job_user_list);
        layout(rows);
        // Finds interviewer2's row by name and taps its remove control, which opens a confirmation
        // dialog.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.tv_user_name)).getText().toString().equals(interviewer2.profile.getString("name"))) {
                Backend.click(rows.getChildAt(i).findViewById(R.id.tv_remove_user));
            }
        }
        // Confirming removes interviewer2 on the server, and its tile goes once the room reacts.
        Backend.click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        Backend.await(() -> tiles.findCloudViewView(tc(interviewer2)) == null);
        assertEquals(3, room(roomId).getJSONArray("members").size());
        assertNull(tiles.findCloudViewView(tc(interviewer2)));

        // hang up: the creator leaves the room
        Backend.click(a.findViewById(R.id.ll_hangup));
        Backend.await(a::isFinishing);
        assertTrue(a.isFinishing());
        // Member 0 of the created room is the creator, me, now marked out of the room.
        assertTrue(!room(roomId).getJSONArray("members").getJSONObject(0).getBooleanValue("inRoom"));
        // Destroying the controller ends the room activity's lifecycle within this test.
        c.destroy();
    }

    /**
     * Measures and lays out at a fixed 1080 by 4000 pixels so that, without a visible window, a
     * RecyclerView creates and positions the rows that getChildAt reaches.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    /**
     * Depth-first walk of the view tree. It clicks the first shown TextView whose text equals text
     * exactly, stops there and returns true. It returns false, having clicked nothing, when none
     * matches.
     */
    private static boolean clickMoreText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            Backend.click(v);
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickMoreText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Drains started activities until one of cls appears, skipping intents without a component;
     * any other activity found on the way is dropped.
     */
    private static Intent awaitStarted(Class<?> cls) throws InterruptedException {
        final Intent[] found = new Intent[1];
        Backend.await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
