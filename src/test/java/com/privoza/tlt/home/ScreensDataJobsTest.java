/*
 * Robolectric tests, under MyApplication, of three screens against a stub server started once for
 * the class: the notification list's back arrow, a seeded author's overview page and the forum
 * search's hot words. Views are reached through fragment managers and pager adapters rather than
 * by tapping text. The hot-word check compares the search screen's adapter data with the rows of
 * the server's store.
 */
package com.privoza.tlt.home;

import static com.privoza.tlt.Backend.await;
import static com.privoza.tlt.Backend.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privoza.tlt.AppManager.search.SearchType;
import com.privoza.tlt.MyApplication;
import com.privoza.tlt.R;
import com.privoza.tlt.forum.adapter.ForumItemDelegateAdapter;
import com.privoza.tlt.model.search.HotSearchItem;
import com.privoza.tlt.ui.activity.MainSupportActivity;
import com.privoza.tlt.ui.activity.search.SearchActivity;
import com.privoza.tlt.ui.activity.search.SearchForumResultActivity;
import com.privoza.tlt.ui.activity.user.UserOverviewActivity;
import com.privoza.tlt.ui.fragment.notify.NotifyMessageFragment;
import com.privoza.tlt.ui.fragment.notify.NotifyTypeFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The message list's back arrow, a seeded author's page, the forum search's hot words. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ScreensDataJobsTest {

    private static StubServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Runs once before the tests; forumSearchShowsTheHotWords reads the store through this
        // field.
        server = com.privoza.tlt.Backend.server();
    }

    private static Fragment page(ViewPager pager, int i) {
        // Asks the pager's adapter for the item at position i and casts it, so the adapter must
        // hold fragments; the test then reads that fragment's view.
        return (Fragment) pager.getAdapter().instantiateItem(pager, i);
    }

    /** The list's title bar lies below the action bar (not behind it), and its back arrow returns to the types. */
    @Test
    public void messageListBackArrowReturnsToTheTypes() throws Exception {
        com.privoza.tlt.Backend.login("13800002501");
        // The bar's third child, clicked next, shows the notification types.
        MainSupportActivity act = Robolectric.buildActivity(MainSupportActivity.class).setup().get();
        ((LinearLayout) act.findViewById(R.id.bottom_bar_container)).getChildAt(2).performClick();
        NotifyTypeFragment types = find(act.getSupportFragmentManager().getFragments(), NotifyTypeFragment.class);
        RecyclerView typeList = types.getView().findViewById(R.id.rv_notify_msg_type);
        // The server must return three types before the first row is clicked.
        await(() -> typeList.getAdapter() != null && typeList.getAdapter().getItemCount() == 3);
        // A measure spec of 0 is UNSPECIFIED, so the list sizes to its content; the layout then
        // binds the holder for position 0.
        typeList.measure(0, 0);
        typeList.layout(0, 0, 1080, 1920);
        typeList.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> find(act.getSupportFragmentManager().getFragments(), NotifyMessageFragment.class) != null);
        NotifyMessageFragment messages = find(act.getSupportFragmentManager().getFragments(), NotifyMessageFragment.class);
        RecyclerView list = messages.getView().findViewById(R.id.rv_notify_msg);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 1);
        // Either the types fragment is hidden or its parent is no longer visible; either counts as
        // the message list having replaced it.
        assertTrue(types.isHidden() || !types.getParentFragment().isVisible());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.View bar = act.findViewById(androidx.appcompat.R.id.action_bar_container);
        int[] barAt = new int[2], backAt = new int[2];
        bar.getLocationOnScreen(barAt);
        messages.getView().findViewById(R.id.title_back).getLocationOnScreen(backAt);
        // The back arrow's top must be at or below the action bar's bottom edge: a bar at y=63
        // with height 147 needs the arrow at y ≥ 210. The height check keeps a zero-height bar
        // from passing.
        assertTrue(bar.getHeight() > 0 && backAt[1] >= barAt[1] + bar.getHeight());

        // The back arrow should remove the message fragment and show the type list again, with its
        // parent visible.
        com.privoza.tlt.Backend.click(messages.getView().findViewById(R.id.title_back));
        await(() -> find(act.getSupportFragmentManager().getFragments(), NotifyMessageFragment.class) == null);
        assertNull(find(act.getSupportFragmentManager().getFragments(), NotifyMessageFragment.class));
        assertTrue(types.getParentFragment().isVisible());
        assertFalse(types.isHidden());
    }

    @Test
    public void seededAuthorPageShowsHisPosts() throws Exception {
        // The intent for id 9001 comes from the activity's own static starter and is captured from
        // the application's started activities.
        UserOverviewActivity.startUserOverView(RuntimeEnvironment.getApplication(), false, 9001);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UserOverviewActivity a = Robolectric.buildActivity(UserOverviewActivity.class, started).setup().get();
        TextView name = a.findViewById(R.id.user_overview_name);
        // contentEquals compares the CharSequence directly, so no toString is needed while
        // waiting.
        await(() -> "老王".contentEquals(name.getText()));
        assertEquals("老王", name.getText().toString());
        ViewPager labels = a.findViewById(R.id.circle_index_view_pager);
        await(() -> labels.getAdapter() != null);
        // The first label tab's title joins 全部 and the author's post count of 12.
        assertEquals("全部12", labels.getAdapter().getPageTitle(0));
        // Two nested pagers: the first label's page holds a pager of kinds, and that pager's first
        // page holds the post list.
        ViewPager kinds = page(labels, 0).getView().findViewById(R.id.forum_user_index_view_pager);
        await(() -> kinds.getAdapter() != null);
        RecyclerView posts = page(kinds, 0).getView().findViewById(R.id.recycler_forum);
        // The wait needs only 10 rows, not all 12; the list must begin with the post titled
        // 圈子帖子12.
        await(() -> posts.getAdapter() != null && ((ForumItemDelegateAdapter) posts.getAdapter()).getData().size() >= 10);
        assertEquals("圈子帖子12", ((ForumItemDelegateAdapter) posts.getAdapter()).getData().get(0).getTitle());
    }

    @Test
    public void forumSearchShowsTheHotWords() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        // Both the key and the value are enum names, which select the forum search.
        intent.putExtra(SearchType.SEARCH_TYPE.name(), SearchType.FORUM.name());
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        RecyclerView hot = a.findViewById(R.id.recycle_hot_search_key);
        await(() -> hot.getAdapter() != null);
        List<String> words = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter) hot.getAdapter()).getData()) words.add(((HotSearchItem) item).getKeyword());
        List<String> stored = new ArrayList<>();
        server.store.table("circleHotSearches").forEach(row -> stored.add(row.getString("keyword")));
        // A non-empty table keeps two empty lists from passing the equality below.
        assertFalse(stored.isEmpty());
        // Equal lists mean the screen shows every stored keyword in the store's order, with none
        // added or dropped.
        assertEquals(stored, words);

        hot.measure(0, 0);
        hot.layout(0, 0, 1080, 1920);
        // Clicking the first word should open the forum result screen, carrying that word as its
        // title extra.
        hot.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchForumResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(words.get(0), result.getStringExtra("title"));
    }
}
