/*
 * Runs the news features end to end under Robolectric against the in-process stub server, each
 * started from the screen a user would begin on. Seeding goes through NewsBackend, which starts
 * the server once, inserts articles and favourites into its store, and signs a user in locally.
 * After each tap or server call, the tests poll with NewsBackend.await until the adapter data or
 * the store reaches the expected state. Screen-to-screen moves are checked through the Intent
 * Robolectric records, and the next activity is then built from that same Intent.
 */
package com.privoza.tlt.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alibaba.fastjson.JSONObject;
import com.daimajia.swipe.SwipeLayout;
import com.privoza.tlt.FragmentHost;
import com.privoza.tlt.MyApplication;
import com.privoza.tlt.R;
import com.privoza.tlt.model.FavoriteModel;
import com.privoza.tlt.news.model.NewsItemEntity;
import com.privoza.tlt.AppManager.search.SearchType;
import com.privoza.tlt.ui.activity.CollectionActivity;
import com.privoza.tlt.ui.activity.search.SearchActivity;
import com.privoza.tlt.ui.activity.search.SearchResultActivity;
import com.privoza.tlt.ui.activity.toutiao.ChannelActivity;
import com.privoza.tlt.ui.activity.toutiao.NewsActivity;
import com.privoza.tlt.ui.activity.toutiao.NewsDetailActivity;
import com.privoza.tlt.ui.activity.toutiao.ToutiaoActivity;
import com.privoza.tlt.ui.fragment.toutiao.NewsFragment;
import com.privoza.tlt.ui.view.KeyMapDailog;
import com.privoza.tlt.ui.view.TouTiaoView;
import com.privoza.tlt.utils.JumpUtils;
import com.privoza.tlt.utils.storge.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;

/**
 * The news jobs, each from where a user starts it, against the backend stand-in:
 * browse a channel with load-more, the news tabs with the channel editor, read an article (comment, collect, back with the result),
 * my favourites (list, open one, swipe-delete), and the news search (hot words, empty key, results).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class NewsJobsTest {

    /**
     * Returns the BaseQuickAdapter's backing list, or null while the list or its adapter does not
     * exist yet, so polling lambdas can treat null as "not loaded".
     */
    private static List<?> rows(RecyclerView rv) {
        return rv == null || rv.getAdapter() == null ? null : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }

    @Test
    public void browseChannelWithLoadMore() throws Exception {
        Store store = NewsBackend.start();
        for (int i = 0; i < 11; i++) {
            // Each added article is 1 ms older than the one before: i=0 gets 1765000000000 and
            // i=10 gets 1764999999990, the oldest of the eleven.
            NewsBackend.article(20, "投资快讯 " + i, 1765000000000L - i);
        }
        // FragmentHost hosts the bare NewsFragment, so the tabs are tested without any activity of
        // the app around them.
        FragmentHost host = FragmentHost.of(new NewsFragment()).setup().get();
        ViewPager pager = host.findViewById(R.id.viewPager);
        // The tab list comes from a server call, so the pager adapter is polled until it reports 8
        // pages.
        NewsBackend.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 8);
        // The test relies on page 2 being the tab of channel 20, where the articles were added.
        assertEquals("投资", pager.getAdapter().getPageTitle(2));

        pager.setCurrentItem(2);
        // A one-element array lets the polling lambda hand back the view it found, because a
        // lambda may only capture effectively final locals.
        final TouTiaoView[] view = new TouTiaoView[1];
        NewsBackend.await(() -> {
            // The page fragment and its view are fetched again on every poll, since the view may
            // not exist yet; a null view or list keeps the wait going.
            View page = ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView();
            view[0] = page == null ? null : page.findViewById(R.id.view_toutiao_list);
            List<?> data = view[0] == null ? null : rows(view[0].getRecyclerView());
            return data != null && data.size() == 10;
        });
        List<?> data = rows(view[0].getRecyclerView());
        assertEquals(10, data.size());
        // The top row is an article the test did not add, so the channel already holds a newer
        // one. The first page of 10 then takes that article plus the nine newest of the added
        // ones.
        assertEquals("定期存款与基金怎么选", ((NewsItemEntity) data.get(0)).getTitle());

        // Calls the load-more hook directly instead of scrolling the list to its end.
        view[0].onLoadMoreRequested();
        NewsBackend.await(() -> rows(view[0].getRecyclerView()).size() == 12);
        assertEquals(12, rows(view[0].getRecyclerView()).size());
        // After load-more the list holds 12 rows, and the last one, index 11, is the oldest added
        // article (i=10), which confirms newest-first ordering across pages.
        assertEquals("投资快讯 10", ((NewsItemEntity) rows(view[0].getRecyclerView()).get(11)).getTitle());
    }

    @Test
    public void newsTabsFromHomeWithTheirListsAndChannelEditor() throws Exception {
        Store store = NewsBackend.start();
        // the home grid's "实习" entry, opened the way JumpUtils opens it
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Builds the same JSON item the home grid hands to JumpUtils.clickEvent: a local jump
        // whose address is the internship constant.
        JSONObject entry = new JSONObject();
        entry.put("title", "实习");
        entry.put("jumpType", JumpUtils.LOCAL);
        entry.put("jumpAddress", JumpUtils.INTERNSHIP);
        JumpUtils.clickEvent(home, entry);
        // Robolectric does not launch the target. It records the Intent, and that Intent then
        // builds NewsActivity so the screen sees the extras JumpUtils set.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
        ViewPager pager = news.findViewById(R.id.viewPager);
        NewsBackend.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 8);
        assertEquals(8, ((com.google.android.material.tabs.TabLayout) news.findViewById(R.id.tab)).getTabCount());

        // the first channel's list: the server's articles of that channel, newest first
        int channel = store.select("newsArticles", a -> a.getIntValue("categoryId") == 18, null).size();
        // The expected row count is read from the store, so the check holds however many
        // category-18 articles exist.
        final RecyclerView[] list = new RecyclerView[1];
        NewsBackend.await(() -> {
            View page = ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
            list[0] = page == null ? null : page.findViewById(R.id.rv_list);
            List<?> data = rows(list[0]);
            return data != null && data.size() == channel;
        });
        assertEquals(channel, rows(list[0]).size());
        assertEquals("本周天气晴好，适合出行", ((NewsItemEntity) rows(list[0]).get(0)).getTitle());

        // The tap on the category icon only has to start ChannelActivity here; the editor's own
        // result is tested in NewsQuestionFavouritesTest.
        NewsBackend.click(news.findViewById(R.id.icon_category));
        assertEquals(ChannelActivity.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());

        // the same screen without a caller's extras
        ToutiaoActivity toutiao = Robolectric.buildActivity(ToutiaoActivity.class).setup().get();
        // ToutiaoActivity is built without an Intent and is still expected to load the same 8
        // tabs.
        ViewPager tabs = toutiao.findViewById(R.id.viewPager);
        NewsBackend.await(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 8);
        assertEquals("创业", tabs.getAdapter().getPageTitle(1));
    }

    @Test
    public void readCommentCollectAndReturn() throws Exception {
        Store store = NewsBackend.start();
        Store.User me = NewsBackend.login("13800000021");
        Intent intent = new Intent().putExtra("url", "about:blank").putExtra("title", "夜市美食地图更新")
                .putExtra("id", 2).putExtra("position", 1);
        // Giving the Intent a component mirrors a real launch. The id 2 and position 1 extras are
        // expected back in the result when the screen closes.
        intent.setClassName("com.privoza.tlt", NewsDetailActivity.class.getName());
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        TextView commentNum = detail.findViewById(R.id.tv_comment_num);
        // The comment count turning to "0" marks that the screen has finished its first load.
        NewsBackend.await(() -> "0".equals(commentNum.getText().toString()));
        // Subtracting 860, the read count article 2 is assumed to start with, leaves the single
        // read this opening must add.
        assertEquals(1, store.find("newsArticles", 2).getIntValue("readCount") - 860);

        NewsBackend.click(detail.findViewById(R.id.tv_reply));
        // The reply box is a dialog fragment added under the tag "reply" after the tap, so the
        // test waits for it to appear.
        NewsBackend.await(() -> detail.getSupportFragmentManager().findFragmentByTag("reply") != null);
        KeyMapDailog dialog = (KeyMapDailog) detail.getSupportFragmentManager().findFragmentByTag("reply");
        // Reaches into the dialog's layout by index: the first child of the content frame is the
        // input bar, its child 0 is the text field and child 2 the send button. A change to that
        // order breaks the test.
        LinearLayout bar = (LinearLayout) ((android.view.ViewGroup) dialog.getDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) bar.getChildAt(0)).setText("路线很清楚");
        NewsBackend.click(((Button) bar.getChildAt(2)));
        // The count turning to "1" shows the comment reached the server and the screen reloaded.
        // The store and adapter checks below confirm both sides.
        NewsBackend.await(() -> "1".equals(commentNum.getText().toString()));
        assertEquals(1, store.select("newsComments", c -> c.getLongValue("userid") == me.id
                && "路线很清楚".equals(c.getString("content")), null).size());
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.rv_news_comment)).getAdapter().getItemCount());

        // The collect tap goes to the server, so the wait polls the store rather than the UI for
        // this user's new favourite.
        NewsBackend.click(detail.findViewById(R.id.spark_button_collect));
        NewsBackend.await(() -> !store.select("newsFavorites", f -> f.getLongValue("userid") == me.id, null).isEmpty());
        assertEquals(2, store.select("newsFavorites", f -> f.getLongValue("userid") == me.id, null).get(0).getLongValue("newsId"));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        // Back must finish the screen with RESULT_OK and an Intent carrying tt_id, isCollect and
        // position, which lets the calling list update the row it opened.
        NewsBackend.click(detail.findViewById(R.id.iv_back));
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        Intent result = shadowOf(detail).getResultIntent();
        assertEquals(2, result.getIntExtra("tt_id", -1));
        assertEquals(1, result.getIntExtra("isCollect", -1));
        assertEquals(1, result.getIntExtra("position", -1));
    }

    @Test
    public void replyBoxRecreatedBySystemIsClosed() throws Exception {
        NewsBackend.start();
        NewsBackend.login("13800000022");
        // A fresh article gives the screen an id of its own. The id is narrowed to int because the
        // screen's id extra is passed as an int, as in the other tests.
        long id = NewsBackend.article(99, "重建的评论框", System.currentTimeMillis());
        Intent intent = new Intent().putExtra("url", "about:blank").putExtra("title", "重建的评论框").putExtra("id", (int) id);
        intent.setClassName("com.privoza.tlt", NewsDetailActivity.class.getName());
        // The controller is kept so the same activity can be recreated, as on a configuration
        // change.
        ActivityController<NewsDetailActivity> controller = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup();
        NewsBackend.click(controller.get().findViewById(R.id.tv_reply));
        NewsBackend.await(() -> controller.get().getSupportFragmentManager().findFragmentByTag("reply") != null);
        // rebuilt without its send listener, the box could send nothing: it closes
        controller.recreate();
        // After recreate, controller.get() is the new activity, and the restored reply fragment is
        // expected to remove itself.
        NewsBackend.await(() -> controller.get().getSupportFragmentManager().findFragmentByTag("reply") == null);
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("reply"));
    }

    @Test
    public void favouritesListAndSwipeDelete() throws Exception {
        Store store = NewsBackend.start();
        Store.User me = NewsBackend.login("13800000031");
        // Favourites for article 1 and then article 3, each stamped with the current time; the
        // later one, article 3, is expected at the top.
        NewsBackend.favorite(me, 1);
        NewsBackend.favorite(me, 3);
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        final RecyclerView[] list = new RecyclerView[1];
        NewsBackend.await(() -> {
            list[0] = activity.findViewById(R.id.rv_list);
            List<?> data = rows(list[0]);
            return data != null && data.size() == 2;
        });
        // newest favourite first
        assertEquals("三张图看懂新版交通路线", ((FavoriteModel) rows(list[0]).get(0)).getTitle());

        // A RecyclerView only creates view holders after measure and layout, so without these
        // calls findViewHolderForAdapterPosition would return null.
        list[0].measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list[0].layout(0, 0, 480, 800);
        // open one: the detail screen, told it is a favourite
        SwipeLayout second = list[0].findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.swipe);
        // Tapping the surface of the second row opens the older favourite, article 1.
        NewsBackend.click(second.getSurfaceView());
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        // The detail screen receives the article id and isCollect set to 1, so it opens already
        // marked as collected.
        assertEquals(1, open.getIntExtra("id", -1));
        assertEquals(1, open.getIntExtra("isCollect", -1));

        // Deleting row 0 removes the favourite of article 3, leaving article 1 both in the list
        // and in the store.
        NewsBackend.click(list[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_img_delete));
        NewsBackend.await(() -> rows(list[0]).size() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(list[0]).size());
        assertEquals("本周天气晴好，适合出行", ((FavoriteModel) rows(list[0]).get(0)).getTitle());
        assertEquals(1, store.select("newsFavorites", f -> f.getLongValue("userid") == me.id, null).get(0).getLongValue("newsId"));
    }

    @Test
    public void searchNews() throws Exception {
        NewsBackend.start();
        // The search screen reads its type by enum name under the SEARCH_TYPE key; NEWS selects
        // the news search.
        Intent intent = new Intent().putExtra(SearchType.SEARCH_TYPE.name(), SearchType.NEWS.name());
        intent.setClassName("com.privoza.tlt", SearchActivity.class.getName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        RecyclerView hot = search.findViewById(R.id.recycle_hot_search_key);
        // Three hot words are expected from the server, and their title is visible once they
        // arrive.
        NewsBackend.await(() -> rows(hot) != null && rows(hot).size() == 3);
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_hot_search_title).getVisibility());

        // an empty key is refused with the code's message
        NewsBackend.click(search.findViewById(R.id.tv_search));
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        // No Intent was recorded for the empty key, so getNextStartedActivity returns null.
        assertNull(shadowOf(search).getNextStartedActivity());

        ((EditText) search.findViewById(R.id.ret_search)).setText("天气");
        // With a key typed, the tap starts the result screen and passes the key as searchKey.
        NewsBackend.click(search.findViewById(R.id.tv_search));
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("天气", next.getStringExtra("searchKey"));
        // The key is also saved as search history: a JSON array under the NEWS profile key.
        assertEquals("[\"天气\"]", PreferenceUtil.getCustomAppProfile(SearchType.NEWS.name()));

        // Built from the recorded Intent, the result screen searches with the same searchKey.
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, next).setup().get();
        TouTiaoView view = result.findViewById(R.id.view_search_toutiao);
        // Exactly one article is expected to match the key.
        NewsBackend.await(() -> rows(view.getRecyclerView()) != null && rows(view.getRecyclerView()).size() == 1);
        assertEquals("本周天气晴好，适合出行", ((NewsItemEntity) rows(view.getRecyclerView()).get(0)).getTitle());
    }
}
