/*
 * Tests the message centre end to end under Robolectric. The IM login follows the app's password
 * login, and a message sent from a friend's profile becomes a conversation. A message received in
 * the background raises a system notification and an unread count. The friend list pages, filters
 * locally and opens profiles. Users and mutual follows are written straight into the server's
 * store, and fragments are hosted in FragmentHost. List rows are read only after await sees the
 * expected adapter count and a layout pass has bound them.
 */
package com.privoza.tlt.im;

import static com.privoza.tlt.Backend.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.privoza.tlt.Backend;
import com.privoza.tlt.FragmentHost;
import com.privoza.tlt.MyApplication;
import com.privoza.tlt.R;
import com.privoza.tlt.forum.fragment.user.UserOverviewFragment;
import com.privoza.tlt.news_center.NewsCenterFragment;
import com.privoza.tlt.ui.activity.login.LoginUtils;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

/**
 * The message centre: the app login logs IM in; a message sent from a user's
 * profile chat makes a conversation in the message centre, which opens that chat again; a message
 * received in the background is notified (the tap opens the chat) and listed as unread; the friend
 * list (from the message centre's menu) pages, searches locally and opens a friend's profile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MessageCentreTest {

    /**
     * Hosts the fragment in a FragmentHost and runs that host through setup before returning it.
     */
    private static FragmentHost host(Fragment root) {
        return FragmentHost.of(root).setup().get();
    }

    /** Signs in with the password as the login screen does: the reply goes through LoginUtils. */
    private static Store.User login(StubServer server, String mobile) throws Exception {
        Store.User u = Backend.passwordLogin(mobile);
        // Returns only once IM also has a logged-in user, because callers read the IM user or
        // receive IM messages straight after.
        Backend.await(() -> V2TIMManager.getInstance().getLoginUser() != null);
        return u;
    }

    /**
     * Writes a row to circleUserFollows in each direction, so the two users follow each other.
     * This is how these tests make two users friends.
     */
    private static void friends(Store store, Store.User me, Store.User other) {
        for (long[] f : new long[][]{{me.id, other.id}, {other.id, me.id}}) {
            JSONObject x = new JSONObject();
            x.put("userid", f[0]);
            x.put("followedUserid", f[1]);
            store.table("circleUserFollows").add(x);
        }
    }

    /** The message centre's menu opens the friend list; its first page of 10 is shown. */
    private static FriendListFragment friendList(FragmentHost centre) throws Exception {
        Backend.click(centre.findViewById(R.id.iv_more));
        // The latest popup window is the menu that the more button just showed. Clicking item 0
        // through the ListView runs its item listener with a newly made row view.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView actions = menu.findViewById(R.id.pop_menu_list);
        actions.performItemClick(actions.getAdapter().getView(0, null, actions), 0, 0);
        Backend.await(() -> centre.findViewById(R.id.rv_friend_list) != null);
        RecyclerView rows = centre.findViewById(R.id.rv_friend_list);
        // The first page holds 10 friends.
        Backend.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10);
        FriendListFragment friendList = null;
        // Walks the fragment manager's list. If several fragments are friend lists, the last one
        // is returned; if there are none, it returns null.
        for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
            if (f instanceof FriendListFragment) friendList = (FriendListFragment) f;
        }
        return friendList;
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    @Test
    public void imLoginChatAndConversationInMessageCentre() throws Exception {
        StubServer server = Backend.server();
        Store.User friend = server.store.createUser("13800000302");
        Store.User me = login(server, "13800000301");
        // The IM user id is the app user's id with the tlt_ prefix.
        assertEquals("tlt_" + me.id, V2TIMManager.getInstance().getLoginUser());
        friends(server.store, me, friend);

        // the friend's profile: start a conversation and send a message
        FragmentHost profile = host(UserOverviewFragment.newInstance(false, friend.id));
        // The expected profile name ends with the last four digits of the friend's mobile.
        Backend.await(() -> ((TextView) profile.findViewById(R.id.user_overview_name)).getText().toString().equals("用户0302"));
        Backend.click(profile.findViewById(R.id.user_overview_start_conversation));
        Backend.await(() -> profile.findViewById(R.id.et_chat_input) != null);
        Backend.click(profile.findViewById(R.id.btn_chat_send));
        // Pressing send while the input is still empty must add no message row.
        assertEquals(0, ((ViewGroup) profile.findViewById(R.id.ll_chat_messages)).getChildCount());
        ((EditText) profile.findViewById(R.id.et_chat_input)).setText("你好, 明天面试");
        Backend.click(profile.findViewById(R.id.btn_chat_send));
        assertEquals(1, ((ViewGroup) profile.findViewById(R.id.ll_chat_messages)).getChildCount());

        // the message centre's first tab lists the conversation under its header grid
        FragmentHost centre = host(new NewsCenterFragment());
        Backend.await(() -> find(centre.getWindow().getDecorView(), ConversationListLayout.class) != null);
        RecyclerView list = find(centre.getWindow().getDecorView(), ConversationListLayout.class);
        // Two items are expected: the first holds a grid with 4 entries, and position 1 holds the
        // new conversation.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        layout(list);
        assertEquals(4, find(list, GridView.class).getAdapter().getCount());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // No nickname was given, so the row's title is the peer's IM id.
        assertEquals("tlt_" + friend.id, ((TextView) row.findViewById(R.id.conversation_title)).getText().toString());
        assertEquals("你好, 明天面试", ((TextView) row.findViewById(R.id.conversation_last_msg)).getText().toString());

        Backend.click(row);
        // Clicking the row queues an IMChatActivity intent. The test builds the activity from it
        // and expects the same chat with its one message.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IMChatActivity.class.getName(), open.getComponent().getClassName());
        IMChatActivity chat = Robolectric.buildActivity(IMChatActivity.class, open).setup().get();
        Backend.await(() -> ((ViewGroup) chat.findViewById(R.id.ll_chat_messages)).getChildCount() == 1);
        assertEquals("tlt_" + friend.id, ((TemplateTitle) chat.findViewById(R.id.chat_title)).getTitleText());
        assertEquals("你好, 明天面试", ((TextView) ((ViewGroup) chat.findViewById(R.id.ll_chat_messages)).getChildAt(0)).getText().toString());
    }

    @Test
    public void messageReceivedInBackgroundIsNotifiedAndListed() throws Exception {
        login(Backend.server(), "13800000321");
        ActivityController<FragmentHost> app = FragmentHost.of(new NewsCenterFragment()).setup();
        // in the background a new message is notified; the tap opens the chat
        app.pause().stop();
        // The host is stopped at this point, so the message is expected to raise a notification.
        V2TIMManager.getInstance().receiveC2CTextMessage("tlt_9", "用户0322", "在吗");
        // Advances the main looper two seconds, so any delayed posting of the notification runs
        // before the notification is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification is read, and its title is expected to be the sender's
        // nickname.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("用户0322", shadowOf(n).getContentTitle().toString());
        // getSavedIntent recovers the intent inside the PendingIntent. Building the activity from
        // it simulates the user tapping the notification.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        IMChatActivity chat = Robolectric.buildActivity(IMChatActivity.class, tap).setup().get();
        Backend.await(() -> ((ViewGroup) chat.findViewById(R.id.ll_chat_messages)).getChildCount() == 1);
        assertEquals("用户0322", ((TemplateTitle) chat.findViewById(R.id.chat_title)).getTitleText());
        assertEquals("在吗", ((TextView) ((ViewGroup) chat.findViewById(R.id.ll_chat_messages)).getChildAt(0)).getText().toString());

        // back in the message centre: the conversation with one unread message
        app.start().resume();
        RecyclerView list = find(app.get().getWindow().getDecorView(), ConversationListLayout.class);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        layout(list);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("用户0322", ((TextView) row.findViewById(R.id.conversation_title)).getText().toString());
        // The row shows an unread count of 1 for the single received message.
        assertEquals("1", ((TextView) row.findViewById(R.id.conversation_unread)).getText().toString());
    }

    @Test
    public void friendListPagesSearchesAndOpensProfile() throws Exception {
        StubServer server = Backend.server();
        Store.User me = login(server, "13800000311");
        for (int i = 0; i < 12; i++) {
            // Makes twelve friends with mobiles 13900000310 to 13900000321 (10 + i for i from 0 to
            // 11). With a first page of 10, the last two friends need a second page.
            friends(server.store, me, server.store.createUser("139000003" + (10 + i)));
        }
        FragmentHost centre = host(new NewsCenterFragment());
        FriendListFragment friendList = friendList(centre);
        RecyclerView rows = centre.findViewById(R.id.rv_friend_list);
        assertEquals(10, rows.getAdapter().getItemCount());
        // scrolled to the end: the refresh layout's load-more listener
        friendList.onLoadMore(centre.findViewById(R.id.refresh_layout_friend_list));
        // After onLoadMore, the second page adds the remaining two rows.
        Backend.await(() -> rows.getAdapter().getItemCount() == 12);
        assertEquals(12, rows.getAdapter().getItemCount());

        // local search: an empty key is refused with the screen's message; a key filters by mobile or name
        Backend.click(centre.findViewById(R.id.tv_search_tip));
        // Searching with an empty key shows the screen's prompt as a toast and does not filter.
        assertEquals(centre.getString(R.string.please_input_search_key), ShadowToast.getTextOfLatestToast());
        EditText key = centre.findViewById(R.id.et_friend_list_search);
        // The key 0321 is in the mobile of only the user made at i = 11, so one row must remain.
        key.setText("0321");
        Backend.click(centre.findViewById(R.id.tv_search_tip));
        assertEquals(1, rows.getAdapter().getItemCount());
        key.setText("");
        // Advances the main looper 400 ms after the key is cleared, so any delayed reaction to the
        // empty key runs before the count is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertEquals(12, rows.getAdapter().getItemCount());

        // The expected name of the friend whose mobile ends in 0315.
        key.setText("用户0315");
        Backend.click(centre.findViewById(R.id.tv_search_tip));
        layout(rows);
        // Clicking the only remaining row opens that friend's profile inside the same host.
        Backend.click(rows.findViewHolderForAdapterPosition(0).itemView);
        Backend.await(() -> centre.findViewById(R.id.user_overview_name) != null
                && ((TextView) centre.findViewById(R.id.user_overview_name)).getText().toString().equals("用户0315"));
        assertEquals("用户0315", ((TextView) centre.findViewById(R.id.user_overview_name)).getText().toString());
        List<Fragment> shown = centre.getSupportFragmentManager().getFragments();
        assertNotNull(shown);
        // The profile must be the last fragment in the manager's list.
        assertTrue(shown.get(shown.size() - 1) instanceof UserOverviewFragment);
    }

    @Test
    public void pageLoadedDuringSearchIsKeptWhenSearchIsCleared() throws Exception {
        StubServer server = Backend.server();
        Store.User me = login(server, "13800000331");
        for (int i = 0; i < 12; i++) {
            // Mobiles run from 13900000410 to 13900000421, so the key 0411 used below matches only
            // one of them.
            friends(server.store, me, server.store.createUser("139000004" + (10 + i)));
        }
        FragmentHost centre = host(new NewsCenterFragment());
        FriendListFragment list = friendList(centre);
        RecyclerView rows = centre.findViewById(R.id.rv_friend_list);
        EditText key = centre.findViewById(R.id.et_friend_list_search);
        key.setText("0411");
        Backend.click(centre.findViewById(R.id.tv_search_tip));
        assertEquals(1, rows.getAdapter().getItemCount());
        // the second page arrives while the search result shows; clearing the key shows all 12
        list.onLoadMore(centre.findViewById(R.id.refresh_layout_friend_list));
        // Waits until the shown list changes or until the fragment's private mOriginalFriendList,
        // read by reflection, holds all 12. The second condition covers the case where the search
        // result stays on screen while the new page lands only in the kept full list.
        Backend.await(() -> rows.getAdapter().getItemCount() != 1
                || ((List<?>) ReflectionHelpers.getField(list, "mOriginalFriendList")).size() == 12);
        key.setText("");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        // Clearing the key must rebuild the list from the full set, including the page that
        // arrived during the search.
        assertEquals(12, rows.getAdapter().getItemCount());
    }
}
