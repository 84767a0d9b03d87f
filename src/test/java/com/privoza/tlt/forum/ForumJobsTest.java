package com.privoza.tlt.forum;

import static com.privoza.tlt.Backend.image;
import static com.privoza.tlt.Backend.returnPicked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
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
import com.privoza.tlt.FragmentHost;
import com.privoza.tlt.R;
import com.privoza.tlt.database.user.UserHandler;
import com.privoza.tlt.forum.activity.ComplaintActivity;
import com.privoza.tlt.forum.activity.DetailActivity;
import com.privoza.tlt.forum.activity.ForumByTopicActivity;
import com.privoza.tlt.forum.activity.LabelActivity;
import com.privoza.tlt.forum.activity.ReleasePostActivity;
import com.privoza.tlt.forum.activity.TipMenuActivity;
import com.privoza.tlt.forum.adapter.ForumItemDelegateAdapter;
import com.privoza.tlt.forum.fragment.ForumIndexFragment;
import com.privoza.tlt.forum.model.ForumItemModel;
import com.privoza.tlt.pay.activity.RewardPayActivity;
import com.privoza.tlt.model.post.TipItem;
import com.privoza.tlt.ui.activity.login.LoginUtils;
import com.privoza.tlt.ui.activity.login.QuickLoginActivity;
import com.privoza.tlt.ui.activity.user.UserFollowActivity;
import com.privoza.tlt.ui.activity.user.UserInfoActivity;
import com.privoza.tlt.ui.activity.user.UserOverviewActivity;
import com.privoza.tlt.ui.fragment.post.MyCommentListFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServer;

/**
 * The forum jobs the way a user goes through them, against the backend stand-in in-process:
 * the forum home and its lists (refresh, load-more); a topic's post list and opening a post; a
 * topic's page with follow; the topic menu; publishing; reading a post, liking it, following its
 * author, collecting and sharing it; commenting and deleting an own comment; reporting a post; an
 * author's page with its labels, privacy and fans; my comments; rewards and their records.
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
        return com.privoza.tlt.Backend.passwordLogin(mobile);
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

        scrollToEndUntil(list, 9, 12);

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
        // the store has it when the request arrives; the input is cleared when the reply does
        waitFor(() -> input.getText().length() == 0);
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

    /** A post with more comments than one page: posting and deleting a comment move its whole total. */
    @Test
    public void commentCountKeepsThePostsTotal() throws Exception {
        Store.User other = server.store.createUser("13800000028");
        for (int i = 0; i < 11; i++) comment(other.id, 6, "测试评论" + i);
        login("13800000029");
        DetailActivity a = openPost(6);
        BaseQuickAdapter<?, ?> comments = (BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(R.id.comment_list)).getAdapter();
        waitFor(() -> comments.getData().size() == 10);
        TextView count = a.findViewById(R.id.tv_show_comment_count);
        assertEquals("11", count.getText().toString());
        ((EditText) a.findViewById(R.id.et_write_comment)).setText("第十二条评论");
        a.findViewById(R.id.tv_send_message).performClick();
        waitFor(() -> comments.getData().size() == 11);
        assertEquals("12", count.getText().toString());
        RecyclerView list = a.findViewById(R.id.comment_list);
        list.scrollToPosition(1);
        settle(300);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_self_delete_comment).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> comments.getData().size() == 10);
        assertEquals("11", count.getText().toString());
    }

    /** Like someone's comment and reply to it from its row: both stored, the reply shows under its parent. */
    @Test
    public void likeAndReplyToComment() throws Exception {
        Store.User other = server.store.createUser("13800000025");
        JSONObject theirs = comment(other.id, 7, "测试楼下评论");
        Store.User me = login("13800000026");
        DetailActivity a = openPost(7);
        RecyclerView list = a.findViewById(R.id.comment_list);
        BaseQuickAdapter<?, ?> comments = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor(() -> comments.getData().size() == 1);
        list.scrollToPosition(1);
        settle(300);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        TextView like = row.findViewById(R.id.tv_like_count);
        assertEquals("0", like.getText().toString());
        like.performClick();
        waitFor(() -> rows("circleCommentLikes", me.id).size() == 1);
        assertEquals(theirs.getLongValue("id"), rows("circleCommentLikes", me.id).get(0).getLongValue("commentId"));
        waitFor(() -> "1".equals(like.getText().toString()));

        row.findViewById(R.id.tv_reply_comment).performClick();
        EditText input = a.findViewById(R.id.et_write_comment);
        String name = other.profile.getString("name");
        assertEquals(a.getString(R.string.reply) + " " + name + ":", input.getHint().toString());
        input.setText("测试回复");
        a.findViewById(R.id.tv_send_message).performClick();
        waitFor(() -> rows("circleComments", me.id).size() == 1);
        assertEquals(theirs.getLongValue("id"), rows("circleComments", me.id).get(0).getLongValue("pid"));
        waitFor(() -> comments.getData().size() == 2);
        list.scrollToPosition(1);
        settle(300);
        String reply = String.join("|", texts(list.findViewHolderForAdapterPosition(1).itemView, new ArrayList<>()));
        assertTrue(reply, reply.contains("测试回复") && reply.contains(name) && reply.contains("测试楼下评论"));
    }

    /** Report a post: a reason and a description are required, and the report is stored. */
    @Test
    public void reportPost() throws Exception {
        Store.User me = login("13800000013");
        DetailActivity post = openPost(9);
        ComplaintActivity.startComplaint(post, 9);
        Intent intent = nextStarted();
        ComplaintActivity a = start(ComplaintActivity.class, intent);
        RecyclerView reasons = a.findViewById(R.id.rv_complaint);
        waitFor(() -> reasons.findViewHolderForAdapterPosition(0) != null);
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
        Intent intent = authorPage(author);
        Activity a = start(UserOverviewActivity.class, intent);
        waitFor(() -> screen(a).contains(author.profile.getString("name")));
        a.findViewById(R.id.user_overview_common_btn).performClick();
        waitFor(() -> rows("circleUserFollows", me.id).size() == 1);
        assertEquals(author.id, rows("circleUserFollows", me.id).get(0).getLongValue("followedUserid"));
    }

    /** Leaving an author's page before its reloaded user, or a follow, comes back: the late reply finds the page closed. */
    @Test
    public void authorPageLeftBeforeItsReply() throws Exception {
        Store.User author = server.store.createUser("13800000030");
        Intent intent = authorPage(author);
        org.robolectric.android.controller.ActivityController<UserOverviewActivity> controller =
                Robolectric.buildActivity(UserOverviewActivity.class, intent).setup();
        UserOverviewActivity a = controller.get();
        current = a;
        waitFor(() -> screen(a).contains(author.profile.getString("name")));
        settle(1100);
        // a guest's follow asks to log in; coming back reloads the author, and the page is left at once
        a.findViewById(R.id.user_overview_common_btn).performClick();
        Store.User me = login("13800000035");
        controller.pause().resume();
        controller.pause().stop().destroy();
        settle(1000);
        // logged in: follow, and leave before its reply
        controller = Robolectric.buildActivity(UserOverviewActivity.class, intent).setup();
        UserOverviewActivity again = controller.get();
        current = again;
        waitFor(() -> screen(again).contains(author.profile.getString("name")));
        settle(1100);
        again.findViewById(R.id.user_overview_common_btn).performClick();
        controller.pause().stop().destroy();
        settle(1000);
        assertEquals(1, rows("circleUserFollows", me.id).size());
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

    // ---- more jobs: the forum home, topics, publishing, an author's page, my comments, rewards --

    /** Posts a test adds or publishes (titled "测试..."): removed after each test, so the others see the seeded 12. */
    @After
    public void removeAddedPosts() {
        server.store.table("circleArticles").removeIf(a -> a.getString("title").startsWith("测试"));
        // ButterKnife blocks clicks until a task it posts runs; a test that ends right after a click
        // drops that task with its looper, and the flag would block the next test's first click.
        // The same for the app's own one-second guard against double taps (FastClickUtil).
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(com.privoza.tlt.utils.FastClickUtil.class, "lastClickTime", 0L);
    }

    private JSONObject addPost(long authorId, String title, int labelId, int isVideo) {
        JSONObject a = new JSONObject(true);
        a.put("title", title);
        a.put("content", title + "的内容");
        a.put("authorId", authorId);
        a.put("labelId", labelId);
        a.put("isVideo", isVideo);
        a.put("checkStatus", 2);
        a.put("videoPlayUrl", isVideo == 1 ? "http://127.0.0.1:" + server.port() + "/files/v.mp4" : "");
        a.put("pictures", new ArrayList<String>());
        a.put("topicIds", new ArrayList<Integer>());
        a.put("createTime", "2026-12-15 10:00:00");
        server.store.insert("circleArticles", a);
        return a;
    }

    private static View page(ViewPager pager, int i) {
        return ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
    }

    private static List<ForumItemModel> posts(RecyclerView list) {
        return list == null || list.getAdapter() == null ? null : ((ForumItemDelegateAdapter) list.getAdapter()).getData();
    }

    /**
     * Scrolls the list to its last row and, as frames do while the list stays there, tells the scroll
     * listeners (SmartRefreshLayout's auto load-more) until the list holds n rows.
     */
    private static void scrollToEndUntil(RecyclerView list, int last, int n) throws Exception {
        list.scrollToPosition(last);
        java.lang.reflect.Method dispatch = android.view.ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        dispatch.setAccessible(true);
        waitFor(() -> {
            try {
                dispatch.invoke(list.getViewTreeObserver());
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            return list.getAdapter().getItemCount() == n;
        });
    }

    /** Answers the activity's last request for a result with what the screen it opened returned. */
    private static void returnResult(Activity from, Intent request, Activity opened) {
        shadowOf(from).receiveResult(request, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The forum home: hot topics and one tab per label; the list loads more at its end and a pull refreshes it. */
    @Test
    public void forumHomeRefreshAndLoadMore() throws Exception {
        FragmentHost home = FragmentHost.of(ForumIndexFragment.newInstance()).setup().get();
        current = home;
        RecyclerView topics = home.findViewById(R.id.recycler_topic);
        waitFor(() -> topics.getAdapter() != null && topics.getAdapter().getItemCount() == 2);
        ViewPager pager = home.findViewById(R.id.circle_index_view_pager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("推荐", pager.getAdapter().getPageTitle(0));
        assertTrue(screen(home).contains("美食") && screen(home).contains("旅行"));

        RecyclerView list = page(pager, 0).findViewById(R.id.recycler_forum);
        waitFor(() -> posts(list) != null && posts(list).size() == 10);
        assertEquals(12, posts(list).get(0).getId());
        scrollToEndUntil(list, 9, 12);

        // a post arrives meanwhile: pulling down shows it first, the list starts again at page 1
        JSONObject fresh = addPost(9001, "测试新帖", 1, 0);
        SmartRefreshLayout refresh = page(pager, 0).findViewById(R.id.refresh_layout_forum_list);
        list.scrollToPosition(0);
        settle(200);
        refresh.autoRefresh();
        waitFor(() -> posts(list).size() == 10 && posts(list).get(0).getId() == fresh.getIntValue("id"));
    }

    /** The forum home's hot topics each show their own description. */
    @Test
    public void forumHomeTopicsShowTheirDescriptions() throws Exception {
        FragmentHost home = FragmentHost.of(ForumIndexFragment.newInstance()).setup().get();
        current = home;
        RecyclerView topics = home.findViewById(R.id.recycler_topic);
        waitFor(() -> topics.getAdapter() != null && topics.getAdapter().getItemCount() == 2);
        settle(200);
        String shown = screen(home);
        assertTrue(shown, shown.contains("吃在本地") && shown.contains("周末去哪"));
    }

    /** A topic's page, reached from the home's topic menu: its posts; follow and unfollow, both stored. */
    @Test
    public void topicPageFollowAndUnfollow() throws Exception {
        Store.User me = login("13800000016");
        FragmentHost home = FragmentHost.of(ForumIndexFragment.newInstance()).setup().get();
        home.findViewById(R.id.tv_more_topic).performClick();
        TipMenuActivity menu = start(TipMenuActivity.class, nextStarted());
        RecyclerView grid = menu.findViewById(R.id.content_list);
        // 生活: 美食 旅行, 科技: 手机 (a header row before each section)
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 5 && grid.findViewHolderForAdapterPosition(2) != null);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent open = nextStarted();
        assertEquals(ForumByTopicActivity.class.getName(), open.getComponent().getClassName());

        Activity topic = start(ForumByTopicActivity.class, open);
        assertEquals("旅行", ((TextView) topic.findViewById(R.id.tv_topic_name)).getText().toString());
        assertEquals(topic.getString(R.string.article_counts_in_one_topic) + "4",
                ((TextView) topic.findViewById(R.id.tv_topic_release_counts)).getText().toString());
        RecyclerView list = topic.findViewById(R.id.recycler_forum);
        waitFor(() -> posts(list) != null && !posts(list).isEmpty());

        TextView follow = topic.findViewById(R.id.tv_follow_topic);
        assertEquals(topic.getString(R.string.concern), follow.getText().toString());
        follow.performClick();
        waitFor(() -> rows("circleTopicFollows", me.id).size() == 1);
        assertEquals(2, rows("circleTopicFollows", me.id).get(0).getIntValue("topicId"));
        waitFor(() -> topic.getString(R.string.already_concerned).equals(follow.getText().toString()));
        settle(200);
        follow.performClick();
        waitFor(() -> rows("circleTopicFollows", me.id).isEmpty());
        waitFor(() -> topic.getString(R.string.concern).equals(follow.getText().toString()));
    }

    /** The topic menu for a post: sections and topics; a search finds a topic and picking it adds it; a topic chosen already is refused. */
    @Test
    public void topicMenuSearchAndPickForPost() throws Exception {
        login("13800000017");
        ReleasePostActivity release = start(ReleasePostActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReleasePostActivity.class));
        release.findViewById(R.id.add_choose_tip).performClick();
        Intent request = shadowOf(release).getNextStartedActivityForResult().intent;
        TipMenuActivity menu = start(TipMenuActivity.class, request);
        RecyclerView sections = menu.findViewById(R.id.vertical_list);
        waitFor(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() == 2);
        assertTrue(screen(menu).contains("科技") && screen(menu).contains("美食"));

        ((EditText) menu.findViewById(R.id.et_forum_index_search)).setText("手");
        menu.findViewById(R.id.tv_search_tip).performClick();
        RecyclerView found = menu.findViewById(R.id.recycler_search_tip);
        settle(200);
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals(1, found.getAdapter().getItemCount());
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(menu.isFinishing());
        returnResult(release, request, menu);
        RecyclerView chosen = release.findViewById(R.id.choose_tips);
        settle(200);
        assertEquals("手机", ((TextView) chosen.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_tv_tip)).getText().toString());

        // the menu again: 手机 is chosen already
        release.findViewById(R.id.add_choose_tip).performClick();
        TipMenuActivity again = start(TipMenuActivity.class, shadowOf(release).getNextStartedActivityForResult().intent);
        RecyclerView grid = again.findViewById(R.id.content_list);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 5 && grid.findViewHolderForAdapterPosition(4) != null);
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals(again.getString(R.string.the_topic_has_already_choose), ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());

        // a post whose picked image is gone before it is sent: the loading closes and nothing is posted
        ((EditText) release.findViewById(R.id.et_post_title)).setText("图没了");
        ((EditText) release.findViewById(R.id.et_post_content)).setText("发不出去");
        File gone = image("gone.png", 64, 48);
        pickImages(release, gone);
        assertTrue(gone.delete());
        release.findViewById(R.id.txt_more).performClick();
        settle(2000);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertTrue(server.store.select("circleArticles", a -> "图没了".equals(a.getString("title")), null).isEmpty());
    }

    /** An author's page as another user's avatar opens it. */
    private static Intent authorPage(Store.User author) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserOverviewActivity.class);
        intent.putExtra(UserTag.SELF.name(), false);
        intent.putExtra(UserTag.USER_ID.name(), author.id);
        return intent;
    }

    /** The post's picture button opens the system's picker, which hands back these files. */
    private static void pickImages(ReleasePostActivity release, File... files) throws Exception {
        release.findViewById(R.id.iv_take_picture).performClick();
        settle(200);
        returnPicked(release, files);
        settle(200);
    }

    /**
     * Publish from the home's button: an empty post is refused; then a title, text, two images
     * (through the picker), a topic and a label; the post is stored and the home list shows it first.
     */
    @Test
    public void publishPostWithImagesTopicAndLabel() throws Exception {
        Store.User me = login("13800000018");
        FragmentHost home = FragmentHost.of(ForumIndexFragment.newInstance()).setup().get();
        ViewPager pager = home.findViewById(R.id.circle_index_view_pager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        RecyclerView homeList = page(pager, 0).findViewById(R.id.recycler_forum);
        waitFor(() -> posts(homeList) != null && posts(homeList).size() == 10);
        home.findViewById(R.id.iv_forum_index_release).performClick();
        ReleasePostActivity release = start(ReleasePostActivity.class, nextStarted());

        release.findViewById(R.id.txt_more).performClick();
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());

        ((EditText) release.findViewById(R.id.et_post_title)).setText("测试发帖");
        ((EditText) release.findViewById(R.id.et_post_content)).setText("今天去了海边");
        // images: the picker hands back the two files picked in the system's picker
        pickImages(release, image("sea1.png", 64, 48), image("sea2.png", 48, 64));
        RecyclerView images = release.findViewById(R.id.post_images);
        assertEquals(3, images.getAdapter().getItemCount()); // two images and the add tile

        release.findViewById(R.id.add_choose_tip).performClick();
        Intent tipRequest = shadowOf(release).getNextStartedActivityForResult().intent;
        TipMenuActivity menu = start(TipMenuActivity.class, tipRequest);
        RecyclerView grid = menu.findViewById(R.id.content_list);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 5 && grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        returnResult(release, tipRequest, menu);

        release.findViewById(R.id.add_choose_lab).performClick();
        Intent labelRequest = shadowOf(release).getNextStartedActivityForResult().intent;
        Activity labels = start(LabelActivity.class, labelRequest);
        RecyclerView labelList = labels.findViewById(R.id.label_list);
        waitFor(() -> labelList.getAdapter() != null && labelList.getAdapter().getItemCount() == 2 && labelList.findViewHolderForAdapterPosition(1) != null);
        labelList.findViewHolderForAdapterPosition(1).itemView.performClick();
        returnResult(release, labelRequest, labels);
        assertEquals("生活", ((TextView) release.findViewById(R.id.tv_show_choose_label)).getText().toString());

        release.findViewById(R.id.txt_more).performClick();
        waitFor(release::isFinishing);
        assertEquals(release.getString(R.string.release_success), ShadowToast.getTextOfLatestToast());
        JSONObject post = server.store.select("circleArticles", a -> a.getLongValue("authorId") == me.id, null).get(0);
        assertEquals("测试发帖", post.getString("title"));
        assertEquals("今天去了海边", post.getString("content"));
        assertEquals(1, post.getJSONArray("topicIds").getIntValue(0));
        assertEquals(2, post.getIntValue("labelId"));
        assertEquals(2, post.getJSONArray("pictures").size());
        waitFor(() -> "测试发帖".equals(posts(homeList).get(0).getTitle()));
    }

    /**
     * An author's page seen by a guest: their posts per label (all / articles / videos), a private
     * label shows the privacy view; following asks to log in, after which the page shows the author again;
     * the follow is stored and the fans list shows me. My own page (from the home's avatar) offers to edit my
     * profile, and its follow count opens the list of whom I follow.
     */
    @Test
    public void authorPageLabelsPrivacyFollowAndFans() throws Exception {
        Store.User author = server.store.createUser("13800000021");
        addPost(author.id, "测试文章一", 1, 0);
        addPost(author.id, "测试文章二", 2, 0);
        addPost(author.id, "测试视频", 1, 1);
        Intent intent = authorPage(author);
        org.robolectric.android.controller.ActivityController<UserOverviewActivity> controller =
                Robolectric.buildActivity(UserOverviewActivity.class, intent).setup();
        UserOverviewActivity a = controller.get();
        current = a;
        String name = author.profile.getString("name");
        waitFor(() -> screen(a).contains(name));
        ViewPager labels = a.findViewById(R.id.circle_index_view_pager);
        waitFor(() -> labels.getAdapter() != null && labels.getAdapter().getCount() == 2);
        assertEquals("全部3", labels.getAdapter().getPageTitle(0));
        assertEquals("生活1", labels.getAdapter().getPageTitle(1));

        ViewPager kinds = page(labels, 0).findViewById(R.id.forum_user_index_view_pager);
        waitFor(() -> kinds.getAdapter() != null && kinds.getAdapter().getCount() == 3);
        int[] expected = {3, 2, 1}; // all, articles, videos
        for (int i = 0; i < 3; i++) {
            kinds.setCurrentItem(i);
            settle(100);
            RecyclerView list = page(kinds, i).findViewById(R.id.recycler_forum);
            int n = expected[i];
            waitFor(() -> posts(list) != null && posts(list).size() == n);
        }
        assertEquals("测试视频", posts(page(kinds, 2).findViewById(R.id.recycler_forum)).get(0).getTitle());
        labels.setCurrentItem(1);
        settle(200);
        assertEquals(View.VISIBLE, page(labels, 1).findViewById(R.id.ll_privacy_view).getVisibility());

        a.findViewById(R.id.user_overview_common_btn).performClick();
        assertEquals(QuickLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        Store.User me = login("13800000019");
        controller.pause().resume();
        // back on the page it reloads the author (user/info with their id), not my own profile
        waitFor(() -> screen(a).contains(name) && !screen(a).contains(me.profile.getString("name")));
        settle(1100);
        a.findViewById(R.id.user_overview_common_btn).performClick();
        waitFor(() -> rows("circleUserFollows", me.id).size() == 1);
        assertEquals(author.id, rows("circleUserFollows", me.id).get(0).getLongValue("followedUserid"));

        settle(100); // ButterKnife takes the next click once the looper has run
        a.findViewById(R.id.user_overview_fans_count).performClick();
        Intent fansIntent = nextStarted();
        assertEquals(UserFollowActivity.class.getName(), fansIntent.getComponent().getClassName());
        Activity fans = start(UserFollowActivity.class, fansIntent);
        RecyclerView fanList = fans.findViewById(R.id.list_user_follow);
        waitFor(() -> fanList.getAdapter() != null && fanList.getAdapter().getItemCount() >= 1 && screen(fans).contains(me.profile.getString("name")));

        // my own page, from the forum home's avatar: edit my profile, and whom I follow
        FragmentHost home = FragmentHost.of(ForumIndexFragment.newInstance()).setup().get();
        home.findViewById(R.id.iv_forum_user_head).performClick();
        Activity mine = start(UserOverviewActivity.class, nextStarted());
        TextView edit = mine.findViewById(R.id.user_overview_common_btn);
        waitFor(() -> screen(mine).contains(me.profile.getString("name")) && screen(mine).contains(mine.getString(R.string.concern) + " 1"));
        assertEquals(mine.getString(R.string.update_user_info), edit.getText().toString());
        settle(1100);
        edit.performClick();
        assertEquals(UserInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
        settle(100); // ButterKnife takes the next click once the looper has run
        mine.findViewById(R.id.user_overview_follow_count).performClick();
        Activity followed = start(UserFollowActivity.class, nextStarted());
        waitFor(() -> screen(followed).contains(name));
    }

    private static JSONObject comment(long userid, int articleId, String content) {
        JSONObject c = new JSONObject(true);
        c.put("articleId", articleId);
        c.put("userid", userid);
        c.put("content", content);
        c.put("pid", 0);
        c.put("deleteFlag", 0);
        c.put("createTime", "2026-12-15 10:00:00");
        return server.store.insert("circleComments", c);
    }

    /** My comments: each with its post; deleting one after confirming is stored and drops the row. */
    @Test
    public void myCommentsListAndDelete() throws Exception {
        Store.User me = login("13800000022");
        comment(me.id, 3, "测试评论甲");
        JSONObject second = comment(me.id, 4, "测试评论乙");
        // nothing in the app hosts my comments list: a plain host holds it for the signed-in user
        MyCommentListFragment mine = new MyCommentListFragment();
        mine.setUserId(Integer.parseInt(UserHandler.getUserId()));
        FragmentHost a = FragmentHost.of(mine).setup().get();
        current = a;
        waitFor(() -> screen(a).contains("测试评论甲") && screen(a).contains("测试评论乙"));
        assertTrue(screen(a).contains("第4篇帖子的内容"));
        RecyclerView list = a.findViewById(R.id.post_list);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        assertEquals(2, rows.getData().size());
        // newest first: 乙
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete_comment).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> second.getIntValue("deleteFlag") == 1);
        waitFor(() -> rows.getData().size() == 1);
        assertFalse(screen(a).contains("测试评论乙"));
    }

    /** A post's more sheet: collect it (stored), and share it by SMS (the message carries its link). */
    @Test
    public void collectAndSharePost() throws Exception {
        Store.User me = login("13800000023");
        DetailActivity a = openPost(8);
        Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        ResolveInfo smsApp = new ResolveInfo();
        smsApp.activityInfo = new ActivityInfo();
        smsApp.activityInfo.packageName = "com.example.sms";
        smsApp.activityInfo.name = "Compose";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(sms, smsApp);

        a.findViewById(R.id.iv_more).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv_collect_article).performClick();
        waitFor(() -> rows("circleCollections", me.id).size() == 1);
        assertEquals(8, rows("circleCollections", me.id).get(0).getIntValue("articleId"));

        a.findViewById(R.id.iv_more).performClick(); // collecting closed the sheet
        sheet = ShadowDialog.getLatestDialog();
        RecyclerView platforms = sheet.findViewById(R.id.list_share_plat);
        platforms.scrollToPosition(3);
        settle(200);
        platforms.findViewHolderForAdapterPosition(3).itemView.performClick();
        settle(200);
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertTrue(sent.getStringExtra("sms_body").contains("/h5/circle/8"));
        sheet.dismiss();
        settle(200);
    }

    /** Deleting my own post from its screen, opened from the list: one request, its toast, the post gone from list and store. */
    @Test
    public void deleteOwnPostFromDetail() throws Exception {
        Store.User me = login("13800000027");
        int id = addPost(me.id, "测试我的帖子", 1, 0).getIntValue("id");
        FragmentHost home = FragmentHost.of(ForumIndexFragment.newInstance()).setup().get();
        current = home;
        ViewPager pager = home.findViewById(R.id.circle_index_view_pager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        RecyclerView list = page(pager, 0).findViewById(R.id.recycler_forum);
        waitFor(() -> posts(list) != null && posts(list).size() == 10);
        assertEquals(id, posts(list).get(0).getId());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        DetailActivity a = start(DetailActivity.class, nextStarted());
        waitFor(() -> screen(a).contains("测试我的帖子的内容"));

        a.findViewById(R.id.iv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_article).performClick();
        int toasts = ShadowToast.shownToastCount();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> server.store.find("circleArticles", id) == null && a.isFinishing());
        settle(1000); // a second request would be answered by now
        assertTrue(ShadowToast.showedToast(a.getString(R.string.delete_success)));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(9, posts(list).size());
        assertFalse(posts(list).stream().anyMatch(p -> p.getId() == id));
    }

    /**
     * A post's rewards: the records sheet pages 10 at a time; rewarding goes to the pay screen,
     * which makes an unpaid reward order; the billing stand-in answers unpaid, so no reward is recorded.
     */
    @Test
    public void rewardRecordsPagingAndUnpaidReward() throws Exception {
        Store.User me = login("13800000024");
        for (int i = 1; i <= 11; i++) {
            JSONObject r = new JSONObject(true);
            r.put("articleId", 5);
            r.put("rewarderName", "打赏者" + i);
            r.put("rewarderAvatar", "");
            r.put("amount", "1");
            r.put("createTime", "2026-12-1" + (i % 10) + " 12:00:00");
            server.store.insert("rewards", r);
        }
        DetailActivity a = openPost(5);
        waitFor(() -> screen(a).contains("11個人打賞"));
        a.findViewById(R.id.rl_rewarder_list_container).performClick();
        Dialog records = ShadowDialog.getLatestDialog();
        RecyclerView list = records.findViewById(R.id.recycler_dialog_reward);
        BaseQuickAdapter<?, ?> rewards = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor(() -> rewards.getData().size() == 10);
        assertEquals(records.getContext().getString(R.string.reward) + "(11)",
                ((TextView) records.findViewById(R.id.tv_header_reward_total_counts)).getText().toString());
        list.scrollToPosition(rewards.getItemCount() - 1); // the load-more footer comes into view
        waitFor(() -> rewards.getData().size() == 11);
        records.dismiss();
        settle(200);

        a.findViewById(R.id.tv_reward).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView amounts = sheet.findViewById(R.id.recycler_reward_money);
        waitFor(() -> amounts.getAdapter() != null && amounts.getAdapter().getItemCount() == 3 && amounts.findViewHolderForAdapterPosition(2) != null);
        amounts.findViewHolderForAdapterPosition(2).itemView.performClick();
        sheet.findViewById(R.id.tv_reward_immediately).performClick();
        sheet.dismiss();
        Activity pay = start(RewardPayActivity.class, nextStarted());
        RecyclerView types = pay.findViewById(R.id.pay_list);
        waitFor(() -> types.getAdapter() != null && ((BaseQuickAdapter<?, ?>) types.getAdapter()).getData().size() == 2);
        pay.findViewById(R.id.tv_confirm_pay).performClick();
        waitFor(() -> rows("rewardOrders", me.id).size() == 1);
        JSONObject order = rows("rewardOrders", me.id).get(0);
        assertEquals(5, order.getIntValue("articleId"));
        assertEquals(10, order.getDoubleValue("amount"), 0.001);
        assertEquals("aliAppPay", order.getString("payType"));
        settle(1000);
        assertEquals("unpaid", order.getString("status"));
        assertEquals(11, server.store.select("rewards", x -> x.getIntValue("articleId") == 5, null).size());
        assertFalse(pay.isFinishing());
    }
}
