/*
 * Robolectric tests that drive the main screen's 我的 tab and the screens it opens, all against one
 * stub server set up once for the class. The post and follow helpers write rows straight into the
 * server's store, and follows reads that store back to check what a tap changed. Navigation goes
 * through tap, which lays the root out at 1080x1920, finds the text (scrolling a list when needed)
 * and clicks the nearest ancestor with a click listener. started then drains the activity's queue
 * of started intents, and open builds the last intent after checking its target class.
 */
package com.privoza.tlt.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.privoza.tlt.Backend;
import com.privoza.tlt.R;
import com.privoza.tlt.forum.activity.DetailActivity;
import com.privoza.tlt.trct.interview.JobSpecialActivity;
import com.privoza.tlt.ui.activity.DsWebViewActivity;
import com.privoza.tlt.ui.activity.FlyChatActivity;
import com.privoza.tlt.ui.activity.LifeServiceActivity;
import com.privoza.tlt.ui.activity.MainSupportActivity;
import com.privoza.tlt.ui.activity.login.QuickLoginActivity;
import com.privoza.tlt.ui.activity.toutiao.NewsActivity;
import com.privoza.tlt.ui.activity.user.UserFollowActivity;
import com.privoza.tlt.ui.activity.user.UserOverviewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import stubserver.Store;

/**
 * From the main screen's 我的 tab: numeric jump types of the life services, 泰岚圈 (my
 * own page), the user centre's entries to the app's jobs, and following from the follow lists.
 */
@RunWith(RobolectricTestRunner.class)
public class JumpEntriesJobsTest {

    /**
     * Set once by startBackend; post, follow and follows all reach the server's store through it.
     */
    private static StubServer server;

    /**
     * Runs once before any test in the class, so server is set before a seeding helper touches
     * server.store.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        server = Backend.server();
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static void layout(View v) {
        // Pending main-looper work, such as posted adapter updates, runs first so the measure
        // below sees the current views.
        shadowOf(Looper.getMainLooper()).idle();
        // Exact 1080x1920 specs give every run the same bounds, so the isShown checks and window
        // positions compared in the tests repeat from run to run.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /**
     * Joins the shown texts with '|' into one string, used both for contains checks and as the
     * message of failed asserts; two shown views reading A and B give "A|B".
     */
    private static String screen(View v) {
        List<String> out = new ArrayList<>();
        texts(v, out);
        return String.join("|", out);
    }

    private static void texts(View v, List<String> out) {
        // Only shown views count, so text in a hidden tab or a gone view never satisfies a
        // contains check; children are visited depth-first in child order.
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** A user's tap on the shown text (a list scrolls until it shows): the nearest view that takes clicks. */
    private static void tap(View root, String text) {
        TextView v = null;
        // Starting from the top makes the search independent of where an earlier tap left the
        // list.
        if (root instanceof RecyclerView) ((RecyclerView) root).scrollToPosition(0);
        // Up to ten rounds of layout, search and an 800-pixel scroll; the last search sees content
        // down to 9 × 800 + 1920 = 9120 pixels.
        for (int i = 0; i < 10 && v == null; i++) {
            layout(root);
            v = Backend.find(root, text);
            // Only a RecyclerView scrolls; any other root is searched ten times with nothing
            // changed, so a missing text there still fails at the assert.
            if (v == null && root instanceof RecyclerView) root.scrollBy(0, 800);
        }
        // The failure message lists every shown text, which reveals what the screen held instead.
        assertNotNull(text + " not shown: " + screen(root), v);
        View c = v;
        while (!c.hasOnClickListeners()) c = (View) c.getParent();
        Backend.click(c);
    }

    /** The screen the last tap opened. */
    private static Intent started(Activity from) {
        // Keeps only the last of the queued intents, so earlier starts still pending are dropped
        // and the newest screen is returned; each call leaves the queue empty.
        Intent last = null;
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) last = next;
        assertNotNull("nothing started", last);
        return last;
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // A tap that opened a different screen fails here with both class names, rather than later
        // with a cast error or a missing view.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume, and visible attaches its
        // window so views report isShown.
        return Robolectric.buildActivity(cls, intent).setup().visible().get();
    }

    /** The main screen on its 我的 tab, the user centre's list loaded. */
    private static RecyclerView userCentre(MainSupportActivity act) throws Exception {
        LinearLayout bar = act.findViewById(R.id.bottom_bar_container);
        // The fourth child of the bottom bar is taken as the 我的 tab, chosen by index rather than
        // by label.
        Backend.click(bar.getChildAt(3));
        RecyclerView rv = act.findViewById(R.id.rv_user_center);
        // The await is given the condition that the list has an adapter with at least one row, so
        // the taps that follow find loaded entries.
        Backend.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    private static MainSupportActivity main() {
        // Built with no intent, as the launcher starts it; visible is needed because text search
        // only counts shown views.
        return Robolectric.buildActivity(MainSupportActivity.class).setup().visible().get();
    }

    private static String dialogText() {
        // Reads the texts in the whole window of the latest dialog, so a dialog must have been
        // shown before this is called.
        return screen(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static JSONObject post(long authorId, String title) {
        // true makes the object keep insertion order, so the row's fields stay in the order they
        // are put.
        JSONObject a = new JSONObject(true);
        a.put("title", title);
        a.put("content", title + "的内容");
        a.put("authorId", authorId);
        a.put("labelId", 1);
        a.put("isVideo", 0);
        a.put("checkStatus", 2);
        a.put("videoPlayUrl", "");
        a.put("pictures", new ArrayList<String>());
        a.put("topicIds", new ArrayList<Integer>());
        a.put("createTime", "2026-12-15 10:00:00");
        // Callers here ignore the returned row; they only need it in circleArticles before the
        // page loads.
        return server.store.insert("circleArticles", a);
    }

    private static void follow(long userid, long followedUserid) {
        JSONObject x = new JSONObject(true);
        x.put("userid", userid);
        x.put("followedUserid", followedUserid);
        // The row is appended straight to the table list, unlike post, which goes through insert;
        // follows reads the same table back.
        server.store.table("circleUserFollows").add(x);
    }

    private static boolean follows(long userid, long followedUserid) {
        // True when at least one row matches both ids; duplicate rows still count as a single
        // follow.
        return !server.store.select("circleUserFollows", x -> x.getLongValue("userid") == userid
                && x.getLongValue("followedUserid") == followedUserid, null).isEmpty();
    }

    /** 我的 -> 泰岚圈: my own page. */
    private static UserOverviewActivity myPage(Store.User me) throws Exception {
        MainSupportActivity act = main();
        // With nobody logged in, the same entry opens the login screen (see
        // userCentreReachesTheAppsJobs), so callers log in first.
        tap(userCentre(act), "泰岚圈");
        UserOverviewActivity mine = open(UserOverviewActivity.class, started(act));
        View root = mine.getWindow().getDecorView();
        // The wait covers both the user's name and the 全部 label, so the profile and the label tabs
        // have loaded before the caller reads counts or taps a post.
        Backend.await(() -> screen(root).contains(me.profile.getString("name")) && screen(root).contains("全部"));
        return mine;
    }

    // ---- jobs ---------------------------------------------------------------------------------

    /** Fault 1: the life services' numeric jump types (0 web, 1 local, 2 unknown) open their screens. */
    @Test
    public void lifeServicesOpenTheirScreens() throws Exception {
        MainSupportActivity act = main();
        tap(userCentre(act), "生活服务");
        LifeServiceActivity life = open(LifeServiceActivity.class, started(act));
        RecyclerView rv = life.findViewById(R.id.rv_life_service);
        // The catalogue must be loaded before tap searches it.
        Backend.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);

        // 话费充值 is the web jump: it first shows a MaterialDialog whose positive button is pressed,
        // then the looper is idled so the resulting start is queued before started reads it.
        tap(rv, "话费充值");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = started(life);
        assertEquals(DsWebViewActivity.class.getName(), web.getComponent().getClassName());
        // Only the path and query are checked, so the assertion holds whatever host the stub
        // server serves from.
        assertTrue(web.getStringExtra("url").endsWith("/h5/recharge?source=tlt"));

        tap(rv, "飞语电话");
        // 飞语电话 is the local jump; finding the number-1 key shows the dial pad's layout was
        // inflated, not just that the activity launched.
        FlyChatActivity dial = open(FlyChatActivity.class, started(life));
        assertNotNull(dial.findViewById(R.id.ibtn_num_1));

        // 旅游保险 is the unknown type: the check looks for the developing notice in a dialog, and the
        // dialog's text doubles as the failure message.
        tap(rv, "旅游保险");
        assertTrue(dialogText(), dialogText().contains(life.getString(R.string.developing)));
    }

    /** Fault 2: 我的 -> 泰岚圈 opens my own page with my post, labels and counts; the post opens. */
    @Test
    public void circleOpensMyOwnPage() throws Exception {
        Store.User me = Backend.login("13800002102");
        // Seeded before the page opens, so the first load of my page already returns this post.
        post(me.id, "我的第一篇帖子");
        UserOverviewActivity mine = myPage(me);
        View root = mine.getWindow().getDecorView();
        Backend.await(() -> Backend.find(root, "我的第一篇帖子") != null);
        // The label tab shows its count with no space (one post gives 全部1), while the follow and
        // fan counts follow their label strings after a space.
        assertTrue(screen(root), screen(root).contains("全部1"));
        assertTrue(screen(root), screen(root).contains(mine.getString(R.string.concern) + " 0"));
        assertTrue(screen(root), screen(root).contains(mine.getString(R.string.fans) + " 0"));

        tap(root, "我的第一篇帖子");
        assertEquals(DetailActivity.class.getName(), started(mine).getComponent().getClassName());
    }

    /** Fault 3: the user centre's entries reach the circle (after login), the news lists and the interviews. */
    @Test
    public void userCentreReachesTheAppsJobs() throws Exception {
        MainSupportActivity act = main();
        RecyclerView rv = userCentre(act);
        // Nobody has logged in yet in this test, so the assertion expects 泰岚圈 to open the
        // quick-login screen instead of the user page.
        tap(rv, "泰岚圈");
        assertEquals(QuickLoginActivity.class.getName(), started(act).getComponent().getClassName());

        // The same list is tapped again after other activities open; it still belongs to the main
        // activity, and tap lays it out each time.
        tap(rv, "实习");
        NewsActivity news = open(NewsActivity.class, started(act));
        // The entry picks the list through the newsType extra: 实习 gives internship and 招聘 gives
        // employment.
        assertEquals("internship", news.getIntent().getStringExtra("newsType"));
        Backend.await(() -> screen(news.getWindow().getDecorView()).contains("本周天气晴好，适合出行"));
        assertTrue(screen(news.getWindow().getDecorView()).contains("本周天气晴好，适合出行"));
        tap(rv, "招聘");
        NewsActivity jobs = open(NewsActivity.class, started(act));
        assertEquals("employment", jobs.getIntent().getStringExtra("newsType"));
        // the first article stands right under the tabs, not half-way down the screen
        View page = jobs.getWindow().getDecorView();
        Backend.await(() -> Backend.find(page, "本周天气晴好，适合出行") != null);
        layout(page);
        int[] tabs = new int[2];
        int[] first = new int[2];
        jobs.findViewById(R.id.tab).getLocationInWindow(tabs);
        Backend.find(page, "本周天气晴好，适合出行").getLocationInWindow(first);
        // The gap runs from the tab strip's bottom edge to the article's top; tabs at y=200 with
        // height 120 and the article at y=350 give 30, inside the allowed 0 to 199.
        int gap = first[1] - tabs[1] - jobs.findViewById(R.id.tab).getHeight();
        assertTrue("gap " + gap, gap >= 0 && gap < 200);

        // Logging in here makes this user the creator of the special inserted below, which the row
        // needs before it offers the start button.
        Store.User me = Backend.login("13800002103");
        JSONObject special = new JSONObject(true);
        special.put("title", "测试面试专场");
        special.put("coverImage", "");
        special.put("creatorId", me.id);
        // The start time is 3600000 ms, one hour, before now, in the default time zone, so the
        // special has already begun when the list loads.
        special.put("startTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() - 3600000)));
        special.put("roomId", 0);
        server.store.insert("interviewSpecials", special);
        tap(rv, "视频面试");
        JobSpecialActivity interviews = open(JobSpecialActivity.class, started(act));
        RecyclerView specials = interviews.findViewById(R.id.recycler_job_interview_special);
        Backend.await(() -> specials.getAdapter().getItemCount() == 2); // the header is row 0
        // Lays the list out so its rows are bound before find searches them.
        layout(specials);
        // my special's row: begun, and I, its creator, may start the interview
        assertNotNull(screen(specials), Backend.find(specials, interviews.getString(R.string.start_job_interview)));
    }

    /** Fault 4: in my follow list, unfollowing one of two users; in my fans list, following a fan back. */
    @Test
    public void followListsFollowAndUnfollow() throws Exception {
        Store.User me = Backend.login("13800002104");
        Store.User a = server.store.createUser("13800002105");
        Store.User b = server.store.createUser("13800002106");
        Store.User fan = server.store.createUser("13800002107");
        // Three follow rows: me to a, me to b, and the fan to me with no follow back, so the
        // follow list has two rows and the fan's row offers 关注.
        follow(me.id, a.id);
        follow(me.id, b.id);
        follow(fan.id, me.id);
        UserOverviewActivity mine = myPage(me);

        Backend.click(mine.findViewById(R.id.user_overview_follow_count));
        UserFollowActivity followed = open(UserFollowActivity.class, started(mine));
        RecyclerView list = followed.findViewById(R.id.list_user_follow);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && screen(list).contains(a.profile.getString("name")));
        // Two getParent steps climb from the name text to the row, inside which the follow-state
        // button is found by id.
        View rowA = (View) Backend.find(list, a.profile.getString("name")).getParent().getParent();
        Backend.click(rowA.findViewById(R.id.tv_item_follow_state));
        // Waits on the store rather than the screen, so the unfollow is checked at the server
        // first; b's row must stay in place.
        Backend.await(() -> !follows(me.id, a.id));
        assertTrue(!follows(me.id, a.id) && follows(me.id, b.id));
        // the reply comes after the store has changed
        Backend.await(() -> mine.getString(R.string.concern).equals(((TextView) rowA.findViewById(R.id.tv_item_follow_state)).getText().toString()));
        // The row is found again after a fresh layout, so the check reads whatever view now shows
        // a, not only the one that was clicked.
        layout(list);
        TextView buttonA = ((View) Backend.find(list, a.profile.getString("name")).getParent().getParent()).findViewById(R.id.tv_item_follow_state);
        assertTrue(buttonA.isShown());
        assertEquals(mine.getString(R.string.concern), buttonA.getText().toString());

        // Runs the main-looper work left from the follow list before the next click on my page.
        shadowOf(Looper.getMainLooper()).idle();
        Backend.click(mine.findViewById(R.id.user_overview_fans_count));
        UserFollowActivity fans = open(UserFollowActivity.class, started(mine));
        RecyclerView fanList = fans.findViewById(R.id.list_user_follow);
        Backend.await(() -> fanList.getAdapter() != null && screen(fanList).contains(fan.profile.getString("name")));
        layout(fanList);
        // Same two-level climb as in the follow list, from the fan's name to the button in the
        // fan's row.
        TextView back = ((View) Backend.find(fanList, fan.profile.getString("name")).getParent().getParent()).findViewById(R.id.tv_item_follow_state);
        assertTrue("the fan's 关注 button shows", back.isShown());
        Backend.click(back);
        Backend.await(() -> follows(me.id, fan.id));
        assertTrue(follows(me.id, fan.id));
        layout(fanList);
        // Following back should switch the fan's row to the mutual-follow label; the list is laid
        // out again so the rebound row is read.
        Backend.await(() -> screen(fanList).contains(mine.getString(R.string.follow_each_other)));
        assertTrue(screen(fanList), screen(fanList).contains(mine.getString(R.string.follow_each_other)));
    }
}
