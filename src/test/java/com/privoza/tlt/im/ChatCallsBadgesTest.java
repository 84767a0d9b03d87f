/*
 * Runs the app under Robolectric against Backend to check the IM chat screen, incoming audio calls
 * and the badges on the notification types of the message tab. Each test logs a user in through
 * Backend, feeds events in from the IM SDK, the call object or the server's store, and then waits
 * with await until the views catch up before asserting. Recycler lists get an explicit layout pass
 * before their rows are read. Started activities and services are taken from the application's
 * queues and built by hand, because nothing in the test runs them on its own.
 */
package com.privoza.tlt.im;

import static com.privoza.tlt.Backend.await;
import static com.privoza.tlt.Backend.click;
import static com.privoza.tlt.Backend.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privoza.tlt.Backend;
import com.privoza.tlt.FragmentHost;
import com.privoza.tlt.MyApplication;
import com.privoza.tlt.R;
import com.privoza.tlt.model.NotifyType;
import com.privoza.tlt.news_center.NewsCenterFragment;
import com.privoza.tlt.trct.TrtcUtils;
import com.privoza.tlt.trct.audiocall.AudioCallActivity;
import com.privoza.tlt.trct.service.NewTRTCService;
import com.privoza.tlt.ui.activity.MainSupportActivity;
import com.privoza.tlt.ui.fragment.notify.NotifyMessageFragment;
import com.privoza.tlt.ui.fragment.notify.NotifyTypeFragment;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.liteav.model.TRTCAVCallImpl;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Messages received while their chat is open show at once and are read;
 * every audio invitation opens the incoming call screen; the 消息 tab's badges fall after reading.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ChatCallsBadgesTest {

    /**
     * Measures and lays out the list at a fixed 1080 by 4000 pixels with exact specs. A
     * RecyclerView binds no rows until a layout pass runs, so before this call
     * findViewHolderForAdapterPosition returns null for every position.
     */
    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
    }

    /**
     * Polls the application's queue of started activities until an intent for cls turns up, then
     * returns it. Each poll takes an intent off the queue, so intents for other classes that sit
     * ahead of it are dropped. The one-element array lets the lambda hand the intent out, because
     * a captured local must be effectively final.
     */
    private static Intent nextStarted(Class<?> cls) throws InterruptedException {
        final Intent[] found = new Intent[1];
        await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(cls.getName())) found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    /** The chat with a user, started as the app starts it; its message list. */
    private static ViewGroup openChat(String id, String name) throws InterruptedException {
        ChatInfo info = new ChatInfo();
        info.setType(1);
        info.setId(id);
        info.setChatName(name);
        // startChatActivity only queues an intent. Building the activity from that intent with
        // setup runs create, start and resume, so the message list view exists when it is
        // returned.
        IMChatActivity.startChatActivity(RuntimeEnvironment.getApplication(), info);
        IMChatActivity chat = Robolectric.buildActivity(IMChatActivity.class, nextStarted(IMChatActivity.class)).setup().get();
        return chat.findViewById(R.id.ll_chat_messages);
    }

    @Test
    public void messagesWhileChatIsOpenShowAtOnceAndAreRead() throws Exception {
        Backend.passwordLogin("13800002301");
        // The IM login follows the password login, so the test waits for an IM login user before
        // it opens a chat.
        await(() -> V2TIMManager.getInstance().getLoginUser() != null);
        ViewGroup messages = openChat("tlt_9", "用户2309");

        // Each message is received only after the previous one shows as a row, so the order of the
        // rows matches the order of sending.
        V2TIMManager.getInstance().receiveC2CTextMessage("tlt_9", "用户2309", "在吗");
        await(() -> messages.getChildCount() == 1);
        V2TIMManager.getInstance().receiveC2CTextMessage("tlt_9", "用户2309", "明天面试");
        await(() -> messages.getChildCount() == 2);
        assertEquals("在吗", ((TextView) messages.getChildAt(0)).getText().toString());
        assertEquals("明天面试", ((TextView) messages.getChildAt(1)).getText().toString());

        // the message centre lists the conversation, read
        FragmentHost centre = FragmentHost.of(new NewsCenterFragment()).setup().get();
        // The conversation list is looked up in the hosted fragment's view tree once that tree has
        // been inflated.
        await(() -> find(centre.getWindow().getDecorView(), ConversationListLayout.class) != null);
        RecyclerView list = find(centre.getWindow().getDecorView(), ConversationListLayout.class);
        // Two items are expected, and the conversation is read from position 1, after the list's
        // first item.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        layout(list);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("明天面试", ((TextView) row.findViewById(R.id.conversation_last_msg)).getText().toString());
        // The unread badge must be hidden, because both messages arrived while their chat was
        // open.
        assertEquals(View.GONE, row.findViewById(R.id.conversation_unread).getVisibility());
    }

    @Test
    public void earlierMessagesShowOldestFirstWhenTheChatOpens() throws Exception {
        Backend.passwordLogin("13800002302");
        await(() -> V2TIMManager.getInstance().getLoginUser() != null);
        // Both messages arrive before the chat exists. Opening the chat must then load them as
        // history, oldest first.
        V2TIMManager.getInstance().receiveC2CTextMessage("tlt_8", "用户2308", "你好");
        V2TIMManager.getInstance().receiveC2CTextMessage("tlt_8", "用户2308", "明天见");
        ViewGroup messages = openChat("tlt_8", "用户2308");
        await(() -> messages.getChildCount() == 2);
        assertEquals("你好", ((TextView) messages.getChildAt(0)).getText().toString());
        assertEquals("明天见", ((TextView) messages.getChildAt(1)).getText().toString());
    }

    @Test
    public void everyAudioInvitationOpensTheCallScreen() throws Exception {
        StubServer server = Backend.server();
        Store.User caller = server.store.createUser("13800002311");
        Store.User me = Backend.login("13800002312");
        Application app = RuntimeEnvironment.getApplication();
        // a screen resumes: the call service starts and takes the invitations
        Robolectric.buildActivity(MainSupportActivity.class).setup();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(NewTRTCService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(NewTRTCService.class, service).create();
        // The cast to TRTCAVCallImpl gives access to receiveInvitation, which feeds invitations in
        // as if they came from the caller.
        TRTCAVCallImpl call = (TRTCAVCallImpl) TRTCAVCallImpl.sharedInstance(app);
        // The caller's tcUserId from the profile is the sponsor, and my own tcUserId is the only
        // invitee.
        String sponsor = caller.profile.getString("tcUserId");

        // Three invitations, with room ids 701, 702 and 703. Each one must open its own incoming
        // screen, and the room id is checked through the serialized call profile in the intent.
        for (int room = 1; room <= 3; room++) {
            call.receiveInvitation(sponsor, Collections.singletonList(me.profile.getString("tcUserId")), false, 1, 700 + room, TrtcUtils.generateTypeData(TrtcUtils.TRTC_TYPE_AUDIO_CALL));
            Intent incoming = nextStarted(AudioCallActivity.class);
            assertEquals(700 + room, ((AudioCallActivity.IntentCallProfile) incoming.getSerializableExtra(AudioCallActivity.PARAM_CALL_PROFILE)).roomId);
            ActivityController<AudioCallActivity> c = Robolectric.buildActivity(AudioCallActivity.class, incoming).setup();
            AudioCallActivity a = c.get();
            // The incoming screen shows the caller's mobile.
            assertEquals("13800002311", ((TextView) a.findViewById(R.id.tv_call_num)).getText().toString());
            if (room == 2) {
                // the second is rejected
                click(a.findViewById(R.id.img_hangup));
            } else {
                click(a.findViewById(R.id.img_call_accept));
                // After the call is accepted, the status shows the call timer starting from zero.
                assertEquals("00:00", ((TextView) a.findViewById(R.id.tv_call_status)).getText().toString());
                click(a.findViewById(R.id.img_hangup));
                assertEquals(a.getString(R.string.call_end), ((TextView) a.findViewById(R.id.tv_call_status)).getText().toString());
            }
            // the screen's delayed finish runs on its timer thread, by the test clock
            await(() -> {
                // Each poll advances the paused main looper's clock by 100 ms, so delayed work
                // scheduled against that clock can come due. Without this step the test clock
                // would not move.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return a.isFinishing();
            });
            assertTrue(a.isFinishing());
            // Tears the finished screen down before the next invitation, so each round builds a
            // new one.
            c.pause().stop().destroy();
        }
    }

    @Test
    public void twoTypesReadFromTheMessageTabHaveNoBadgeOnReturn() throws Exception {
        StubServer server = Backend.server();
        Store.User u = Backend.login("13800002321");
        for (int type = 1; type <= 2; type++) {
            // Passing true makes fastjson keep the fields in insertion order.
            JSONObject n = new JSONObject(true);
            n.put("notifyTypeId", type);
            n.put("userid", u.id);
            n.put("notifyTitle", "消息" + type);
            n.put("notifyContent", "内容" + type);
            n.put("jumpType", 1);
            n.put("jumpAddress", "");
            n.put("dsWebView", 0);
            n.put("createTime", System.currentTimeMillis());
            // One unread notification is stored for each of the type ids 1 and 2, addressed to the
            // logged-in user.
            server.store.insert("notifications", n);
        }
        MainSupportActivity act = Robolectric.buildActivity(MainSupportActivity.class).setup().get();
        ((LinearLayout) act.findViewById(R.id.bottom_bar_container)).getChildAt(2).performClick();
        // The third child of the bottom bar, at index 2, was clicked. The types fragment is then
        // found among the activity's fragments.
        NotifyTypeFragment types = find(act.getSupportFragmentManager().getFragments(), NotifyTypeFragment.class);
        RecyclerView typeList = types.getView().findViewById(R.id.rv_notify_msg_type);
        // The wait needs at least the two inserted types. Rows are then matched by id, not by
        // fixed position.
        await(() -> typeList.getAdapter() != null && typeList.getAdapter().getItemCount() >= 2);
        List<?> rows = ((BaseQuickAdapter) typeList.getAdapter()).getData();
        for (int type = 1; type <= 2; type++) {
            int position = -1;
            // Finds the row whose NotifyType id equals type. The loop does not break, so the last
            // match wins, and position stays -1 if nothing matches.
            for (int i = 0; i < rows.size(); i++) if (((NotifyType) rows.get(i)).getId() == type) position = i;
            layout(typeList);
            TextView badge = typeList.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_unread);
            // Before the type is opened, its badge must show.
            assertEquals(View.VISIBLE, badge.getVisibility());
            click(typeList.findViewHolderForAdapterPosition(position).itemView);
            await(() -> find(act.getSupportFragmentManager().getFragments(), NotifyMessageFragment.class) != null);
            NotifyMessageFragment messages = find(act.getSupportFragmentManager().getFragments(), NotifyMessageFragment.class);
            RecyclerView list = messages.getView().findViewById(R.id.rv_notify_msg);
            await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 1);
            // the list's other requests land before it is left
            long settled = System.currentTimeMillis() + 2000;
            // This wait is measured in wall-clock milliseconds, not by the Robolectric looper
            // clock.
            await(() -> System.currentTimeMillis() > settled);
            click(messages.getView().findViewById(R.id.title_back));
            // Pressing back must remove the message fragment from the manager before the badge is
            // checked again.
            await(() -> find(act.getSupportFragmentManager().getFragments(), NotifyMessageFragment.class) == null);
            // Lays the list out again, so the row is bound anew with the refreshed badge state.
            layout(typeList);
            badge = typeList.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_unread);
            assertEquals(View.GONE, badge.getVisibility());
        }
    }
}
