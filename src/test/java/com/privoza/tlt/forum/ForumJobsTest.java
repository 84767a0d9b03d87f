package com.privoza.tlt.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alibaba.fastjson.JSONObject;
import com.privoza.tlt.AppManager.post.PostTag;
import com.privoza.tlt.AppManager.user.UserTag;
import com.privoza.tlt.R;
import com.privoza.tlt.callback.CallbackManager;
import com.privoza.tlt.callback.GlobalCallbackTag;
import com.privoza.tlt.callback.IGlobalCallback;
import com.privoza.tlt.database.other.OtherProfile;
import com.privoza.tlt.database.user.UserHandler;
import com.privoza.tlt.forum.activity.ComplaintActivity;
import com.privoza.tlt.forum.activity.DetailActivity;
import com.privoza.tlt.forum.activity.ForumByTopicActivity;
import com.privoza.tlt.pay.activity.RewardPayActivity;
import com.privoza.tlt.model.post.TipItem;
import com.privoza.tlt.ui.activity.login.LoginUtils;
import com.privoza.tlt.ui.activity.user.UserOverviewActivity;
import com.privoza.tlt.utils.sign.SignUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.Store;
import stubserver.StubServer;

/**
 * The forum jobs the way a user goes through them, against the backend stand-in in-process:
 * a topic's post list with load-more and opening a post; reading a post and liking it and
 * following its author; commenting and deleting an own comment; reporting a post; an
 * author's page.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumJobsTest {

    private static StubServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = com.privoza.tlt.Backend.server();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    private static Activity current;

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            settle(100);
        }
        assertTrue("timed out on " + (current == null ? "" : screen(current)), done.getAsBoolean());
    }

    /** Signs in with the password the way the login screen does: the login reply goes through LoginUtils. */
    private static Store.User login(String mobile) throws Exception {
        Store.User u = server.store.createUser(mobile);
        server.store.setPassword(u, "pw123456");
        Map<String, String> p = new HashMap<>();
        p.put("mobile", mobile);
        p.put("loginType", "1");
        p.put("pwd", "pw123456");
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : SignUtils.getSignMapParams(p).entrySet()) form.add(e.getKey(), e.getValue());
        String url = "http://127.0.0.1:" + server.port() + server.settings.newBasePath() + "login";
        JSONObject reply = JSON.parseObject(new OkHttpClient().newCall(new Request.Builder().url(url).post(form.build()).build())
                .execute().body().string());
        assertEquals(200, reply.getIntValue("code"));
        CallbackManager.getInstance().addCallBack(GlobalCallbackTag.LOGIN_SUCCESS.name(), new IGlobalCallback() {
            @Override
            public void execute(Object param) {
            }
        });
        LoginUtils.handleLoginWithCallBack(RuntimeEnvironment.getApplication(),
                JSON.parseObject(reply.getString("data"), OtherProfile.class));
        waitFor(() -> UserHandler.getUser() != null);
        return u;
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        current = a;
        return a;
    }

    private static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private static String screen(Activity a) {
        return String.join("|", texts(a.getWindow().getDecorView(), new ArrayList<>()));
    }

    private static List<JSONObject> rows(String table, long userid) {
        return server.store.select(table, x -> x.getLongValue("userid") == userid, null);
    }

    private static DetailActivity openPost(int articleId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        intent.putExtra(PostTag.ARTICLE_ID.name(), articleId);
        intent.putExtra(PostTag.ARTICLE_POSITION.name(), 0);
        DetailActivity a = start(DetailActivity.class, intent);
        waitFor(() -> screen(a).contains("第" + articleId + "篇帖子的内容"));
        return a;
    }

    // ---- jobs ---------------------------------------------------------------------------------

    /** A topic's page lists its posts 10 at a time; scrolling to the end loads the rest; a tap opens the post. */
    @Test
    public void browseTopicListLoadMoreAndOpenPost() throws Exception {
        TipItem tip = new TipItem();
        tip.setId(1);
        tip.setName("美食");
        tip.setSmallImage("http://127.0.0.1:" + server.port() + "/img/topic-food-s.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumByTopicActivity.class);
        intent.putExtra("tip", tip);
        Activity a = start(ForumByTopicActivity.class, intent);
        RecyclerView list = a.findViewById(R.id.recycler_forum);
        assertNotNull(list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);

        list.scrollToPosition(9);
        settle(300);
        // what a frame does after the scroll: tell the scroll listeners (SmartRefreshLayout's auto load-more)
        java.lang.reflect.Method dispatch = android.view.ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        dispatch.setAccessible(true);
        dispatch.invoke(list.getViewTreeObserver());
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        list.scrollToPosition(0);
        settle(300);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = nextStarted();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(12, next.getIntExtra(PostTag.ARTICLE_ID.name(), -1));
    }

    /** Reading a post: its title and content show; like it and follow its author, both stored. */
    @Test
    public void readPostLikeAndFollowAuthor() throws Exception {
        Store.User me = login("13800000011");
        DetailActivity a = openPost(11);
        assertTrue(screen(a).contains("第11篇帖子的内容"));

        a.findViewById(R.id.tv_show_praise_count).performClick();
        waitFor(() -> rows("circleArticleLikes", me.id).size() == 1);
        waitFor(() -> "1".equals(((TextView) a.findViewById(R.id.tv_show_praise_count)).getText().toString()));

        a.findViewById(R.id.tv_concern).performClick();
        waitFor(() -> rows("circleUserFollows", me.id).size() == 1);
        assertEquals(9001, rows("circleUserFollows", me.id).get(0).getLongValue("followedUserid"));
    }

    /** Comment on a post, then delete the own comment after confirming. */
    @Test
    public void commentAndDeleteOwnComment() throws Exception {
        Store.User me = login("13800000012");
        DetailActivity a = openPost(10);
        EditText input = a.findViewById(R.id.et_write_comment);
        input.setText("第一条评论");
        a.findViewById(R.id.tv_send_message).performClick();
        waitFor(() -> rows("circleComments", me.id).size() == 1);
        assertEquals("", input.getText().toString());
        RecyclerView list = a.findViewById(R.id.comment_list);
        // the header is row 0, the new comment goes first below it
        BaseQuickAdapter<?, ?> comments = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor(() -> comments.getData().size() == 1);
        list.scrollToPosition(1);
        settle(300);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(String.join("|", texts(row, new ArrayList<>())).contains("第一条评论"));
        row.findViewById(R.id.tv_self_delete_comment).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> rows("circleComments", me.id).get(0).getIntValue("deleteFlag") == 1);
        waitFor(() -> comments.getData().isEmpty());
    }

    /** Report a post: a reason and a description are required, and the report is stored. */
    @Test
    public void reportPost() throws Exception {
        Store.User me = login("13800000013");
        DetailActivity post = openPost(9);
        ComplaintActivity.startComplaint(post, 9);
        Intent intent = nextStarted();
        ComplaintActivity a = start(ComplaintActivity.class, intent);
        settle(300);
        RecyclerView reasons = a.findViewById(R.id.rv_complaint);
        CompoundButton first = reasons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_item);
        first.setChecked(true);
        ((com.rey.material.widget.EditText) a.findViewById(R.id.textfield_et_char_counter)).setText("标题党");
        a.findViewById(R.id.btn_submit_complaint).performClick();
        waitFor(() -> rows("circleTipOffs", me.id).size() == 1);
        JSONObject report = rows("circleTipOffs", me.id).get(0);
        assertEquals(9, report.getIntValue("contentId"));
        assertEquals("标题党", report.getString("descr"));
        assertTrue(report.getString("reason").startsWith(first.getText().toString()));
    }

    /** An author's page shows their name; following them from there is stored. */
    @Test
    public void authorProfileFollow() throws Exception {
        Store.User author = server.store.createUser("13800000020");
        Store.User me = login("13800000014");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserOverviewActivity.class);
        intent.putExtra(UserTag.SELF.name(), false);
        intent.putExtra(UserTag.USER_ID.name(), author.id);
        Activity a = start(UserOverviewActivity.class, intent);
        waitFor(() -> screen(a).contains(author.profile.getString("name")));
        a.findViewById(R.id.user_overview_common_btn).performClick();
        waitFor(() -> rows("circleUserFollows", me.id).size() == 1);
        assertEquals(author.id, rows("circleUserFollows", me.id).get(0).getLongValue("followedUserid"));
    }

    /** Reward a post: pick an amount in the reward sheet; the pay screen opens with that amount. */
    @Test
    public void rewardPostOpensPayScreen() throws Exception {
        login("13800000015");
        DetailActivity a = openPost(12);
        a.findViewById(R.id.tv_reward).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView amounts = sheet.findViewById(R.id.recycler_reward_money);
        waitFor(() -> amounts.getAdapter() != null && amounts.getAdapter().getItemCount() == 3);
        settle(300);
        amounts.findViewHolderForAdapterPosition(1).itemView.performClick();
        sheet.findViewById(R.id.tv_reward_immediately).performClick();
        Intent pay = nextStarted();
        assertEquals(RewardPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(5f, JSON.parseObject(pay.getStringExtra("orderInfo")).getFloatValue("total"), 0.001f);
        sheet.dismiss();
        settle(200);
    }
}
