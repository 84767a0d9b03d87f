/*
 * Drives the short-video feed screen against the local backend server's store. Helpers insert
 * video posts and comments, open a topic's post list, tap a row and build the feed from the intent
 * that tap started. Each test then works on a page through its holder, on dialogs found among the
 * shown dialogs, and on rows read back from the store. tap, settle and waitFor advance the main
 * looper and give background work real time, and assertions on network results sit behind waitFor.
 * Shared state is handled by order: @Before drops video posts, @After destroys the feed that
 * openFeed built, and the test methods run in name order.
 */
package com.privoza.tlt.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lib.video.play.view.TCVideoPlayView;
import com.privoza.tlt.Backend;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.post.PostCommentAdapter;
import com.privoza.tlt.forum.activity.ForumByTopicActivity;
import com.privoza.tlt.model.post.TipItem;
import com.privoza.tlt.pay.activity.RewardPayActivity;
import com.privoza.tlt.ui.activity.login.LoginUtils;
import com.privoza.tlt.ui.activity.user.UserOverviewActivity;
import com.privoza.tlt.ui.view.dialog.CommentDialog;
import com.privoza.tlt.ui.view.dialog.InputDialog;
import com.privoza.tlt.ui.view.dialog.RewardDialog;
import com.privoza.tlt.ui.view.share.FormShareDialog;
import org.robolectric.android.controller.ActivityController;
import org.junit.After;
import com.privoza.tlt.video.adapter.VideoHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.rtmp.TXVodPlayer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServer;

/**
 * The short-video feed, opened from a video post in a forum list: it plays page by page through
 * the player stand-in on the post's video from the backend stand-in, pauses on a tap, refreshes
 * and loads more; a page's like, comment, reward, share, delete and download.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // playback first: the app's player pool is one per process
public class VideoContainerActivityTest {

    /**
     * Between tests only video posts are removed, so users, comments and likes from earlier tests
     * stay; queries filter by the current test's own user id.
     */
    private static StubServer server;
    /**
     * The current test's application, read per instance.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startBackend() throws Exception {
        server = Backend.server();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /** Feed: the opened post plays; tap pauses and resumes; a swipe plays the next; refresh and load-more. */
    @Test
    public void browseFeedPageByPageWithPauseRefreshAndLoadMore() throws Exception {
        // Both posts have author 9001, with 4000 and 7000 ms, so a page's seek-bar maximum shows
        // which post is playing.
        JSONObject older = videoPost(9001, "海边", 4000);
        JSONObject newer = videoPost(9001, "山顶", 7000);
        // true keeps insertion order; a single reward on the newer post, which its page must show
        // once.
        JSONObject reward = new JSONObject(true);
        reward.put("articleId", newer.getIntValue("id"));
        reward.put("rewarderName", "小李");
        reward.put("rewarderAvatar", "http://127.0.0.1:" + server.port() + "/img/avatar-li.png");
        reward.put("amount", "5");
        server.store.insert("rewards", reward);
        // The list is newest first, so row 1 is the older post and the feed opens on it.
        VideoContainerActivity feed = openFeed(1);
        VideoPlayView feedView = feed.findViewById(R.id.play_view);
        // the opened post, then the video posts the first page asked the stand-in for
        assertEquals(3, feedView.getData().size());
        assertEquals(older.getIntValue("id"), feedView.getData().get(0).getId());
        assertEquals(newer.getIntValue("id"), feedView.getData().get(1).getId());
        View first = page(feed, 0).itemView;
        assertEquals("海边", text(first, R.id.tv_item_video_play_title));
        // createTime is set 300,000 ms back, so the label must read five minutes.
        assertEquals("5分钟前", text(first, R.id.tv_item_video_play_release_time));
        TCVideoPlayView video = page(feed, 0).getVideoPlayView();
        TXVodPlayer player = video.getVodPlayer();
        // Playing once the feed settles; the seek bar takes its maximum from the 4000 ms
        // registered for the URL and has already moved, and the cover is hidden.
        assertTrue(player.isPlaying());
        assertEquals(4000, video.getSeekBar().getMax());
        assertTrue(video.getSeekBar().getProgress() > 0);
        assertEquals(View.GONE, video.getCoverView().getVisibility());

        // A tap toggles playback; resuming gets more clock (600 ms) than pausing (200 ms) before
        // its check.
        tap(video);
        settle(200);
        assertFalse(player.isPlaying());
        tap(video);
        settle(600);
        assertTrue(player.isPlaying());

        RecyclerView pager = feed.findViewById(com.lib.video.R.id.recycler);
        // Scrolling to page 1 must stop the first player and start the second.
        pager.smoothScrollToPosition(1);
        waitFor(() -> feedView.getCurrentPosition() == 1);
        settle(1200);
        TCVideoPlayView second = page(feed, 1).getVideoPlayView();
        assertFalse(player.isPlaying());
        assertTrue(second.getVodPlayer().isPlaying());
        assertEquals(7000, second.getSeekBar().getMax());
        // The newer post's reward count label reflects its one reward row.
        assertEquals("共1個人打賞", text(page(feed, 1).itemView, R.id.tv_reward_total_count_in_video));

        // a post published meanwhile comes with a pull to refresh; the opened post is added again
        JSONObject latest = videoPost(9001, "夜市", 5000);
        SmartRefreshLayout refresh = feed.findViewById(com.lib.video.R.id.refresh_layout);
        refresh.autoRefresh();
        waitFor(() -> feedView.getData().get(0).getId() == latest.getIntValue("id"));
        // the feed then wants more: it asks for page 2 (empty), page 1 is not added twice
        settle(1000);
        // Refreshed page 1 holds latest, newer and older, plus the opened post: 4. Appending page
        // 1 a second time would give 7.
        assertEquals(4, feedView.getData().size());
        // the rewarded post's page shows its one rewarder once
        assertEquals(1, ((ViewGroup) page(feed, 1).itemView.findViewById(R.id.liner_reward_list_in_reward)).getChildCount());
        // Scrolling further must not change the size: it stays 4.
        pager.smoothScrollToPosition(2);
        waitFor(() -> feedView.getCurrentPosition() == 2);
        settle(1000);
        assertEquals(4, feedView.getData().size());
        // Back finishes the feed.
        tap(feed.findViewById(R.id.iv_back));
        assertTrue(feed.isFinishing());
    }

    /** The comment sheet lists the post's comments; one is liked and replied to (the page counts it), my newest is deleted, then a plain comment. */
    @Test
    public void commentSheetLikeReplyAndDeleteOwnComment() throws Exception {
        // Comments by this user are the ones expected to show a delete action.
        Store.User me = login("13800000032");
        Store.User li = server.store.createUser("13800000033");
        JSONObject post = videoPost(9001, "评论区", 4000);
        // theirs is inserted before mine, both 2 minutes old, yet the sheet is expected to list
        // mine at position 0.
        JSONObject theirs = comment(post, li.id, "第一条");
        JSONObject mine = comment(post, me.id, "我先说");
        VideoContainerActivity feed = openFeed(0);
        tap(page(feed, 0).itemView.findViewById(R.id.tv_item_video_play_comment));
        Dialog sheet = shown(CommentDialog.class);
        RecyclerView list = sheet.findViewById(R.id.dialog_recycler);
        PostCommentAdapter comments = (PostCommentAdapter) list.getAdapter();
        // Comments arrive after the sheet opens, so the adapter is polled before rows are read,
        // then settle lets the rows lay out.
        waitFor(() -> comments.getData().size() == 2);
        settle(200);
        View own = list.findViewHolderForAdapterPosition(0).itemView;
        View other = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("我先说", text(own, R.id.tv_content));
        // Own comments show delete and hide reply; another user's comment hides delete.
        assertEquals(View.VISIBLE, own.findViewById(R.id.tv_self_delete_comment).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.tv_reply_comment).getVisibility());
        assertEquals("第一条", text(other, R.id.tv_content));
        assertEquals(View.GONE, other.findViewById(R.id.tv_self_delete_comment).getVisibility());

        // Liking stores one row under the liker's userid; the count label then reads 1.
        tap(other.findViewById(R.id.tv_like_count));
        waitFor(() -> rows("circleCommentLikes", me.id).size() == 1);
        assertEquals(theirs.getLongValue("id"), rows("circleCommentLikes", me.id).get(0).getLongValue("commentId"));
        waitFor(() -> "1".equals(text(other, R.id.tv_like_count)));

        tap(other.findViewById(R.id.tv_reply_comment));
        Dialog input = shown(InputDialog.class);
        EditText write = input.findViewById(R.id.et_write_comment);
        // The hint names the author of the comment being replied to.
        assertEquals("回复 用户0033:", write.getHint().toString());
        write.setText("同意");
        tap(input.findViewById(R.id.tv_send_message));
        waitFor(() -> rows("circleComments", me.id).size() == 2);
        // Index 1 because this user's first comment was inserted directly; pid holds the replied
        // comment's id.
        JSONObject reply = rows("circleComments", me.id).get(1);
        assertEquals("同意", reply.getString("content"));
        assertEquals(theirs.getLongValue("id"), reply.getLongValue("pid"));
        // The sheet now holds three comments and the page's comment counter shows 3.
        waitFor(() -> comments.getData().size() == 3);
        settle(200);
        assertEquals("3", text(page(feed, 0).itemView, R.id.tv_item_video_play_comment));

        // the reply, now the first row, is mine: delete it after confirming; the other two stay
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_self_delete_comment));
        // The confirmation is the latest dialog; its positive button carries out the delete.
        tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        waitFor(() -> reply.getIntValue("deleteFlag") == 1);
        settle(200);
        // Back to two: mine, then theirs, and mine keeps deleteFlag 0, so only the reply was
        // deleted.
        assertEquals(2, comments.getData().size());
        assertEquals(mine.getIntValue("id"), comments.getData().get(0).getId());
        assertEquals(theirs.getIntValue("id"), comments.getData().get(1).getId());
        assertEquals(0, mine.getIntValue("deleteFlag"));

        // a plain comment after the reply goes to the post, not to the replied comment
        tap(sheet.findViewById(R.id.et_show_write_comment));
        // Writes into the input dialog found earlier rather than looking it up again.
        write.setText("再说一句");
        tap(input.findViewById(R.id.tv_send_message));
        waitFor(() -> rows("circleComments", me.id).size() == 3);
        // pid 0 marks a comment on the post itself.
        assertEquals(0, rows("circleComments", me.id).get(2).getLongValue("pid"));
    }

    /** A page's like, comment, reward and share; the own post is deleted after confirming. */
    @Test
    public void likeCommentRewardShareAndDeleteOwnVideo() throws Exception {
        Store.User me = login("13800000031");
        // mine is inserted first, so the newest-first list puts theirs at row 0 and the feed opens
        // on theirs.
        JSONObject mine = videoPost(me.id, "我的视频", 5000);
        JSONObject theirs = videoPost(9001, "老王的视频", 6000);
        VideoContainerActivity feed = openFeed(0);
        View page = page(feed, 0).itemView;

        // The like is stored for theirs, the opened post, and the page's counter follows.
        tap(page.findViewById(R.id.btn_spark_praise));
        waitFor(() -> rows("circleArticleLikes", me.id).size() == 1);
        assertEquals(theirs.getIntValue("id"), rows("circleArticleLikes", me.id).get(0).getIntValue("articleId"));
        waitFor(() -> "1".equals(text(page, R.id.tv_item_video_play_praise)));

        tap(page.findViewById(R.id.tv_item_video_play_comment));
        Dialog comments = shown(CommentDialog.class);
        tap(comments.findViewById(R.id.et_show_write_comment));
        Dialog input = shown(InputDialog.class);
        ((EditText) input.findViewById(R.id.et_write_comment)).setText("拍得真好");
        tap(input.findViewById(R.id.tv_send_message));
        waitFor(() -> rows("circleComments", me.id).size() == 1);
        assertEquals("拍得真好", rows("circleComments", me.id).get(0).getString("content"));
        assertEquals(theirs.getIntValue("id"), rows("circleComments", me.id).get(0).getIntValue("articleId"));
        comments.dismiss();

        // The reward dialog loads three amounts; the second is picked, and the pay screen's
        // orderInfo total must be 5.
        tap(page.findViewById(R.id.tv_item_video_play_reward));
        Dialog reward = shown(RewardDialog.class);
        RecyclerView amounts = reward.findViewById(R.id.recycler_reward_money);
        waitFor(() -> amounts.getAdapter() != null && amounts.getAdapter().getItemCount() == 3);
        tap(amounts.findViewHolderForAdapterPosition(1).itemView);
        tap(reward.findViewById(R.id.tv_reward_immediately));
        // The pay screen receives the order and the post as JSON string extras.
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals(RewardPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(5f, JSON.parseObject(pay.getStringExtra("orderInfo")).getFloatValue("total"), 0.001f);
        assertEquals(theirs.getIntValue("id"), JSON.parseObject(pay.getStringExtra("forumItem")).getIntValue("id"));

        // share by SMS: the message carries the post's link
        Intent sms = new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("smsto:"));
        // Registers an activity for SENDTO smsto:, so the SMS intent resolves to an app.
        ResolveInfo smsApp = new ResolveInfo();
        smsApp.activityInfo = new ActivityInfo();
        smsApp.activityInfo.packageName = "com.example.sms";
        smsApp.activityInfo.name = "Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(sms, smsApp);
        tap(feed.findViewById(R.id.iv_more));
        Dialog share = shown(FormShareDialog.class);
        // This user is not the author here, so the sheet has no delete entry.
        assertEquals(View.GONE, share.findViewById(R.id.tv_delete_article).getVisibility());
        RecyclerView platforms = share.findViewById(R.id.list_share_plat);
        settle(200);
        // Position 3 of the platform list is expected to be SMS.
        tap(platforms.findViewHolderForAdapterPosition(3).itemView);
        settle(200);
        Intent sent = shadowOf(feed).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        // sms_body must contain the post's shareUrl.
        assertTrue(sent.getStringExtra("sms_body").contains(theirs.getString("shareUrl")));
        share.dismiss();

        // the own post (last page): delete after confirming
        RecyclerView pager = feed.findViewById(com.lib.video.R.id.recycler);
        VideoPlayView feedView = feed.findViewById(R.id.play_view);
        // Feed data is theirs (opened), theirs, mine, so index 2 is the own post.
        pager.smoothScrollToPosition(2);
        waitFor(() -> feedView.getCurrentPosition() == 2);
        assertEquals(mine.getIntValue("id"), feedView.getData().get(2).getId());
        tap(feed.findViewById(R.id.iv_more));
        Dialog sheet = shown(FormShareDialog.class);
        tap(sheet.findViewById(R.id.tv_delete_article));
        // Confirms the delete on the dialog's positive button.
        tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        waitFor(() -> server.store.find("circleArticles", mine.getLongValue("id")) == null);
        // 3 - 1 = 2: the own post leaves and theirs stays at index 1.
        waitFor(() -> feedView.getData().size() == 2);
        assertEquals(theirs.getIntValue("id"), feedView.getData().get(1).getId());
    }

    /** From the feed, my page opens a second feed; deleting its video leaves the feed behind and its video alone. */
    @Test
    public void deleteInFeedOpenedFromAuthorPageKeepsFeedBehind() throws Exception {
        Store.User me = login("13800000034");
        // Both posts are this user's; second is newer, so row 0 is second and row 1 is first.
        JSONObject first = videoPost(me.id, "第一段", 3000);
        JSONObject second = videoPost(me.id, "第二段", 3000);
        // Opening row 1 puts first at the feed's current position.
        VideoContainerActivity feed = openFeed(1);
        VideoPlayView behind = feed.findViewById(R.id.play_view);
        assertEquals(first.getIntValue("id"), behind.getData().get(behind.getCurrentPosition()).getId());
        // Page 0 holds the opened post, first; its avatar opens the author's overview screen.
        tap(page(feed, 0).itemView.findViewById(R.id.iv_item_video_play_avatar));
        Activity mine = Robolectric.buildActivity(UserOverviewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Nested pagers: the label pager holds a fragment whose own pager holds the post list;
        // each adapter is polled before its fragment's view is read.
        ViewPager labels = mine.findViewById(R.id.circle_index_view_pager);
        waitFor(() -> labels.getAdapter() != null && labels.getAdapter().getCount() > 0);
        ViewPager kinds = fragmentView(labels, 0).findViewById(R.id.forum_user_index_view_pager);
        waitFor(() -> kinds.getAdapter() != null && kinds.getAdapter().getCount() > 0);
        RecyclerView list = fragmentView(kinds, 0).findViewById(R.id.recycler_forum);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        settle(300);
        // Row 0 of the own list is second, the newer post; tapping it opens a second feed.
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        // Kept as its own controller so this feed can be destroyed at the end; feedController
        // still holds the first feed.
        ActivityController<VideoContainerActivity> topController =
                Robolectric.buildActivity(VideoContainerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        VideoContainerActivity top = topController.get();
        VideoPlayView topView = top.findViewById(R.id.play_view);
        waitFor(() -> topView.getData().size() > 1);
        settle(1200);
        // The second feed is positioned on second.
        assertEquals(second.getIntValue("id"), topView.getData().get(topView.getCurrentPosition()).getId());
        tap(top.findViewById(R.id.iv_more));
        tap(shown(FormShareDialog.class).findViewById(R.id.tv_delete_article));
        tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        waitFor(() -> server.store.find("circleArticles", second.getLongValue("id")) == null);
        settle(500);
        // first remains in the store and the first feed still shows it at its position, so the
        // delete touched only the top feed's video.
        assertNotNull(server.store.find("circleArticles", first.getLongValue("id")));
        assertEquals(first.getIntValue("id"), behind.getData().get(behind.getCurrentPosition()).getId());
        // Destroyed here because @After closes only the feed built by openFeed.
        topController.pause().stop().destroy();
    }

    /** Download from the share sheet, with the storage permission: the video's bytes are saved. */
    @Test
    public void downloadVideoFromShareSheet() throws Exception {
        // Granted so the download does not stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        JSONObject post = videoPost(9001, "下载我", 3000);
        VideoContainerActivity feed = openFeed(0);
        tap(feed.findViewById(R.id.iv_more));
        Dialog sheet = shown(FormShareDialog.class);
        View download = sheet.findViewById(R.id.tv_download);
        assertEquals(View.VISIBLE, download.getVisibility());
        tap(download);
        String url = post.getString("videoPlayUrl");
        // The saved file is named after the play URL's last segment, under the app's tlt_video
        // directory.
        File saved = new File(app.getExternalFilesDir("tlt_video"), url.substring(url.lastIndexOf('/') + 1));
        waitFor(saved::isFile);
        // The content must equal the bytes videoPost stored for this title.
        assertEquals("MP4-下载我", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    /** A video post whose upload gave no play URL does not open the feed. */
    @Test
    public void videoPostWithoutUrlStaysInList() throws Exception {
        // Blanks the play URL on the inserted row before the list loads.
        videoPost(9001, "无地址", 3000).put("videoPlayUrl", "");
        tapListRow(0);
        // Null means the row tap started no activity.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    // ---- helpers ------------------------------------------------------------------------------

    private ActivityController<VideoContainerActivity> feedController;

    /** Closing the feed releases its shared player pool. */
    @After
    public void closeFeed() {
        // Null when the test opened no feed; pause, stop and destroy run in lifecycle order.
        if (feedController != null) feedController.pause().stop().destroy();
    }

    /** Each test starts with only its own video posts. */
    @Before
    public void dropVideoPosts() {
        // Only rows with isVideo 1 are removed; other articles and other tables stay.
        server.store.table("circleArticles").removeIf(a -> a.getIntValue("isVideo") == 1);
    }

    /** A video post as the stand-in keeps one after the upload and publishing, 5 minutes old. */
    private static JSONObject videoPost(long authorId, String title, int durationMs) {
        // Stores "MP4-" plus the title as a file and builds its URL from the server's port. The
        // URL is registered with ShadowMediaPlayer under the given duration so the player can
        // prepare it.
        String name = server.store.putFile("vod-" + authorId, "clip.mp4", ("MP4-" + title).getBytes(StandardCharsets.UTF_8));
        String url = "http://127.0.0.1:" + server.port() + "/files/" + name;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        // true keeps insertion order.
        JSONObject a = new JSONObject(true);
        a.put("title", title);
        a.put("content", title + "的视频");
        a.put("authorId", authorId);
        a.put("labelId", 1);
        a.put("isVideo", 1);
        a.put("videoId", "v-" + name);
        a.put("videoPlayUrl", url);
        a.put("coverUrl", "");
        a.put("pictures", new JSONArray());
        a.put("topicIds", new JSONArray());
        a.put("checkStatus", 2);
        // Local time 300,000 ms ago, that is 5 minutes.
        a.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 300_000)));
        a.put("shareUrl", "http://127.0.0.1:" + server.port() + "/h5/circle/" + name);
        // Returns the stored row, which carries the id the store assigned; tests compare page data
        // with it.
        return server.store.insert("circleArticles", a);
    }

    /** A comment on the post as the stand-in keeps one, 2 minutes old. */
    private static JSONObject comment(JSONObject post, long userid, String content) {
        JSONObject c = new JSONObject(true);
        c.put("articleId", post.getLongValue("id"));
        c.put("userid", userid);
        c.put("content", content);
        // pid 0: a comment on the post, not a reply.
        c.put("pid", 0);
        c.put("deleteFlag", 0);
        // 120,000 ms ago, that is 2 minutes.
        c.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 120_000)));
        return server.store.insert("circleComments", c);
    }

    /** Opens a topic's post list (newest first) and taps the row. */
    private void tapListRow(int row) throws Exception {
        // Topic 1 from the store, converted through JSON into TipItem and passed under the tip
        // extra.
        TipItem tip = JSON.parseObject(server.store.find("circleTopics", 1).toJSONString(), TipItem.class);
        Activity list = Robolectric.buildActivity(ForumByTopicActivity.class,
                new Intent(app, ForumByTopicActivity.class).putExtra("tip", tip)).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_forum);
        // Waits until the row exists, then lets it lay out before reading its holder.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > row);
        settle(300);
        tap(rows.findViewHolderForAdapterPosition(row).itemView);
    }

    /** A video post's row in a forum list opens the feed. */
    private VideoContainerActivity openFeed(int row) throws Exception {
        tapListRow(row);
        // The intent the row tap started, checked to target the feed before the feed is built from
        // it.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoContainerActivity.class.getName(), next.getComponent().getClassName());
        // Stored so @After can destroy it.
        feedController = Robolectric.buildActivity(VideoContainerActivity.class, next).setup();
        VideoContainerActivity feed = feedController.get();
        VideoPlayView feedView = feed.findViewById(R.id.play_view);
        // More than one item means the first page arrived after the opened post.
        waitFor(() -> feedView.getData().size() > 1);
        settle(1200);
        return feed;
    }

    private static View fragmentView(ViewPager pager, int i) {
        // instantiateItem returns the fragment the adapter holds for position i; its view is null
        // until that fragment is created.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
    }

    private static VideoHolder page(Activity feed, int position) {
        RecyclerView pager = feed.findViewById(com.lib.video.R.id.recycler);
        // Null for a page that is not laid out, which the assertNotNull turns into a test failure.
        VideoHolder holder = (VideoHolder) pager.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder;
    }

    /** The last shown dialog of the class. */
    private static Dialog shown(Class<? extends Dialog> type) {
        // Scans from the newest shown dialog backwards, so the most recent dialog of the type is
        // returned.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i))) return dialogs.get(i);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** A user's tap: the click, then the main looper runs, as between two real taps. */
    static void tap(View view) {
        view.performClick();
        // idle runs the tasks due now on the main looper, not delayed ones.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static List<JSONObject> rows(String table, long userid) {
        // Filters a table's rows on their userid field.
        return server.store.select(table, x -> x.getLongValue("userid") == userid, null);
    }

    /** Signs in with the password the way the login screen does: the reply goes through LoginUtils. */
    static Store.User login(String mobile) throws Exception {
        return Backend.passwordLogin(mobile);
    }

    /** Lets the main looper's clock run on by millis, in steps of 100 ms, leaving the network time too. */
    static void settle(long millis) throws InterruptedException {
        // Steps until millis is reached: settle(250) runs three steps (t = 0, 100, 200), 300 ms of
        // looper clock, and each step also sleeps 20 ms of real time.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Deadline in wall-clock time, 20 s from now.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round advances the looper 100 ms and sleeps 20 ms.
            settle(100);
        }
        // Checks once more after the loop, so a condition still false at the deadline fails the
        // test.
        assertTrue(done.getAsBoolean());
    }
}
