/*
 * Covers news comment likes, the channel editor's result on the news tabs, the Q&A sort menu,
 * collected questions, and how times of things created at test time are shown. Data is put
 * straight into the stub server's store through NewsBackend, screens are built with Robolectric,
 * and waits go through NewsBackend.await. Small helpers read adapter data, force a layout so that
 * row views exist, and find the collected-questions list inside its fragment.
 */
package com.privoza.tlt.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privoza.tlt.MyApplication;
import com.privoza.tlt.R;
import com.privoza.tlt.model.AskAndAnswerModel;
import com.privoza.tlt.model.toutiao.ChannelItem;
import com.privoza.tlt.news.model.NewsItemEntity;
import com.privoza.tlt.ui.activity.AskAnswerActivity;
import com.privoza.tlt.ui.activity.CollectionActivity;
import com.privoza.tlt.ui.activity.QuestionDetailAcitivity;
import com.privoza.tlt.ui.activity.ReleaseQuestionActivity;
import com.privoza.tlt.ui.activity.search.SearchResultActivity;
import com.privoza.tlt.ui.activity.toutiao.ChannelActivity;
import com.privoza.tlt.ui.activity.toutiao.NewsActivity;
import com.privoza.tlt.ui.activity.toutiao.NewsDetailActivity;
import com.privoza.tlt.ui.fragment.CollectQuestionFragment;
import com.privoza.tlt.ui.view.TouTiaoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.Store;

/**
 * News comment likes, the channel editor's result, the Q&A sort menu, collected
 * questions, and times of things made now.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class NewsQuestionFavouritesTest {

    /**
     * Returns the BaseQuickAdapter's data list, or null while the list or its adapter is missing,
     * so polling lambdas can wait on it.
     */
    private static List<?> rows(RecyclerView rv) {
        return rv == null || rv.getAdapter() == null ? null : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }

    /**
     * Lays the list out 1080 wide and 40000 tall so the rows the tests touch get bound without
     * scrolling. Laying out again on every call picks up data that changed since the last layout.
     */
    private static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 40000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns null until the CollectQuestionFragment is among the activity's fragments, which
     * keeps the caller's wait going.
     */
    private static RecyclerView questionList(CollectionActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CollectQuestionFragment) return f.getView().findViewById(R.id.rv_list);
        }
        return null;
    }

    @Test
    public void commentsLikedAndUnlikedCountOneStep() throws Exception {
        Store store = NewsBackend.start();
        Store.User me = NewsBackend.login("13800000221");
        // Two comments on article 3 by another user id, so any like rows counted later can only
        // come from the signed-in user.
        for (String content : new String[]{"第一条", "第二条"}) {
            JSONObject c = new JSONObject(true);
            c.put("newsId", 3);
            c.put("userid", 9002);
            c.put("username", "小李");
            c.put("content", content);
            c.put("createTime", String.valueOf(System.currentTimeMillis()));
            store.insert("newsComments", c);
        }
        Intent intent = new Intent().putExtra("url", "about:blank").putExtra("id", 3);
        intent.setClassName("com.privoza.tlt", NewsDetailActivity.class.getName());
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        RecyclerView list = detail.findViewById(R.id.rv_news_comment);
        NewsBackend.await(() -> list.getAdapter().getItemCount() == 2);
        // In the first round every row's like is tapped and must show "1", leaving 2 like rows for
        // this user in the store. In the second round each is tapped again, must show "0", and
        // leaves 0 rows.
        for (String expected : new String[]{"1", "0"}) {
            for (int i = 0; i < 2; i++) {
                // The row is looked up again on each tap because the previous tap's refresh may
                // have rebound the holders.
                TextView like = row(list, i).findViewById(R.id.tv_like_count);
                NewsBackend.click(like);
                NewsBackend.await(() -> expected.contentEquals(like.getText()));
                assertEquals(expected, like.getText().toString());
            }
            assertEquals(expected.equals("1") ? 2 : 0,
                    store.select("newsCommentLikes", l -> l.getLongValue("userid") == me.id, null).size());
        }
    }

    @Test
    public void channelEditorResultSetsTheTabs() throws Exception {
        NewsBackend.start();
        Intent intent = new Intent().putExtra("title", "资讯");
        intent.setClassName("com.privoza.tlt", NewsActivity.class.getName());
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
        ViewPager pager = news.findViewById(R.id.viewPager);
        NewsBackend.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 8);

        NewsBackend.click(news.findViewById(R.id.icon_category));
        Intent toChannel = shadowOf(news).getNextStartedActivity();
        ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class, toChannel).setup().get();
        RecyclerView grid = channel.findViewById(R.id.recyclerView);
        // Finds each named channel's position in the editor grid and taps it. A missing title runs
        // past the end of the list and fails with IndexOutOfBoundsException.
        for (String name : new String[]{"趣图", "体育", "创业"}) {
            int position = 0;
            while (!name.equals(((ChannelItem) rows(grid).get(position)).getTitle())) position++;
            NewsBackend.click(row(grid, position));
        }
        // Closing the editor finishes it with a result.
        NewsBackend.click(channel.findViewById(R.id.icon_close));
        assertTrue(channel.isFinishing());
        // Robolectric does not deliver the result to the caller, so the editor's result code and
        // Intent are passed to NewsActivity by hand.
        shadowOf(news).receiveResult(toChannel, shadowOf(channel).getResultCode(), shadowOf(channel).getResultIntent());
        // The pager is expected to go from 8 pages to 5 once NewsActivity applies the editor's
        // result.
        NewsBackend.await(() -> pager.getAdapter().getCount() == 5);

        assertEquals(5, ((com.google.android.material.tabs.TabLayout) news.findViewById(R.id.tab)).getTabCount());
        String[] titles = {"头条", "投资", "健康", "趣图", "体育"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
        }
        // the kept channel 头条 lists its articles again, the added channels list their own
        String[] firsts = {"本周天气晴好，适合出行", "猫咪与纸箱的十张合影", "城市马拉松下月开跑"};
        // Visits tab 0 and tabs 3 and 4. The firsts index maps 0 to 0, 3 to 1 and 4 to 2, so each
        // tab is checked against its own first title.
        for (int i : new int[]{0, 3, 4}) {
            // Passing false switches the page at once, without a scroll animation.
            pager.setCurrentItem(i, false);
            int tab = i;
            final RecyclerView[] list = new RecyclerView[1];
            NewsBackend.await(() -> {
                View page = ((Fragment) pager.getAdapter().instantiateItem(pager, tab)).getView();
                list[0] = page == null ? null : page.findViewById(R.id.rv_list);
                return rows(list[0]) != null && !rows(list[0]).isEmpty();
            });
            assertTrue("tab " + i + " lists nothing", rows(list[0]) != null);
            // Tab 0 is expected to list 6 articles; each added channel lists 1.
            assertEquals(i == 0 ? 6 : 1, rows(list[0]).size());
            assertEquals(firsts[i == 0 ? 0 : i - 2], ((NewsItemEntity) rows(list[0]).get(0)).getTitle());
        }
    }

    @Test
    public void sortMenuOpensFromTheTitle() throws Exception {
        Store store = NewsBackend.start();
        // One question has 100 praises and the other none and is inserted later, so the hot sort
        // should put the first on top and the newest sort the second.
        JSONObject hot = new JSONObject();
        hot.put("title", "最热的问题");
        hot.put("content", "");
        hot.put("praise_num", 100);
        store.insert("questions", hot);
        JSONObject newest = new JSONObject();
        newest.put("title", "最新的问题");
        newest.put("content", "");
        store.insert("questions", newest);
        // visible() attaches the window, so the more icon can report isShown and the popup has
        // something to anchor to.
        AskAnswerActivity list = Robolectric.buildActivity(AskAnswerActivity.class).setup().visible().get();
        RecyclerView rv = list.findViewById(R.id.listview_questions);
        NewsBackend.await(() -> rows(rv) != null && !rows(rv).isEmpty());

        View more = list.findViewById(R.id.img_more);
        assertTrue(more.isShown());
        String[] expected = {"最热的问题", "最新的问题"};
        int[] entries = {R.id.tv_pop_hot_questions, R.id.tv_pop_lasted_questions};
        // In each round the menu is opened and entry i is picked, and the test waits until the
        // expected question reaches the top of the list.
        for (int i = 0; i < 2; i++) {
            NewsBackend.click(more);
            // The application shadow records the latest PopupWindow shown, which is how the menu
            // is found.
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(pop.isShowing());
            NewsBackend.click(pop.getContentView().findViewById(entries[i]));
            String title = expected[i];
            NewsBackend.await(() -> title.equals(((AskAndAnswerModel) rows(rv).get(0)).getTitle()));
            assertEquals(title, ((AskAndAnswerModel) rows(rv).get(0)).getTitle());
        }
    }

    @Test
    public void collectedQuestionsListedOpenedAndUncollected() throws Exception {
        Store store = NewsBackend.start();
        Store.User me = NewsBackend.login("13800000224");
        // Collects questions 1 and 2 in that order, so question 2 is the last collected and is
        // expected on row 0.
        for (long q : new long[]{1, 2}) {
            JSONObject c = new JSONObject(true);
            c.put("userid", me.id);
            c.put("q_id", q);
            store.insert("questionCollections", c);
        }
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        // The questions tab moves the pager to page 1, where the collected-questions fragment is
        // expected.
        NewsBackend.click(activity.findViewById(R.id.tv_questions));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        // questionList is evaluated again on every poll because the fragment and its view appear
        // later.
        NewsBackend.await(() -> questionList(activity) != null && rows(questionList(activity)).size() == 2);
        RecyclerView list = questionList(activity);
        // last collected first
        assertEquals("机场到市区怎么走最方便?", text(row(list, 0), R.id.tv_question));
        assertEquals("入台证要办多久?", text(row(list, 1), R.id.tv_question));

        NewsBackend.click(row(list, 0));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionDetailAcitivity.class.getName(), open.getComponent().getClassName());
        QuestionDetailAcitivity detail = Robolectric.buildActivity(QuestionDetailAcitivity.class, open).setup().get();
        TextView collect = detail.findViewById(R.id.tv_question_collect);
        // Opened from the favourites, the detail screen starts with the collected label. The tap
        // uncollects, and the wait ends when the label switches to collect.
        assertEquals(detail.getString(R.string.collected), collect.getText().toString());
        NewsBackend.click(collect);
        NewsBackend.await(() -> detail.getString(R.string.collect).contentEquals(collect.getText()));

        // a pull refreshes the list
        activity.onRefresh();
        // The refetch reflects the uncollect done on the detail screen: one row remains, and the
        // store holds one record for this user.
        NewsBackend.await(() -> rows(list).size() == 1);
        assertEquals("入台证要办多久?", text(row(list, 0), R.id.tv_question));
        assertEquals(1, store.select("questionCollections", c -> c.getLongValue("userid") == me.id, null).size());
        // the row's delete button takes it off the list
        NewsBackend.click(row(list, 0).findViewById(R.id.item_tv_delete));
        // No wait follows the delete tap, so the row is expected to leave the list once the main
        // looper has run; the store is not checked.
        assertEquals(0, rows(list).size());
    }

    @Test
    public void thingsMadeNowShowAsJustNow() throws Exception {
        NewsBackend.start();
        Store.User me = NewsBackend.login("13800000225");
        // An article stamped with the current time, found by the search below.
        long id = NewsBackend.article(18, "刚发布的快讯", System.currentTimeMillis());

        // the news search (TimeUtils: 刚刚 within a second, then N秒前)
        Intent search = new Intent().putExtra("searchKey", "刚发布");
        search.setClassName("com.privoza.tlt", SearchResultActivity.class.getName());
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, search).setup().get();
        RecyclerView found = ((TouTiaoView) result.findViewById(R.id.view_search_toutiao)).getRecyclerView();
        NewsBackend.await(() -> rows(found) != null && rows(found).size() == 1);
        String shown = text(row(found, 0), R.id.tv_post_time);
        // Either form is accepted because some time passes between the insert and the display.
        assertTrue(shown, shown.matches("刚刚|\\d+秒前"));

        // a favourite made now
        NewsBackend.favorite(me, id);
        CollectionActivity favourites = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        NewsBackend.await(() -> rows(favourites.findViewById(R.id.rv_list)) != null);
        assertEquals("刚刚", text(row(favourites.findViewById(R.id.rv_list), 0), R.id.tv_post_time));

        // a question asked now, in the questions list
        ReleaseQuestionActivity release = Robolectric.buildActivity(ReleaseQuestionActivity.class).setup().get();
        ((EditText) release.findViewById(R.id.et_question_title)).setText("刚问的问题");
        // Choosing a type starts another activity. The test answers it directly with RESULT_OK and
        // a type extra instead of running that screen.
        NewsBackend.click(release.findViewById(R.id.tv_choose_type));
        shadowOf(release).receiveResult(shadowOf(release).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("type", "工作"));
        NewsBackend.click(release.findViewById(R.id.tv_release));
        // Releasing sends the question to the server, and the wait ends once the screen is
        // finishing.
        NewsBackend.await(release::isFinishing);
        AskAnswerActivity list = Robolectric.buildActivity(AskAnswerActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.listview_questions);
        NewsBackend.await(() -> rows(rv) != null && !rows(rv).isEmpty());
        // The question just asked is expected at the top of the list, with its time shown as just
        // now.
        assertEquals("刚问的问题", text(row(rv, 0), R.id.tv_question));
        assertEquals("刚刚", text(row(rv, 0), R.id.tv_question_release_time));
    }
}
