package com.privoza.tlt.trct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.privoza.tlt.R;
import com.privoza.tlt.trct.interview.JobInterviewActivity;
import com.privoza.tlt.trct.interview.JobInterviewUserActivity;
import com.privoza.tlt.trct.interview.JobSpecialActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubserver.Store;

/**
 * The special-interview list (job 5) against the backend stand-in: the creator's started special
 * shows "start", another user's special not yet started shows the wait label; "start" passes the
 * server check and opens the participant picker, where picking the candidate and an interviewer
 * and "completed" creates the room in the stand-in's store and opens the interview room (job 6).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class JobSpecialActivityTest {
    private Store store;
    private Store.User me;
    private Store.User candidate;
    private Store.User interviewer;

    @Before
    public void setUp() throws Exception {
        InterviewBackend.start();
        store = InterviewBackend.server.store;
        candidate = store.userByMobile("13800000102") != null ? store.userByMobile("13800000102") : store.createUser("13800000102");
        interviewer = store.userByMobile("13800000103") != null ? store.userByMobile("13800000103") : store.createUser("13800000103");
        me = InterviewBackend.login("13800000101");
        store.table("interviewSpecials").clear();
        store.table("interviewSpecialUsers").clear();
        store.table("interviewRooms").clear();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        special("Java 工程师专场", me.id, f.format(new Date(System.currentTimeMillis() - 3600000)));
        long later = special("产品经理专场", interviewer.id, f.format(new Date(System.currentTimeMillis() + 2 * 3600000)));
        specialUser(1, candidate.id, "candidate");
        specialUser(1, interviewer.id, "interviewer");
        specialUser(later, me.id, "interviewer");
    }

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

    @Test
    public void startSpecialPickUsersAndCreateRoom() throws Exception {
        JobSpecialActivity list = Robolectric.buildActivity(JobSpecialActivity.class).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recycler_job_interview_special);
        // the header is row 0
        InterviewBackend.await(() -> recycler.getAdapter().getItemCount() == 3);
        layout(recycler);
        View creatorRow = recycler.getChildAt(1);
        View waitingRow = recycler.getChildAt(2);
        TextView start = creatorRow.findViewById(R.id.tv_start_or_join_interview);
        assertEquals("开始面试", start.getText().toString());
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(View.VISIBLE, waitingRow.findViewById(R.id.tv_wait_interview).getVisibility());
        assertEquals(View.GONE, waitingRow.findViewById(R.id.tv_start_or_join_interview).getVisibility());
        // starts in 2 hours: the countdown (first tick) shows 01:58 or 01:59 (HH:MM, whole
        // minutes left, rounded down twice)
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String countDown = "" + ((TextView) waitingRow.findViewById(R.id.tv_count_down_for_ten_hour)).getText()
                + ((TextView) waitingRow.findViewById(R.id.tv_count_down_for_single_hour)).getText()
                + ((TextView) waitingRow.findViewById(R.id.tv_count_down_for_ten_min)).getText()
                + ((TextView) waitingRow.findViewById(R.id.tv_count_down_for_single_min)).getText();
        assertTrue(countDown, countDown.equals("0158") || countDown.equals("0159"));

        start.performClick();
        Intent pick = awaitStarted(JobInterviewUserActivity.class);
        assertNotNull("the picker opens after checkBeforeCreate", pick);

        JobInterviewUserActivity picker = Robolectric.buildActivity(JobInterviewUserActivity.class, pick).setup().get();
        RecyclerView users = picker.findViewById(R.id.job_user_list);
        InterviewBackend.await(() -> users.getAdapter() != null && users.getAdapter().getItemCount() == 2);
        layout(users);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < users.getChildCount(); i++) {
            names.add(((TextView) users.getChildAt(i).findViewById(R.id.tv_user_name)).getText().toString());
            users.getChildAt(i).performClick();
        }
        assertTrue(names.toString(), names.contains(candidate.profile.getString("name")));
        clickMoreText(picker.getWindow().getDecorView(), "完成");
        Intent room = awaitStarted(JobInterviewActivity.class);
        assertNotNull("the interview room opens after create", room);

        JSONObject created = store.table("interviewRooms").get(0);
        JSONArray members = created.getJSONArray("members");
        assertEquals(3, members.size());
        assertEquals("Java 工程师专场", created.getString("roomName"));
        assertEquals(created.getIntValue("roomId"), store.find("interviewSpecials", 1).getIntValue("roomId"));
        assertEquals("creator", room.getStringExtra("role_interview_model"));
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    private static boolean clickMoreText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickMoreText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static Intent awaitStarted(Class<?> cls) throws InterruptedException {
        final Intent[] found = new Intent[1];
        InterviewBackend.await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
