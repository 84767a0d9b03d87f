/*
 * Robolectric tests of VoIP calls against two servers: the StubServer shared through Backend,
 * whose Store holds users, booked voipCalls and voiceCalls rows, and a VoipServer started once for
 * the class. Each test logs in a user with a set number of remaining minutes and opens the dial
 * pad as a home module does. It clicks keys and follows recorded intents by building each next
 * activity itself, since Robolectric does not perform starts. Assertions cover both the screens
 * and what the backend stored. The main looper's clock is advanced only by hand through idleFor,
 * so call durations depend on those advances, and the SDK engine is destroyed after every test.
 */
package com.privoza.tlt.beltanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.beltanex.base.FYSipManager;
import com.beltanex.sdk.FYRtcEngine;
import com.privoza.tlt.AppManager.AppFlag;
import com.privoza.tlt.Backend;
import com.privoza.tlt.MyApplication;
import com.privoza.tlt.R;
import com.privoza.tlt.database.user.UserHandler;
import com.privoza.tlt.db.RecordDao;
import com.privoza.tlt.model.PhoneRecordModel;
import com.privoza.tlt.ui.activity.CallRecordActivity;
import com.privoza.tlt.ui.activity.DsWebViewActivity;
import com.privoza.tlt.ui.activity.FlyChatActivity;
import com.privoza.tlt.ui.activity.login.QuickLoginActivity;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.JumpUtils;
import com.privoza.tlt.utils.storge.PreferenceUtil;
import com.tencent.liteav.ui.TRTCVideoCallActivity;
import com.yanzhenjie.permission.PermissionActivity;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.Store;
import voipstub.Settings;
import voipstub.VoipServer;

/**
 * VoIP phone calls: a paid call from the dial pad through the in-call screen on the VoIP
 * service stand-in (free ports, its own TLS files, so it can run beside FYRtcEngineTest), the call
 * records, a call to customer service. Conscrypt stays off, as in FYRtcEngineTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class VoipCallJobsTest {

    /**
     * Obtained from Backend.server() and never stopped here; stopServices stops only voip.
     */
    private static StubServer server;
    private static VoipServer voip;

    @BeforeClass
    public static void startServices() throws Exception {
        server = Backend.server();
        // Set before Settings.load() so that the load sees them; port 0 asks the system for a free
        // port when bound, so these ports cannot clash with another server.
        System.setProperty("apiPort", "0");
        System.setProperty("gatePort", "0");
        System.setProperty("connectorPort", "0");
        System.setProperty("keystore", "/tmp/voip-stand-in/app-calls/server.p12");
        System.setProperty("truststore", "/tmp/voip-stand-in/app-calls/trust.p12");
        Settings settings = Settings.load();
        voip = new VoipServer(settings);
        voip.start();
        // the SDK's fetchConfig address, and trust in the stand-in's certificate
        System.setProperty("apiPort", String.valueOf(voip.apiPort()));
        System.setProperty("javax.net.ssl.trustStore", settings.truststore());
        System.setProperty("javax.net.ssl.trustStorePassword", settings.storePassword());
    }

    @AfterClass
    public static void stopServices() {
        voip.stop();
    }

    /** Each test is a new start of the app: the SDK's engine of the last one goes. */
    @After
    public void destroyEngine() {
        FYRtcEngine.destroy();
    }

    private static Store.User user(String mobile) {
        // Get-or-create by mobile number, so user() and login() can be called more than once for
        // the same number.
        Store.User u = server.store.userByMobile(mobile);
        return u != null ? u : server.store.createUser(mobile);
    }

    private static Store.User login(String mobile, int minutes) throws Exception {
        Store.User u = user(mobile);
        // Written into the stored profile before logging in; the tests later compare
        // UserHandler.getLandMins() against what remains of this count.
        u.profile.put("remainingMinutes", minutes);
        Backend.login(mobile);
        // Granting these lets the call path go past the permission request;
        // callRulesEmptyNumberLoginAndNoMinutes later denies two of them to take that branch
        // instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        return u;
    }

    /** The dial pad, opened the way a home module of type "fy_call" opens it. */
    private static FlyChatActivity dialPad() {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject module = new JSONObject();
        module.put("title", "phone");
        module.put("jumpType", JumpUtils.LOCAL);
        module.put("jumpAddress", JumpUtils.FY_CALL);
        // clickEvent only records a start on the application, so the intent is popped here and the
        // activity is built from it.
        JumpUtils.clickEvent(app, module);
        Intent start = shadowOf(app).getNextStartedActivity();
        shadowOf(app).getNextStartedActivityForResult();
        assertEquals(FlyChatActivity.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildActivity(FlyChatActivity.class, start).setup().get();
    }

    private static void dial(Activity pad, String number) {
        int[] keys = {R.id.ibtn_num_0, R.id.ibtn_num_1, R.id.ibtn_num_2, R.id.ibtn_num_3, R.id.ibtn_num_4,
                R.id.ibtn_num_5, R.id.ibtn_num_6, R.id.ibtn_num_7, R.id.ibtn_num_8, R.id.ibtn_num_9};
        for (char c : number.toCharArray()) {
            // Every character must be a digit: c - '0' maps '0'..'9' to indexes 0..9 of keys, e.g.
            // '7' presses ibtn_num_7.
            Backend.click(pad.findViewById(keys[c - '0']));
        }
    }

    private static List<JSONObject> voipCalls(Store.User u) {
        // Bookings for this user in the order the store returns them; the tests read get(0) as the
        // first booking.
        return server.store.select("voipCalls", c -> c.getLongValue("userId") == u.id, null);
    }

    /** Runs the main looper, its clock 100 ms a step, until done holds, at most 20 s of real time. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each step moves the scheduler clock 100 ms and sleeps 10 ms of real time so server
        // threads can progress. A condition that needs 3 s of clock takes about 30 steps; past 20
        // s of wall time, assertTrue fails the test instead of hanging.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The in-call screen the call started, set up, until its call is connected. */
    private static InCallActivity connected(Intent started) throws InterruptedException {
        // The started intent must target InCallActivity; anything else fails here before the
        // screen is built.
        assertEquals(InCallActivity.class.getName(), started.getComponent().getClassName());
        InCallActivity call = Robolectric.buildActivity(InCallActivity.class, started).setup().get();
        // the window on screen, as on a device (here it reports GONE, and a chronometer then stands still)
        call.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // First the status text must reach state_going_call, then the duration chronometer must
        // show; the status label is expected to be cleared by then, as the assertion below checks.
        waitFor(() -> text(call, R.id.tv_call_status).equals(call.getString(R.string.state_going_call)));
        waitFor(() -> call.findViewById(R.id.ch_call_duration).getVisibility() == View.VISIBLE);
        assertEquals("", text(call, R.id.tv_call_status));
        return call;
    }

    private static void hangUp(InCallActivity call) throws InterruptedException {
        Backend.click(call.findViewById(R.id.btn_hangup));
        // Waiting on isFinishing lets the hang-up round trip finish; RESULT_OK is what the dial
        // pad then receives.
        waitFor(call::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(call).getResultCode());
    }

    @Test
    public void paidCallFromTheDialPad() throws Exception {
        // 5 minutes is the limit the backend books below: 5 × 60 = 300 s.
        Store.User u = login("13800000141", 5);
        FlyChatActivity pad = dialPad();
        dial(pad, "13912345678");
        assertEquals("13912345678", ((EditText) pad.findViewById(R.id.edit_phone_num)).getText().toString());
        Backend.click(pad.findViewById(R.id.ibtn_take_phone));
        // peek leaves the for-result start in the queue so getNextStartedActivityForResult below
        // can still take it.
        Backend.await(() -> shadowOf(pad).peekNextStartedActivityForResult() != null);

        // the backend booked the call with its limit: 5 minutes
        JSONObject booked = voipCalls(u).get(0);
        assertEquals("13912345678", booked.getString("calleeNumber"));
        assertEquals("86", booked.getString("calleeDistrict"));
        assertEquals("2", booked.getString("callType"));
        assertEquals(300, booked.getIntValue("maxCallDuration"));
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(pad).getNextStartedActivityForResult();
        assertEquals(CallCenter.END_CALL, started.requestCode);
        assertEquals(300, started.intent.getIntExtra("maxCallDuration", 0));

        InCallActivity call = connected(started.intent);
        assertEquals("13912345678", text(call, R.id.tv_display_name));
        Backend.click(call.findViewById(R.id.toggle_mute));
        // getLc() is the SIP core that the in-call toggles act on, so mute is checked there and
        // not on a view.
        assertTrue(FYSipManager.getLc().isMicMuted());
        Backend.click(call.findViewById(R.id.toggle_speaker));
        AudioManager audio = (AudioManager) call.getSystemService(Context.AUDIO_SERVICE);
        assertTrue(audio.isSpeakerphoneOn());
        Backend.click(call.findViewById(R.id.toggle_dialpad));
        assertEquals(View.VISIBLE, call.findViewById(R.id.dialPad).getVisibility());
        Backend.click(call.findViewById(R.id.dialpad_ibtn_num_5));
        Backend.click(call.findViewById(R.id.dialpad_ibtn_num_right));
        // Keys pressed during the call are echoed in tv_dmpt: the 5 key, then
        // dialpad_ibtn_num_right shown as "#".
        assertEquals("5#", text(call, R.id.tv_dmpt));

        // 1 min 5 s: two started minutes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        String shown = text(call, R.id.ch_call_duration);
        // The chronometer starts a little after the clock moves, so both 01:04 and 01:05 are
        // accepted for 65 s.
        assertTrue(shown, shown.matches("01:0[45]"));
        hangUp(call);

        // The record appears only after more looper steps, so the test waits until the DAO query
        // returns something.
        waitFor(() -> !new RecordDao(call).query().isEmpty());
        PhoneRecordModel record = new RecordDao(call).query().get(0);
        assertEquals("13912345678", record.getNumber());
        assertTrue(record.getCallingTime().matches("01:0[4-6]"));
        // Two started minutes are charged against 5: 5 − 2 = 3 minutes remain.
        assertEquals("3", UserHandler.getLandMins());

        // back on the dial pad the number is cleared
        shadowOf(pad).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertEquals("", ((EditText) pad.findViewById(R.id.edit_phone_num)).getText().toString());
    }

    /** Closing the call screen after a hang-up, or during a call, leaves one record per call; a call left so ends. */
    @Test
    public void closingTheCallScreenEndsTheCallWithOneRecord() throws Exception {
        login("13800000147", 5);
        FlyChatActivity pad = dialPad();
        dial(pad, "13912345678");
        // Baseline count; each of the two calls below must add exactly one record to it.
        int records = new RecordDao(pad).query().size();
        // Call 1 is hung up and its screen then destroyed; call 2's screen is destroyed during the
        // call. Each time the test waits until the SIP core is no longer in a call and lets 5 s of
        // clock pass for late writes. It then expects records + 1, then records + 2, so a destroy
        // after a hang-up must not write a second record.
        for (int call = 1; call <= 2; call++) {
            Backend.click(pad.findViewById(R.id.ibtn_take_phone));
            Backend.await(() -> shadowOf(pad).peekNextStartedActivityForResult() != null);
            org.robolectric.android.controller.ActivityController<InCallActivity> controller = Robolectric.buildActivity(
                    InCallActivity.class, shadowOf(pad).getNextStartedActivityForResult().intent).setup();
            waitFor(() -> controller.get().findViewById(R.id.ch_call_duration).getVisibility() == View.VISIBLE);
            if (call == 1) {
                hangUp(controller.get());
            }
            controller.pause().stop().destroy();
            waitFor(() -> !FYSipManager.getLc().isIncall());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(records + call, new RecordDao(pad).query().size());
        }
    }

    @Test
    public void callRulesEmptyNumberLoginAndNoMinutes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store.User u = login("13800000142", 0);

        // An empty number only shows the input_phone toast; idle() runs the posted toast before it
        // is read.
        CallCenter.create(app).createCall("", "86");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.input_phone), ShadowToast.getTextOfLatestToast());

        // no minutes left: no call screen, the recharge prompt
        FlyChatActivity pad = dialPad();
        dial(pad, "13912345678");
        Backend.click(pad.findViewById(R.id.ibtn_take_phone));
        Backend.await(() -> ShadowAlertDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // With 0 minutes the backend still books the call (one row), but no call screen starts and
        // the recharge prompt is shown instead.
        assertEquals(1, voipCalls(u).size());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        // its button opens the recharge page, as the dial pad's own recharge button does
        Backend.click(prompt.getButton(AlertDialog.BUTTON_POSITIVE));
        Backend.click(pad.findViewById(R.id.tv_recharge));
        // Both clicks started a recharge page; the two intents are popped in order and both must
        // carry URL_RECHARGE_FY.
        for (int i = 0; i < 2; i++) {
            Intent wallet = shadowOf(app).getNextStartedActivity();
            assertEquals(DsWebViewActivity.class.getName(), wallet.getComponent().getClassName());
            assertEquals(com.privoza.tlt.utils.Config.URL_RECHARGE_FY, wallet.getStringExtra("url"));
        }

        // without the phone and microphone permissions they are asked for first, nothing booked
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        Backend.click(pad.findViewById(R.id.ibtn_take_phone));
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        // Still one booking: while permissions are being asked, nothing is booked.
        assertEquals(1, voipCalls(u).size());
        // granted: the call goes on
        PermissionActivity asking = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        // Grants exactly what PermissionActivity was asked for; new int[n] is all zeros, which is
        // PackageManager.PERMISSION_GRANTED for every entry.
        String[] wanted = ask.getStringArrayExtra("KEY_INPUT_PERMISSIONS");
        shadowOf(app).grantPermissions(wanted);
        asking.onRequestPermissionsResult(1, wanted, new int[wanted.length]);
        Backend.await(() -> voipCalls(u).size() == 2);
        assertEquals(2, voipCalls(u).size());

        // logged out: the login screen, nothing booked
        PreferenceUtil.setAppFlag(AppFlag.LOGIN_FLAG.name(), false);
        Backend.click(pad.findViewById(R.id.ibtn_take_phone));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(QuickLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, voipCalls(u).size());
    }

    @Test
    public void refusedNumbersBookNothingOrEndInTheFailureDialog() throws Exception {
        Store.User u = login("13800000146", 5);
        FlyChatActivity pad = dialPad();
        // 21 digits: the backend refuses, nothing booked, no call screen
        dial(pad, "139123456780000000000");
        Backend.click(pad.findViewById(R.id.ibtn_take_phone));
        Backend.await(() -> "请输入正确的电话号码".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, voipCalls(u).size());
        assertEquals(null, shadowOf(pad).getNextStartedActivityForResult());

        // 18 digits: booked, but with line prefix and district too long for the VoIP service's dial
        Backend.click(pad.findViewById(R.id.ibtn_num_delete));
        Backend.click(pad.findViewById(R.id.ibtn_num_delete));
        Backend.click(pad.findViewById(R.id.ibtn_num_delete));
        Backend.click(pad.findViewById(R.id.ibtn_take_phone));
        Backend.await(() -> shadowOf(pad).peekNextStartedActivityForResult() != null);
        assertEquals("139123456780000000", voipCalls(u).get(0).getString("calleeNumber"));
        int records = new RecordDao(pad).query().size();
        InCallActivity call = Robolectric.buildActivity(InCallActivity.class,
                shadowOf(pad).getNextStartedActivityForResult().intent).setup().get();
        // The VoIP service cannot dial this callee, so the in-call screen shows a MaterialDialog
        // titled call_failure with call_other_error as its content.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog failure = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(call.getString(R.string.call_failure), failure.getTitleView().getText().toString());
        assertEquals(call.getString(R.string.call_other_error), failure.getContentView().getText().toString());
        assertEquals("", text(call, R.id.tv_call_status));
        // its button closes the screen: no call record, the minutes as they were
        Backend.click(failure.getActionButton(DialogAction.POSITIVE));
        waitFor(call::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(call).getResultCode());
        // A failed call writes no record and charges nothing, so the count is unchanged and the
        // minutes stay at 5.
        assertEquals(records, new RecordDao(call).query().size());
        assertEquals("5", UserHandler.getLandMins());
    }

    @Test
    public void callRecordsListRedialAndDelete() throws Exception {
        Store.User me = login("13800000143", 5);
        Store.User other = user("13800000144");
        server.store.insert("voiceCalls", record(other, me, 125));
        server.store.insert("voiceCalls", record(me, other, 45));

        // an empty dial pad's call button opens the records
        FlyChatActivity pad = dialPad();
        // With nothing dialled, the call button opens the call records instead of placing a call.
        Backend.click(pad.findViewById(R.id.ibtn_take_phone));
        Intent start = shadowOf(pad).getNextStartedActivityForResult().intent;
        assertEquals(CallRecordActivity.class.getName(), start.getComponent().getClassName());
        CallRecordActivity records = Robolectric.buildActivity(CallRecordActivity.class, start).setup().get();
        RecyclerView list = records.findViewById(R.id.record_listview);
        Backend.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // Measuring and laying out the RecyclerView makes it bind view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("13800000143", ((TextView) newest.findViewById(R.id.name)).getText().toString());
        assertEquals("45秒", ((TextView) newest.findViewById(R.id.time)).getText().toString());
        View older = list.findViewHolderForAdapterPosition(1).itemView;
        // 125 s is shown as 2 min 5 s, and 45 s at position 0 as seconds only.
        assertEquals("2分5秒", ((TextView) older.findViewById(R.id.time)).getText().toString());

        // redial: a call to the record's caller
        int calls = server.store.table("voiceCalls").size();
        // Clicking the row's surface redials: the backend gets a new voiceCalls row and the
        // video-call screen is started.
        Backend.click(((com.daimajia.swipe.SwipeLayout) older.findViewById(R.id.swipe)).getSurfaceView());
        Backend.await(() -> server.store.table("voiceCalls").size() == calls + 1);
        // Rows are appended, so index calls (the old size) is the new redial row.
        JSONObject redial = server.store.table("voiceCalls").get(calls);
        assertEquals(me.id, redial.getLongValue("callerId"));
        assertEquals("13800000144", redial.getString("calleeMobile"));
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(video);
        assertEquals(TRTCVideoCallActivity.class.getName(), video.getComponent().getClassName());
        // redial of a call I made: a call to its callee, not to my own number
        Backend.click(((com.daimajia.swipe.SwipeLayout) newest.findViewById(R.id.swipe)).getSurfaceView());
        Backend.await(() -> server.store.table("voiceCalls").size() == calls + 2);
        assertEquals(calls + 2, server.store.table("voiceCalls").size());
        JSONObject back = server.store.table("voiceCalls").get(calls + 1);
        assertEquals(me.id, back.getLongValue("callerId"));
        assertEquals("13800000144", back.getString("calleeMobile"));

        // Delete removes the row from the adapter right away, taking the count from 2 to 1.
        Backend.click(newest.findViewById(R.id.item_tv_delete));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** Coming back to the records from another screen still shows them. */
    @Test
    public void callRecordsStayAfterComingBack() throws Exception {
        Store.User me = login("13800000148", 5);
        Store.User other = user("13800000149");
        server.store.insert("voiceCalls", record(me, other, 30));
        org.robolectric.android.controller.ActivityController<CallRecordActivity> controller =
                Robolectric.buildActivity(CallRecordActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.record_listview);
        Backend.await(() -> list.getAdapter().getItemCount() == 1);
        // A full stop and restart cycle must not drop the single loaded record.
        controller.pause().stop().restart().start().resume();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    private static JSONObject record(Store.User caller, Store.User callee, int seconds) {
        JSONObject c = new JSONObject();
        // 1000 + seconds keeps the two inserted calls' ids apart: 1125 and 1045.
        c.put("callId", 1000 + seconds);
        c.put("callState", "end");
        c.put("callerId", caller.id);
        c.put("callerMobile", caller.mobile());
        c.put("calleeId", callee.id);
        c.put("calleeMobile", callee.mobile());
        c.put("callDuration", seconds);
        c.put("callEndTime", "2026-01-02 10:00:00");
        return c;
    }

    @Test
    public void customerServiceCallIsFree() throws Exception {
        // One minute of balance: the booked limit below is 600 s, not the 60 s that one minute
        // would give.
        Store.User u = login("13800000145", 1);
        FlyChatActivity pad = dialPad();
        CommonUtil.callPhoneCustomerService(pad);
        Backend.await(() -> shadowOf(pad).peekNextStartedActivity() != null);
        JSONObject booked = voipCalls(u).get(0);
        assertEquals("55501230000", booked.getString("calleeNumber"));
        // calleeCsh is 1 for the customer-service number.
        assertEquals(1, booked.getIntValue("calleeCsh"));
        // free of the caller's one minute: the customer-service limit
        assertEquals(600, booked.getIntValue("maxCallDuration"));

        // This call is started with a plain start, not for result, so it is taken from
        // getNextStartedActivity.
        InCallActivity call = connected(shadowOf(pad).getNextStartedActivity());
        assertEquals(call.getString(R.string.call_kefu_title), text(call, R.id.tv_display_name));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        hangUp(call);
        // After 30 s of call the balance is still "1": the customer-service call is not charged.
        assertEquals("1", UserHandler.getLandMins());
    }
}
