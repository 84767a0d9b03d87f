/*
 * Robolectric tests that drive the news detail, favourites and channel editor screens against the
 * store that NewsBackend starts. Each test seeds the store, builds an activity and clicks through
 * it. It then polls with NewsBackend.await until the screen or the store reaches the expected
 * state, and asserts on both sides. The rows and layout helpers read an adapter's backing list and
 * force a layout pass, so view holders exist for findViewHolderForAdapterPosition. Started
 * activities, activity results and toasts are read through Robolectric shadows.
 */
package com.privoza.tlt.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privoza.tlt.MyApplication;
import com.privoza.tlt.R;
import com.privoza.tlt.model.FavoriteModel;
import com.privoza.tlt.model.toutiao.ChannelItem;
import com.privoza.tlt.ui.activity.CollectionActivity;
import com.privoza.tlt.ui.activity.login.QuickLoginActivity;
import com.privoza.tlt.ui.activity.toutiao.ChannelActivity;
import com.privoza.tlt.ui.activity.toutiao.NewsDetailActivity;
import com.privoza.tlt.ui.fragment.CollectFragment;
import com.privoza.tlt.utils.CommonUtil;
import com.varunest.sparkbutton.SparkButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;

/**
 * The rules the news jobs rest on: collecting and liking need a login and toggle on the server,
 * a favourite deleted elsewhere is reported, the favourites list stays right after a refresh, and
 * the channel editor moves channels between its two groups and hands back the added ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class NewsRulesTest {

    /**
     * Yields null while the list or its adapter is not set yet, so await conditions can poll it
     * before the screen has loaded; the cast assumes the adapter is a BaseQuickAdapter.
     */
    private static List<?> rows(RecyclerView rv) {
        return rv == null || rv.getAdapter() == null ? null : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }

    /**
     * Uses EXACTLY specs of 480 by 800 and then lays out at that size; until a layout pass runs,
     * RecyclerView binds no view holders, and findViewHolderForAdapterPosition returns null.
     */
    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
    }

    /**
     * The intent carries a url of about:blank, a title and the news id, and its component is set
     * by package and class name; setup() runs the activity through create, start and resume.
     */
    private static NewsDetailActivity detail(int id) {
        Intent intent = new Intent().putExtra("url", "about:blank").putExtra("title", "t").putExtra("id", id);
        intent.setClassName("com.privoza.tlt", NewsDetailActivity.class.getName());
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
    }

    @Test
    public void collectAndLikeNeedLoginAndToggle() throws Exception {
        // start hands back the store behind the stub backend; the tests insert and read rows in it
        // directly.
        Store store = NewsBackend.start();
        Store.User other = NewsBackend.login("13800000041");
        // The comment is written under another user's id; its generated id is kept so like rows
        // can be matched to it later. The true argument makes fastjson keep the keys in insertion
        // order.
        JSONObject c = new JSONObject(true);
        c.put("newsId", 5);
        c.put("userid", other.id);
        c.put("username", "邻居");
        c.put("content", "有用");
        c.put("createTime", String.valueOf(System.currentTimeMillis()));
        long commentId = store.insert("newsComments", c).getLongValue("id");

        // logged out: collecting goes to login and changes nothing
        CommonUtil.setIsLogin(RuntimeEnvironment.getApplication(), false);
        NewsDetailActivity out = detail(5);
        SparkButton spark = out.findViewById(R.id.spark_button_collect);
        NewsBackend.click(spark);
        // The button stays unchecked, because the click was diverted to login instead of toggling.
        assertFalse(spark.isChecked());
        assertEquals(QuickLoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
        // No favourite row exists for news 5, so the logged-out click reached the server with
        // nothing.
        assertTrue(store.select("newsFavorites", f -> f.getLongValue("newsId") == 5, null).isEmpty());

        // logged in: like, then like again to cancel
        Store.User me = NewsBackend.login("13800000042");
        NewsDetailActivity in = detail(5);
        RecyclerView list = in.findViewById(R.id.rv_news_comment);
        // The list is filled after an asynchronous request; it should show only the one seeded
        // comment.
        NewsBackend.await(() -> list.getAdapter().getItemCount() == 1);
        layout(list);
        // Position 0 is the seeded comment, and its count starts at 0.
        TextView like = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_like_count);
        assertEquals("0", like.getText().toString());
        NewsBackend.click(like);
        // The count changes only after the server replies, so the test polls for "1" rather than
        // asserting right after the click.
        NewsBackend.await(() -> "1".equals(like.getText().toString()));
        // Exactly one like row exists, tied to this user and to this comment.
        assertEquals(1, store.select("newsCommentLikes", l -> l.getLongValue("userid") == me.id
                && l.getLongValue("commentId") == commentId, null).size());
        NewsBackend.click(like);
        NewsBackend.await(() -> "0".equals(like.getText().toString()));
        // The second click removes the row; the check covers likes from any user on that comment.
        assertTrue(store.select("newsCommentLikes", l -> l.getLongValue("commentId") == commentId, null).isEmpty());
    }

    @Test
    public void favouritesDeleteAfterRefreshAndDeleteOfAGoneOne() throws Exception {
        Store store = NewsBackend.start();
        Store.User me = NewsBackend.login("13800000051");
        // This seeds a favourite of news 1 for the user before the list opens, so the first load
        // shows one row.
        NewsBackend.favorite(me, 1);
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        NewsBackend.await(() -> rows(list) != null && rows(list).size() == 1);

        // a refresh brings a new favourite in; deleting it removes that row
        long second = NewsBackend.favorite(me, 4);
        // The collect fragment is taken as the first fragment the activity holds.
        CollectFragment fragment = (CollectFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The fragment's refresh reloads from the server, and that picks up the favourite added
        // after the first load.
        fragment.onRefresh();
        NewsBackend.await(() -> rows(list).size() == 2);
        layout(list);
        // The row added last is at position 0, and that is the one deleted next.
        assertEquals("社区图书馆延长开放时间", ((FavoriteModel) rows(list).get(0)).getTitle());
        NewsBackend.click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_img_delete));
        // The test waits for both sides: the store row with id second is gone, and the list is
        // down to one row.
        NewsBackend.await(() -> store.find("newsFavorites", second) == null && rows(list).size() == 1);
        assertEquals(1, rows(list).size());
        assertEquals("本周天气晴好，适合出行", ((FavoriteModel) rows(list).get(0)).getTitle());

        // removed elsewhere meanwhile: the server refuses and the row stays
        store.table("newsFavorites").removeIf(f -> f.getLongValue("userid") == me.id);
        layout(list);
        NewsBackend.click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_img_delete));
        // On failure a toast is shown, and the test waits for its text.
        NewsBackend.await(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
        // The row is kept when the server refuses the delete.
        assertEquals(1, rows(list).size());
    }

    @Test
    public void favouritesPastTheFirstPageComeInOnScroll() throws Exception {
        NewsBackend.start();
        Store.User me = NewsBackend.login("13800000052");
        // Twelve favourites go onto new articles, timed 1765000000000 minus i, so i = 0 is the
        // newest.
        for (int i = 0; i < 12; i++) {
            NewsBackend.favorite(me, NewsBackend.article(97, "收藏的快讯 " + i, 1765000000000L - i));
        }
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // The first load fills one page of 10 rows.
        NewsBackend.await(() -> rows(list) != null && rows(list).size() == 10);
        // Scrolling to the last row and laying out lets the adapter's load-more fire; the
        // remaining 2 rows arrive, for 10 + 2 = 12.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(list);
        NewsBackend.await(() -> rows(list).size() == 12);
        assertEquals(12, rows(list).size());
    }

    @Test
    public void channelEditorMovesChannelsBetweenGroups() {
        // This test starts no backend; the editor is driven with clicks alone.
        ChannelActivity activity = Robolectric.buildActivity(ChannelActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        layout(list);
        List<?> channels = rows(list);
        // Ten items make up the adapter's data, including the group entries; index 7 is the item
        // of type 4 titled 体育.
        assertEquals(10, channels.size());
        ChannelItem sport = (ChannelItem) channels.get(7);
        assertEquals("体育", sport.getTitle());
        assertEquals(4, sport.getItemType());
        // Tapping it switches its item type from 4 to 3, the same object's field the assertion
        // reads.
        NewsBackend.click(list.findViewHolderForAdapterPosition(7).itemView);
        assertEquals(3, sport.getItemType());
        // Tapping position 1 leaves an item of type 4 at index 1 of the same data list.
        NewsBackend.click(list.findViewHolderForAdapterPosition(1).itemView);
        assertEquals(4, ((ChannelItem) channels.get(1)).getItemType());

        // Closing finishes with RESULT_OK, and the "channels" extra lists the titles in the type-3
        // group in order, with the moved item last.
        NewsBackend.click(activity.findViewById(R.id.icon_close));
        assertTrue(activity.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(java.util.Arrays.asList("创业", "投资", "健康", "体育"),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("channels"));
    }
}
