/*
 * Drives the home screens against the in-process server with Robolectric. Each test hosts a
 * fragment or an activity, waits for its list to fill, lays the list out at a fixed width of 1080
 * pixels and scrolls until an item's text or view is attached. It then taps that item and reads
 * which activity the tap started. Tests that change a module in the server's store put it back in
 * a finally block, so later tests see it as it was. Login is simulated by writing a new user, its
 * session token and the login flag straight into local storage.
 */
package com.privoza.tlt.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.privoza.tlt.AppManager.AppDataFlag;
import com.privoza.tlt.AppManager.AppFlag;
import com.privoza.tlt.FragmentHost;
import com.privoza.tlt.R;
import com.privoza.tlt.Service.user.UserUnReadService;
import com.privoza.tlt.database.other.OtherProfile;
import com.privoza.tlt.database.other.OtherProfileHandler;
import com.privoza.tlt.database.user.UserHandler;
import com.privoza.tlt.model.TltCircleServiceModel;
import com.privoza.tlt.adapters.IndexAdapter.IndexAdapter;
import com.privoza.tlt.model.index.IndexSectionMultiItem;
import com.privoza.tlt.utils.ModelLayoutHandler;
import com.privoza.tlt.ui.activity.DsWebViewActivity;
import com.privoza.tlt.ui.activity.LifeServiceActivity;
import com.privoza.tlt.ui.activity.MainSupportActivity;
import com.privoza.tlt.ui.activity.MoreBusinessActivity;
import com.privoza.tlt.ui.activity.MoreSettingActivity;
import com.privoza.tlt.ui.activity.MoreThirdServiceActivity;
import com.privoza.tlt.ui.activity.NotifyTypeActivity;
import com.privoza.tlt.ui.activity.WebViewActivity;
import com.privoza.tlt.ui.activity.login.QuickLoginActivity;
import com.privoza.tlt.ui.activity.user.UserInfoActivity;
import com.privoza.tlt.ui.fragment.IndexFragment;
import com.privoza.tlt.ui.fragment.NewIndexFragment;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.storge.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import stubserver.Store;

/**
 * The native home pages from the server's modules, the user centre, all
 * businesses and more third-party services, each tap leading where the app sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {

    /**
     * Used to read and edit the server's store and to create users and sessions.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Backend.start does nothing after its first call, so the server is started once for the
        // whole run.
        Backend.start();
        server = com.privoza.tlt.Backend.server();
    }

    /**
     * The returned host is set up and visible, so the fragment's views exist before any lookup.
     */
    private static FragmentHost host(Fragment root) {
        return FragmentHost.of(root).setup().visible().get();
    }

    private static void layout(View v) {
        // Default height of 1920, used with the fixed width of 1080.
        layout(v, 1920);
    }

    /** Lays the view out at this size (after the window's own pending layout pass). */
    private static void layout(View v, int height) {
        // Idling the main looper first runs the window's pending layout, so it cannot replace the
        // explicit measure and layout that follow.
        shadowOf(Looper.getMainLooper()).idle();
        // EXACTLY specs force a size of 1080 by height whatever the view's layout params ask for.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, height);
    }

    /** The list scrolled from its top until the text shows (null if it never does). */
    private static TextView show(RecyclerView rv, String text) {
        // Backend.find runs on every scroll step; the result is cast, so the matched view must be
        // a TextView.
        return (TextView) scrollTo(rv, () -> com.privoza.tlt.Backend.find(rv, text));
    }

    private static View scrollTo(RecyclerView rv, java.util.function.Supplier<View> shown) {
        // Starting from the top makes each search independent of where an earlier call left the
        // list.
        rv.scrollToPosition(0);
        // Checks at scroll offsets 0, 800, and so on up to 11200 pixels, 15 checks in all; each
        // pass lays the list out again so that rows scrolled into view are attached before the
        // check.
        for (int i = 0; i < 15; i++) {
            layout(rv);
            View found = shown.get();
            if (found != null) return found;
            rv.scrollBy(0, 800);
        }
        return null;
    }

    /** A view of one of the list's own items (not of a list nested in an item). */
    private static View itemView(RecyclerView rv, int id) {
        // Only children that are attached right now are searched, so the caller must already have
        // scrolled the item into view.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i).findViewById(id);
            // From the found view, the loop climbs to the first RecyclerView ancestor; the view
            // counts only if that ancestor is rv itself, and a match inside a nested list is
            // skipped.
            View p = v;
            while (p != null && p != rv && !(p instanceof RecyclerView)) p = (View) p.getParent();
            // When this child has no view with the id, v and p are both null and the next child is
            // tried.
            if (v != null && p == rv) return v;
        }
        return null;
    }

    private static void tapId(RecyclerView rv, int id) {
        // Scrolls until a top-level item holding the id is attached; idling after the click runs
        // work the click posted before the caller checks.
        View v = scrollTo(rv, () -> itemView(rv, id));
        assertNotNull(v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user's tap on the shown text: the nearest view that takes clicks gets it. */
    private static void tap(View root, String text) {
        // A RecyclerView is scrolled until the text appears; any other root is searched as it
        // stands.
        View v = root instanceof RecyclerView ? show((RecyclerView) root, text) : com.privoza.tlt.Backend.find(root, text);
        // The loop below climbs from the text's view to the nearest ancestor that has a click
        // listener, which is where a real touch would be handled.
        assertNotNull(text + " not shown", v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the last tap opened (what it started before is passed over). */
    private static String started(Activity from) {
        Intent last = null;
        // Each call empties the shadow's queue, so the next call sees only activities started
        // after it; null means nothing was started.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) last = next;
        return last == null ? null : last.getComponent().getClassName();
    }

    private Store.User login(String mobile) {
        // The server creates the user and a session. Its profile JSON is saved as the local user,
        // and its access token is stored in OtherProfile with id 1. The login flag is then set, so
        // screens treat the user as logged in without going through the login screen.
        Store.User u = server.store.createUser(mobile);
        UserHandler.saveUser(u.profile.toJSONString());
        OtherProfile other = new OtherProfile();
        other.setId(1);
        other.setAccessToken(server.store.startSession(u).accessToken());
        OtherProfileHandler.insertInfo(other);
        CommonUtil.setIsLogin(org.robolectric.RuntimeEnvironment.getApplication(), true);
        return u;
    }

    @Test
    public void newHomePageShowsTheModulesAndLeadsWhereTheyPoint() throws Exception {
        NewIndexFragment home = new NewIndexFragment();
        FragmentHost act = host(home);
        RecyclerView rv = act.findViewById(R.id.recyclerView);
        // Waits until the fragment has built its delegate adapter from server data; by then the
        // home data must be cached in preferences under INDEX_HOME_DATA.
        Backend.await(() -> home.delegateAdapter != null);
        assertTrue(!TextUtils.isEmpty(PreferenceUtil.getCustomAppProfile(AppDataFlag.INDEX_HOME_DATA.name())));
        // banner, title + grid pager, marquee, small banner, banner with two, title + horizontal, single image
        assertEquals(9, home.delegateAdapter.getAdaptersCount());
        layout(rv);
        assertNotNull(show(rv, "常用服务"));
        assertNotNull(show(rv, "热门活动"));
        // The grid pager's entries are found by scrolling the outer list, which shows they are
        // laid out inside it.
        assertNotNull("the grid pager shows the module's entries", show(rv, "实习"));

        // logged out: an entry that needs login asks for it first
        tap(rv, "泰岚圈");
        // An entry that needs login starts QuickLoginActivity instead of its target.
        assertEquals(QuickLoginActivity.class.getName(), started(act));
        tapId(rv, R.id.iv_item_one);
        assertEquals(QuickLoginActivity.class.getName(), started(act));
        // the title's more button and the single image lead to all services
        tap(rv, "更多");
        assertEquals(LifeServiceActivity.class.getName(), started(act));
        tapId(rv, R.id.img_single);
        assertEquals(LifeServiceActivity.class.getName(), started(act));
        // logged in the same entry goes on
        login("13900000901");
        // Login state is read again at tap time, so writing it directly is enough for the same
        // entry to go through.
        tapId(rv, R.id.iv_item_one);
        assertEquals(NotifyTypeActivity.class.getName(), started(act));

        // pull to refresh: the server's change shows
        JSONObject marquee = server.store.find("homeModules", 3);
        marquee.put("hidden", true);
        try {
            home.onRefresh();
            // Idling for 2.1 seconds runs the main-looper work scheduled within that time before
            // the count is polled.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            Backend.await(() -> home.delegateAdapter != null && home.delegateAdapter.getAdaptersCount() == 8);
            assertEquals(8, home.delegateAdapter.getAdaptersCount());
        } finally {
            // Restored even if an assertion fails, so later tests see the marquee again.
            marquee.put("hidden", false);
        }
    }

    @Test
    public void newHomePageLeavesOutASingleImageBlockWithNoEntries() throws Exception {
        // Module 5 is hidden by default, and the finally block sets it back to hidden. Unhiding it
        // still gives 9 adapters, so the fragment drops this block when it has no entries.
        JSONObject retired = server.store.find("homeModules", 5);
        retired.put("hidden", false);
        try {
            NewIndexFragment home = new NewIndexFragment();
            host(home);
            Backend.await(() -> home.delegateAdapter != null);
            assertEquals(9, home.delegateAdapter.getAdaptersCount());
        } finally {
            retired.put("hidden", true);
        }
    }

    @Test
    public void legacyHomeListShowsTitlesAndTheNews() throws Exception {
        FragmentHost act = host(new IndexFragment());
        RecyclerView rv = act.findViewById(R.id.index_recyclerview);
        // The legacy list is filled once the server data arrives, so the test waits for the
        // adapter to have rows.
        Backend.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        // the list scrolls inside its nested-scrolling parent: laid out whole
        layout(rv, 8000);
        assertNotNull(com.privoza.tlt.Backend.find(rv, "常用服务"));
        assertNotNull(com.privoza.tlt.Backend.find(rv, "资讯"));
        // the news list asks for its first page 200 ms after it is shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Polls until the article title is found among the laid-out children.
        Backend.await(() -> com.privoza.tlt.Backend.find(rv, "本周天气晴好，适合出行") != null);
        // Laid out again so the rows for the news that came in after the first pass are attached
        // before the final check.
        layout(rv, 8000);
        assertNotNull("the news block lists the server's articles", com.privoza.tlt.Backend.find(rv, "本周天气晴好，适合出行"));
    }

    @Test
    public void legacyHomeListPutsAGreyDividerUnderATaggedModule() throws Exception {
        JSONObject marquee = server.store.find("homeModules", 3);
        // A divider value of 1 on module 3 is the tag under test; it is removed afterwards.
        marquee.put("divider", 1);
        try {
            FragmentHost act = host(new IndexFragment());
            RecyclerView rv = act.findViewById(R.id.index_recyclerview);
            Backend.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
            int body = 0;
            int divider = 0;
            // Counts the adapter's rows for module 3 and skips section headers: one body row and
            // one GRAY_DIVIDER row are expected.
            for (IndexSectionMultiItem row : ((IndexAdapter) rv.getAdapter()).getData()) {
                if (row.isHeader || row.t.getId() != 3) continue;
                if (row.getItemType() == ModelLayoutHandler.GRAY_DIVIDER) divider++; else body++;
            }
            assertEquals("the marquee once", 1, body);
            assertEquals("and its divider", 1, divider);
            layout(rv, 8000);
            // Finding item_bg among the top-level items shows that the divider row is bound to a
            // view and is not only present in the data.
            assertNotNull("the divider is drawn", itemView(rv, R.id.item_bg));
        } finally {
            marquee.remove("divider");
        }
    }

    @Test
    public void userCentreShowsTheModulesAndTheUser() throws Exception {
        // The controller is kept so the activity can be paused and resumed after login.
        ActivityController<MainSupportActivity> main = Robolectric.buildActivity(MainSupportActivity.class).setup().visible();
        MainSupportActivity act = main.get();
        LinearLayout bar = act.findViewById(R.id.bottom_bar_container);
        // The fourth child of the bottom bar opens the user centre, whose list is looked up next.
        bar.getChildAt(3).performClick();
        RecyclerView rv = act.findViewById(R.id.rv_user_center);
        Backend.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        layout(rv);
        // logged out: the header asks to log in, an entry that needs login opens the login
        tap(rv, "登录 / 注册");
        assertEquals(QuickLoginActivity.class.getName(), started(act));
        tap(rv, "我的订单");
        assertEquals(QuickLoginActivity.class.getName(), started(act));
        tap(rv, "设置");
        assertEquals(MoreSettingActivity.class.getName(), started(act));

        // back from the login, the main screen resumes with the user in the header
        Store.User u = login("13900000902");
        // After pausing and resuming, the header shows the logged-in user, since the next tap
        // finds the user's name.
        main.pause().resume();
        tap(rv, u.profile.getString("name"));
        assertEquals(UserInfoActivity.class.getName(), started(act));
        tap(rv, "我的订单");
        // Read directly instead of through started, because the url extra of the intent is checked
        // as well.
        Intent web = shadowOf(act).getNextStartedActivity();
        assertEquals(DsWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/h5/order?source=tlt"));
        tap(rv, "消息中心");
        assertEquals(NotifyTypeActivity.class.getName(), started(act));

        // unread badge: the user's unread messages are counted
        Robolectric.buildService(UserUnReadService.class).create().startCommand(0, 1);
        // UserUnReadService is run by hand and stores the unread count in preferences as a string;
        // the poll waits for "1".
        Backend.await(() -> "1".equals(PreferenceUtil.getCustomAppProfile(AppFlag.UNREAD_NUM.name())));
        assertEquals("1", PreferenceUtil.getCustomAppProfile(AppFlag.UNREAD_NUM.name()));
    }

    @Test
    public void allBusinessesAndThirdServicesLeadToTheirPages() throws Exception {
        // The list of businesses loads from the server, so the test waits for rows before laying
        // it out.
        MoreBusinessActivity all = Robolectric.buildActivity(MoreBusinessActivity.class).setup().visible().get();
        RecyclerView rv = all.findViewById(R.id.rv_more_business);
        Backend.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        layout(rv);
        assertNotNull(show(rv, "生活服务"));
        assertNotNull(show(rv, "飞语电话"));
        // a third party's service: its disclaimer first, then the app's jump
        tap(rv, "旅游服务");
        // A third party's entry shows a MaterialDialog disclaimer before any page opens.
        MaterialDialog disclaimer = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(disclaimer.isShowing());
        // the entry's numeric jump type 0 is a web page: the partner's page opens
        disclaimer.getActionButton(DialogAction.POSITIVE).performClick();
        // Idling after the confirm click runs the jump, so the started web activity can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent partner = shadowOf(all).getNextStartedActivity();
        assertEquals(DsWebViewActivity.class.getName(), partner.getComponent().getClassName());
        assertEquals("https://travel.partner.example/", partner.getStringExtra("url"));

        // MoreThirdServiceActivity reads its entries as JSON from the moreThirdService extra: one
        // entry with a jump url and one without.
        List<TltCircleServiceModel> services = new ArrayList<>();
        TltCircleServiceModel taxi = new TltCircleServiceModel();
        taxi.setName("叫车");
        taxi.setJump_url("https://taxi.partner.example/");
        services.add(taxi);
        TltCircleServiceModel soon = new TltCircleServiceModel();
        soon.setName("即将上线");
        services.add(soon);
        Intent intent = new Intent(all, MoreThirdServiceActivity.class)
                .putExtra("moreThirdService", com.alibaba.fastjson.JSON.toJSONString(services));
        MoreThirdServiceActivity more = Robolectric.buildActivity(MoreThirdServiceActivity.class, intent).setup().visible().get();
        RecyclerView grid = more.findViewById(R.id.mRecycleView);
        layout(grid);
        // An entry with a jump url opens WebViewActivity, not the DsWebViewActivity opened from
        // the list of businesses.
        tap(grid, "叫车");
        Intent page = shadowOf(more).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://taxi.partner.example/", page.getStringExtra("url"));
        // The entry without a jump url starts no activity, so started returns null.
        tap(grid, "即将上线");
        assertEquals(null, started(more));
    }
}
