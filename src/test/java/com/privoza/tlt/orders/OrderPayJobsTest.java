/*
 * Drives the order screens end to end against the stub backend and checks both what they show and
 * what the store ends up holding. A passport-card form is submitted, each unpaid order is paid
 * again from the order list, and the wallet and customer-service call are read back for two users.
 * An interceptor on the app's HTTP client copies every wallet reply into a shared list, which the
 * wallet test clears and then reads. Each payment path is expected to end on the pay-result screen
 * with -1, leave a payment row marked unpaid, and keep the order at notpay.
 */
package com.privoza.tlt.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static com.privoza.tlt.Backend.await;
import static com.privoza.tlt.Backend.login;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.privoza.tlt.MyApplication;
import com.privoza.tlt.R;
import com.privoza.tlt.model.MyWalletModel;
import com.privoza.tlt.ui.activity.MyChargeActivity;
import com.privoza.tlt.ui.activity.OrderActivity;
import com.privoza.tlt.ui.activity.PayResultActivity;
import com.privoza.tlt.ui.activity.RechargePhoneActivity;
import com.privoza.tlt.ui.activity.ShowOrderActivity;
import com.privoza.tlt.ui.activity.TltServiceOrderActivity;
import com.privoza.tlt.ui.activity.login.LoginUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import stubserver.Store;

/**
 * Orders: the passport-card order goes on to its payment, my unpaid orders pay with their own
 * details, the wallet and the customer-service call answer from the user's stored wallet and minutes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class OrderPayJobsTest {

    /**
     * Stub backend shared by every test in the class; tests reach its store directly, both to seed
     * rows and to read what the app wrote.
     */
    private static StubServer server;
    /** The wallet replies the app got. */
    private static final List<String> wallets = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        server = com.privoza.tlt.Backend.server();
    }

    /** The app's HTTP client, once per JVM (its callbacks go to the main looper), keeps the wallet replies. */
    @Before
    public void recordWallets() {
        // Runs before each test and installs a client whose only extra step is the wallet
        // interceptor, so requests to every other path pass through unchanged.
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            Response res = chain.proceed(chain.request());
            // peekBody copies up to 1 << 20 bytes (1,048,576) without consuming the response, so
            // the app still reads the full body after the copy is taken.
            if (chain.request().url().encodedPath().endsWith("get_mywallet")) wallets.add(res.peekBody(1 << 20).string());
            return res;
        }).build());
    }

    /**
     * All payment rows whose order_id matches, in whatever order the store returns them; the tests
     * read get(0) as the first attempt.
     */
    private static List<JSONObject> payments(String orderId) {
        return server.store.select("payments", p -> orderId.equals(p.getString("order_id")), null);
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so repeated calls on the
     * same activity hand back each started screen in turn.
     */
    private static Intent next(Activity a) throws InterruptedException {
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        // If await returns before any screen has started, the test fails here instead of with a
        // NullPointerException later.
        assertNotNull(next[0]);
        return next[0];
    }

    /** Submits (or pays) on the order screen: no dialog is left open when Alipay's unpaid result shows. */
    private static void submitAndSeeUnpaid(TltServiceOrderActivity page) throws InterruptedException {
        page.findViewById(R.id.btn_submit).performClick();
        Intent result = next(page);
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        // The default of 0 means a missing pay_result extra fails the check; only an explicit -1,
        // the unpaid outcome, passes.
        assertEquals(-1, result.getIntExtra("pay_result", 0));
        // Checks every dialog shown so far in the test, not only the latest one, so a progress
        // dialog left open by any step fails.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void passportCardOrderGoesOnToAlipayAndTheDialogCloses() throws Exception {
        // Each test logs in with its own number, and the selects below filter on this user's id,
        // so orders from other tests are not counted.
        Store.User u = login("13800002401");
        // two people at 120 each (the form carries no count, only the total)
        JSONObject form = JSONObject.parseObject("{contact_name:'赵六',phone:'13900002401',email:'zhao@example.com',"
                + "address:'台中市1号',get_time:'1798761600',total:240,type:'首次办理'}");
        TltServiceOrderActivity page = Robolectric.buildActivity(TltServiceOrderActivity.class, new Intent()
                .putExtra("order_type", "台胞证").putExtra("mtp_order", form.toJSONString())
                .putExtra("id_card", "{name:'赵六',card_id:'A223456789'}")).setup().visible().get();
        submitAndSeeUnpaid(page);
        // The user has made only this one order, so get(0) is the order this submission created.
        JSONObject stored = server.store.select("orders", x -> String.valueOf(u.id).equals(x.getString("userid")), null).get(0);
        assertEquals(240, stored.getDoubleValue("total"), 0.001);
        // The details keep the pay type as the string "0", while the payment row below holds it as
        // the integer 0.
        assertEquals("0", stored.getJSONObject("details").getString("pay_type"));
        assertEquals(0, payments(stored.getString("order_id")).get(0).getIntValue("pay_type"));
        assertEquals("unpaid", payments(stored.getString("order_id")).get(0).getString("status"));
        assertEquals("notpay", stored.getString("pay_status"));
    }

    @Test
    public void myUnpaidOrdersOpenThePayScreenWithTheirOwnDetails() throws Exception {
        Store.User u = login("13800002402");
        // made on the order screen: an insurance of 2 and a passport card
        String[][] made = {
                {"保险", "insurance_order", "{insurance_type:'旅游险',insurance_detail:'7天旅游意外险',count:2,contact_name:'张三',"
                        + "phone:'13900002402',email:'z@example.com',effect_time:'2027-01-01',total:176,card_id:'A123456789'}"},
                {"台胞证", "mtp_order", "{contact_name:'李四',phone:'13900002403',email:'li@example.com',get_time:'1798761600',"
                        + "total:120,type:'首次办理'}"}};
        for (String[] m : made) {
            // Each form must reach the unpaid result before the next one is built, so both orders
            // and their first payments exist before the list opens.
            submitAndSeeUnpaid(Robolectric.buildActivity(TltServiceOrderActivity.class, new Intent()
                    .putExtra("order_type", m[0]).putExtra(m[1], m[2])).setup().visible().get());
        }
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().visible().get();
        orders.findViewById(R.id.tv_not_pay_order).performClick();
        // The intent from tapping the unpaid-orders entry opens the list screen, so the list gets
        // the same extras the app would pass it.
        ShowOrderActivity list = Robolectric.buildActivity(ShowOrderActivity.class, next(orders)).setup().visible().get();
        final RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Exactly two rows are required, the two orders made above; a third order for this user
        // would keep the wait from ending.
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        // Without a measure and layout pass the RecyclerView binds no holders, and
        // findViewHolderForAdapterPosition would return null; 1080x1920 is tall enough for both
        // rows.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // newest first: product, count, contact, phone, total as made
        String[][] shown = {{"台胞证", "预约办理台胞证", "x 1", "李四", "13900002403", "合计:120.0"},
                {"保险", "购买旅游险", "x 2", "张三", "13900002402", "合计:176.0"}};
        for (int i = 0; i < shown.length; i++) {
            final String type = shown[i][0];
            // The store row for this row's order type, used afterwards to count that order's
            // payments.
            JSONObject order = server.store.select("orders",
                    x -> String.valueOf(u.id).equals(x.getString("userid")) && type.equals(x.getString("order_type")), null).get(0);
            rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_pay_order).performClick();
            // Each tap starts one more screen from the list, and next pops that intent, so
            // iteration i opens the pay screen for row i.
            TltServiceOrderActivity page = Robolectric.buildActivity(TltServiceOrderActivity.class, next(list)).setup().visible().get();
            assertEquals(shown[i][1], text(page, R.id.tv_product));
            assertEquals(shown[i][2], text(page, R.id.tv_product_num));
            // The label is the contact_name string resource joined to the stored name with a
            // colon.
            assertEquals(page.getString(R.string.contact_name) + ":" + shown[i][3], text(page, R.id.tv_contact_name));
            assertEquals(page.getString(R.string.contact_phone) + ":" + shown[i][4], text(page, R.id.tv_contact_phone));
            assertEquals(shown[i][5], text(page, R.id.tv_order_total_money));
            submitAndSeeUnpaid(page);
            // the form's payment, then this one's: asked for this order
            assertEquals(2, payments(order.getString("order_id")).size());
            assertEquals("notpay", order.getString("pay_status"));
        }
    }

    @Test
    public void walletAndCustomerServiceCallAnswerFromTheUsersMinutes() throws Exception {
        // The charge screen's call path needs these permissions, and they are granted once for
        // both users.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        // balance, points, minutes of two users
        double[][] stored = {{88.5, 20, 45}, {3, 0, 12}};
        for (int i = 0; i < stored.length; i++) {
            // The number becomes 13800002410 for i = 0 and 13800002411 for i = 1.
            Store.User u = login("1380000241" + i);
            u.profile.put("balance", stored[i][0]);
            u.profile.put("bonusPoints", (int) stored[i][1]);
            u.profile.put("remainingMinutes", (int) stored[i][2]);
            // the wallet the recharge screen asks for
            wallets.clear();
            // The screen itself is not kept; building it only sets off its wallet request.
            Robolectric.buildActivity(RechargePhoneActivity.class).setup().visible();
            await(() -> !wallets.isEmpty());
            // The reply wraps the wallet under "result", so it is parsed twice: first the
            // envelope, then that field into MyWalletModel.
            MyWalletModel wallet = JSON.parseObject(JSON.parseObject(wallets.get(0)).getString("result"), MyWalletModel.class);
            assertEquals(stored[i][0], wallet.getBalance(), 0.001);
            assertEquals((int) stored[i][1], wallet.getBonusPoints());
            assertEquals((int) stored[i][2], wallet.getRemainingMinutes());
            // the customer-service call from the charge standard
            MyChargeActivity charge = Robolectric.buildActivity(MyChargeActivity.class,
                    new Intent().putExtra("back_title", "我的")).setup().visible().get();
            charge.findViewById(R.id.my_charge_title).performClick();
            // With the default of 0, a call intent without maxMins fails unless the stored minutes
            // were 0, which neither user has.
            assertEquals((int) stored[i][2], next(charge).getIntExtra("maxMins", 0));
            // Logging out the first user before the next iteration logs in the second.
            LoginUtils.logout(charge);
        }
    }
}
