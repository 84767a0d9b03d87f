/*
 * Robolectric tests for the message centre, push handling, vendor push token registration and the
 * sign-in reminder. They share one StubServer and use Backend.await and Backend.find. The message
 * tests seed notifications rows and open the screens through MainSupportActivity's bottom bar or
 * through JumpUtils jumps. They check the badges, the unread count kept in PreferenceUtil, the
 * notifyReads rows, paging, and where a tapped message leads. The push tests send broadcasts
 * shaped like the push SDK's intents and check wallet values, the posted notifications and the
 * screens opened. The token test registers a vendor token before and after IM login.
 */
package com.privoza.tlt.notify;

import static com.privoza.tlt.Backend.login;
import static com.privoza.tlt.Backend.await;
import static com.privoza.tlt.Backend.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.privoza.tlt.AppManager.AppFlag;
import com.privoza.tlt.MyApplication;
import com.privoza.tlt.R;
import com.privoza.tlt.Service.user.UserUnReadService;
import com.privoza.tlt.database.user.UserHandler;
import com.privoza.tlt.thirdpush.OPPOPushImpl;
import com.privoza.tlt.thirdpush.ThirdPushConstants;
import com.privoza.tlt.thirdpush.ThirdPushTokenMgr;
import com.privoza.tlt.ui.activity.DialogActivity;
import com.privoza.tlt.ui.activity.DsWebViewActivity;
import com.privoza.tlt.ui.activity.MainSupportActivity;
import com.privoza.tlt.ui.activity.NotifyMessageActivity;
import com.privoza.tlt.ui.activity.NotifyTypeActivity;
import com.privoza.tlt.model.NotifyInfo;
import com.privoza.tlt.utils.JumpUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import android.app.Activity;
import com.privoza.tlt.ui.activity.SuggestActivity;
import com.privoza.tlt.ui.fragment.notify.NotifyMessageFragment;
import com.privoza.tlt.ui.fragment.notify.NotifyTypeFragment;
import com.privoza.tlt.utils.storge.PreferenceUtil;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;
import stubserver.Store;

/** The message centre, push, the sign-in reminder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class NotifyJobsTest {

    /**
     * Started once for the class; each test logs in its own number and filters server rows by that
     * user's id.
     */
    private static StubServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = com.privoza.tlt.Backend.server();
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs; a 1080 by 1920 layout gives enough room for the
     * first page's holders to bind.
     */
    private static void layout(RecyclerView rv) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
    }

    @Test
    public void messageCentreBadgesPagedMessagesAndAJump() throws Exception {
        Store.User u = login("13800000171");
        long base = System.currentTimeMillis();
        // Twelve type-2 messages are seeded with createTime base + i, so i = 12 is the newest.
        // Only that one has the jump address "suggestion", and the others have an empty address.
        for (int i = 1; i <= 12; i++) {
            JSONObject n = new JSONObject(true);
            n.put("notifyTypeId", 2);
            n.put("userid", u.id);
            n.put("notifyTitle", "互动" + i);
            n.put("notifyContent", "内容" + i);
            n.put("jumpType", 1);
            n.put("jumpAddress", i == 12 ? "suggestion" : "");
            n.put("dsWebView", 0);
            n.put("createTime", base + i);
            server.store.insert("notifications", n);
        }
        MainSupportActivity act = Robolectric.buildActivity(MainSupportActivity.class).setup().get();
        LinearLayout bar = act.findViewById(R.id.bottom_bar_container);
        // The third child of the bottom bar is tapped; the test then expects a NotifyTypeFragment
        // among the activity's fragments.
        bar.getChildAt(2).performClick();
        NotifyTypeFragment types = find(act.getSupportFragmentManager().getFragments(), NotifyTypeFragment.class);
        RecyclerView typeList = types.getView().findViewById(R.id.rv_notify_msg_type);
        // The type list is filled asynchronously and should hold three type rows.
        await(() -> typeList.getAdapter() != null && typeList.getAdapter().getItemCount() == 3);
        layout(typeList);
        // The row at position 1 carries the badge for the twelve seeded messages.
        TextView badge = typeList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_unread);
        assertEquals("12", badge.getText().toString());
        // 12 of this type and the welcome message of type 1
        assertEquals("13", PreferenceUtil.getCustomAppProfile(AppFlag.UNREAD_NUM.name()));

        // Opening the type lowers the stored unread count from 13 to 1 (13 − 12), leaving only the
        // welcome message.
        typeList.findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> find(act.getSupportFragmentManager().getFragments(), NotifyMessageFragment.class) != null);
        NotifyMessageFragment messages = find(act.getSupportFragmentManager().getFragments(), NotifyMessageFragment.class);
        assertEquals("1", PreferenceUtil.getCustomAppProfile(AppFlag.UNREAD_NUM.name()));
        RecyclerView list = messages.getView().findViewById(R.id.rv_notify_msg);
        // The first page brings at least 10 items.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 10);
        layout(list);
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_tv_notify_msg_title);
        // Position 0 is the newest message, i = 12.
        assertEquals("互动12", first.getText().toString());
        // the page handed out is read; scrolling to the end loads the next page
        assertEquals(10, server.store.select("notifyReads", x -> x.getLongValue("userid") == u.id, null).size());
        // The scroll alone does not bind the new positions; the layout after it does, and that
        // lets load-more fire.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(list);
        // The second page marks the remaining 2 as read, for 10 + 2 = 12.
        await(() -> server.store.select("notifyReads", x -> x.getLongValue("userid") == u.id, null).size() == 12);
        await(() -> list.getAdapter().getItemCount() >= 12);
        assertEquals(12, server.store.select("notifyReads", x -> x.getLongValue("userid") == u.id, null).size());

        // the newest message jumps to the feedback screen (jump type 1: a screen of the app)
        list.scrollToPosition(0);
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The screen is started on the application, so it is read from the application's shadow.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SuggestActivity.class.getName(), next.getComponent().getClassName());

        // the launcher badge count follows the server's unread count
        assertTrue("still logged in", PreferenceUtil.getAppFlag(AppFlag.LOGIN_FLAG.name()));
        // The stored count is set to 99, so only a value taken from the server can bring it to 1.
        PreferenceUtil.addCustomAppProfile(AppFlag.UNREAD_NUM.name(), "99");
        // The service reads the unread count from the server and writes it to the same preference.
        Robolectric.buildService(UserUnReadService.class).create().startCommand(0, 1);
        await(() -> "1".equals(PreferenceUtil.getCustomAppProfile(AppFlag.UNREAD_NUM.name())));
        assertEquals("1", PreferenceUtil.getCustomAppProfile(AppFlag.UNREAD_NUM.name()));
    }


    /** The message screens other jumps open: the centre on its own, and one type's messages. */
    @Test
    public void messageScreensOpenedByJumps() throws Exception {
        // One type-2 message with jump type 0, a web address and dsWebView 1 is seeded.
        Store.User u = login("13800000173");
        JSONObject n = new JSONObject(true);
        n.put("notifyTypeId", 2);
        n.put("userid", u.id);
        n.put("notifyTitle", "互动A");
        n.put("notifyContent", "有人回复了你");
        n.put("jumpType", 0);
        n.put("jumpAddress", "http://127.0.0.1:" + server.port() + "/h5/service");
        n.put("dsWebView", 1);
        n.put("createTime", System.currentTimeMillis());
        server.store.insert("notifications", n);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject jump = new JSONObject();
        jump.put("title", "消息中心");
        jump.put("jumpType", "local");
        jump.put("jumpAddress", "message");
        // The local "message" jump starts the message centre activity, which is then built from
        // that intent.
        JumpUtils.clickEvent(home, jump);
        NotifyTypeActivity centre = Robolectric.buildActivity(NotifyTypeActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        NotifyTypeFragment types = find(centre.getSupportFragmentManager().getFragments(), NotifyTypeFragment.class);
        RecyclerView typeList = types.getView().findViewById(R.id.rv_notify_msg_type);
        await(() -> typeList.getAdapter() != null && typeList.getAdapter().getItemCount() == 3);
        layout(typeList);
        TextView badge = typeList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_unread);
        // The badge shows 1 for the single seeded message.
        assertEquals("1", badge.getText().toString());
        typeList.findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> find(centre.getSupportFragmentManager().getFragments(), NotifyMessageFragment.class) != null);
        NotifyMessageFragment messages = find(centre.getSupportFragmentManager().getFragments(), NotifyMessageFragment.class);
        RecyclerView list = messages.getView().findViewById(R.id.rv_notify_msg);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 1);
        assertEquals("互动A", ((NotifyInfo) ((BaseQuickAdapter) list.getAdapter()).getData().get(0)).getNotifyTitle());
        // the list's other requests land first: a reply after the screen is left finds its views unbound
        long settled = System.currentTimeMillis() + 2000;
        // This only passes time, giving the list's pending requests about 2 seconds to complete
        // before the screen is left.
        await(() -> System.currentTimeMillis() > settled);
        // back from the read messages: the type's badge is cleared
        messages.getView().findViewById(R.id.title_back).performClick();
        // The message fragment is removed from the manager before the type list is checked again.
        await(() -> find(centre.getSupportFragmentManager().getFragments(), NotifyMessageFragment.class) == null);
        layout(typeList);
        badge = typeList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_unread);
        // The type list is laid out again, and the rebound badge is hidden now that the messages
        // are read.
        assertEquals(View.GONE, badge.getVisibility());

        // a jump naming the type opens only that type's messages
        jump.put("title", "互动消息");
        // Adding notifyTypeId to the same jump object makes it open NotifyMessageActivity instead
        // of the centre.
        jump.put("notifyTypeId", 2);
        JumpUtils.clickEvent(home, jump);
        NotifyMessageActivity typed = Robolectric.buildActivity(NotifyMessageActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The type id is read from a private field by reflection, so the field name must stay
        // notifyTypeId.
        assertEquals(2, (int) ReflectionHelpers.getField(typed, "notifyTypeId"));
        RecyclerView rv = typed.findViewById(R.id.rv_notify_msg);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 1);
        List<?> shown = ((BaseQuickAdapter) rv.getAdapter()).getData();
        // Only one item is shown, the message of type 2.
        assertEquals(1, shown.size());
        assertEquals("互动A", ((NotifyInfo) shown.get(0)).getNotifyTitle());
        // jump type 0: the page of its address
        layout(rv);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent page = shadowOf(typed).getNextStartedActivity();
        assertEquals(DsWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The web page receives the message's address as its "url" extra.
        assertEquals("http://127.0.0.1:" + server.port() + "/h5/service", page.getStringExtra("url"));
    }

    /**
     * This builds a broadcast shaped like the push SDK's: the given action, the app package as
     * category, notification id 7, a title, an alert text and a JSON extra.
     */
    private static Intent jpush(String action, String extra) {
        Intent i = new Intent(action);
        i.addCategory("com.privoza.tlt");
        i.putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
        i.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "客服回复");
        i.putExtra("cn.jpush.android.ALERT", "您的问题已回复");
        i.putExtra("cn.jpush.android.EXTRA", extra);
        return i;
    }

    @Test
    public void jpushUpdatesWalletAndBadgeAndATapOpensItsScreen() throws Exception {
        login("13800000172");
        Context app = RuntimeEnvironment.getApplication();
        // The message payload carries balance and minute counts, with numbers as strings.
        app.sendBroadcast(jpush("cn.jpush.android.intent.MESSAGE_RECEIVED",
                "{\"balance\":\"12.5\",\"remainingMinutes\":\"30\",\"remainingMinutesTw\":\"20\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        // The balance is parsed to 12.5 on the stored user, and remainingMinutes becomes the land
        // minutes.
        assertEquals(12.5, UserHandler.getUser().getBalance(), 0.001);
        assertEquals("30", UserHandler.getLandMins());

        // a Xiaomi phone: the receiver posts the notification itself, with the badge
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        // The extra carries badge 3 and a local jump to "suggestion", which the tap below follows.
        String extra = "{\"badge\":3,\"dsWebView\":0,\"jumpType\":\"local\",\"jumpAddress\":\"suggestion\"}";
        app.sendBroadcast(jpush("cn.jpush.android.intent.NOTIFICATION_RECEIVED", extra));
        shadowOf(Looper.getMainLooper()).idle();
        // The badge value is written to the stored unread count.
        assertEquals("3", PreferenceUtil.getCustomAppProfile(AppFlag.UNREAD_NUM.name()));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under the id from the intent, 7.
        Notification posted = shadowOf(nm).getNotification(7);
        assertNotNull(posted);
        assertEquals("客服回复", posted.extras.getString(Notification.EXTRA_TITLE));

        // tapping it: the receiver hears NOTIFICATION_OPENED and opens the screen its extras name
        Intent opened = shadowOf(posted.contentIntent).getSavedIntent();
        // The intent saved in the notification's PendingIntent is broadcast, as the system would
        // do on a tap.
        app.sendBroadcast(opened);
        shadowOf(Looper.getMainLooper()).idle();
        Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SuggestActivity.class.getName(), screen.getComponent().getClassName());

        // a tapped push that brings the main screen back opens the url of its "web" action
        org.robolectric.android.controller.ActivityController<MainSupportActivity> main =
                Robolectric.buildActivity(MainSupportActivity.class).setup();
        // Activities started during setup are cleared, so the next read sees only what newIntent
        // starts.
        shadowOf(main.get()).clearNextStartedActivities();
        // JMessageExtra holds JSON whose "web" action names the address to open.
        main.newIntent(new Intent(app, MainSupportActivity.class)
                .putExtra("JMessageExtra", "{\"action\":\"web\",\"url\":\"http://127.0.0.1:" + server.port() + "/h5/order\"}"));
        Intent order = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(DsWebViewActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + server.port() + "/h5/order", order.getStringExtra("url"));
    }

    @Test
    public void vendorPushTokenReachesImOnlyWhenLoggedIn() throws Exception {
        // The brand and manufacturer fields are set so the push setup treats the device as this
        // vendor.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "OPPO");
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "OPPO");
        // IM not logged in: the token is kept, the registration is not
        V2TIMManager.getInstance().logout(null);
        // The token manager is a singleton, so the flag is reset before the check.
        ThirdPushTokenMgr.getInstance().isOfflinePushRegister = false;
        // Result code 0 with a token, given while IM is logged out.
        new OPPOPushImpl().onRegister(0, "oppo-reg-1");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ThirdPushTokenMgr.getInstance().isOfflinePushRegister);
        // The token is stored even though the registration was skipped.
        assertEquals("oppo-reg-1", ThirdPushTokenMgr.getInstance().getThirdPushToken());

        final boolean[] in = {false};
        // The callback sets in[0] only on success, and await polls it.
        V2TIMManager.getInstance().login("u172", "sig", new V2TIMCallback() {
            public void onError(int code, String desc) { }
            public void onSuccess() { in[0] = true; }
        });
        await(() -> in[0]);
        // A new token given after login is registered with IM.
        new OPPOPushImpl().onRegister(0, "oppo-reg-2");
        await(() -> ThirdPushTokenMgr.getInstance().isOfflinePushRegister);
        assertTrue(ThirdPushTokenMgr.getInstance().isOfflinePushRegister);
        // The offline push config holds the latest token and the vendor's business id constant.
        assertEquals("oppo-reg-2", V2TIMManager.getOfflinePushManager().getOfflinePushConfig().getToken());
        assertEquals(ThirdPushConstants.OPPO_PUSH_BUZID, V2TIMManager.getOfflinePushManager().getOfflinePushConfig().getBusinessID());
    }

    @Test
    public void signInReminderNotifiesAndItsDialogCloses() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // An explicit broadcast goes to RemindReceiver, which posts the reminder notification.
        app.sendBroadcast(new Intent(app, com.privoza.tlt.Broadcast.RemindReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = new ArrayList<>(shadowOf(nm).getAllNotifications());
        // Exactly one notification is posted, with the sign-in title and text.
        assertEquals(1, all.size());
        assertEquals(app.getString(R.string.notification_sign_title), all.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.notification_sign_content), all.get(0).extras.getString(Notification.EXTRA_TEXT));

        // Setting up DialogActivity shows its dialog straight away.
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class).setup().get();
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        ((androidx.appcompat.app.AlertDialog) shown).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the button's handler before the finishing check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isFinishing());
    }
}
