package com.privoza.tlt.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.privoza.tlt.AppManager.AppFlag;
import com.privoza.tlt.MyApplication;
import com.privoza.tlt.R;
import com.privoza.tlt.database.BaseDataManager;
import com.privoza.tlt.database.other.OtherProfile;
import com.privoza.tlt.database.other.OtherProfileHandler;
import com.privoza.tlt.database.user.UserHandler;
import com.privoza.tlt.ui.activity.OrderPayActivity;
import com.privoza.tlt.ui.activity.PayResultActivity;
import com.privoza.tlt.ui.activity.RechargePhoneActivity;
import com.privoza.tlt.ui.activity.ShowOrderActivity;
import com.privoza.tlt.ui.activity.SubmitOrderActivity;
import com.privoza.tlt.utils.storge.PreferenceUtil;

import java.net.ServerSocket;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.Settings;
import stubserver.StubServer;
import stubserver.Store;

/** Orders and payment (issue 13): the cashier, my orders, the phone recharge, a service order's payment. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class OrdersJobsTest {

    private static StubServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = com.privoza.tlt.Backend.server();
    }

    /** Runs the main looper (where the HTTP callbacks arrive) until done holds, at most 10 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Store.User login(String mobile) {
        Store.User u = server.store.userByMobile(mobile);
        if (u == null) u = server.store.createUser(mobile);
        Store.Session session = server.store.startSession(u);
        BaseDataManager.getInstance().init(RuntimeEnvironment.getApplication());
        UserHandler.saveUser(u.profile.toJSONString());
        OtherProfile other = new OtherProfile();
        other.setId(1);
        other.setAccessToken(session.accessToken());
        OtherProfileHandler.insertInfo(other);
        PreferenceUtil.setAppFlag(AppFlag.LOGIN_FLAG.name(), true);
        return u;
    }

    private static JSONObject order(String userid, String type, double total) {
        JSONObject o = new JSONObject(true);
        o.put("order_id", "T" + System.nanoTime());
        o.put("userid", userid);
        o.put("order_type", type);
        o.put("product", type);
        o.put("count", 1);
        o.put("total", total);
        o.put("pay_status", "notpay");
        o.put("create_time", String.valueOf(System.currentTimeMillis() + server.store.table("orders").size()));
        return server.store.insert("orders", o);
    }

    private static List<JSONObject> payments(String orderId) {
        return server.store.select("payments", p -> orderId.equals(p.getString("order_id")), null);
    }

    @Test
    public void cashierListsThePayTypesAndPayingLeavesTheOrderUnpaid() throws Exception {
        Store.User u = login("13800000131");
        JSONObject o = order(String.valueOf(u.id), "电话卡", 20);
        JSONObject info = new JSONObject();
        info.put("orderId", o.getString("order_id"));
        info.put("title", "电话卡");
        info.put("total", "20");
        Intent start = new Intent().putExtra("orderInfo", info.toJSONString());
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, start).setup().visible().get();
        final RecyclerView list = pay.findViewById(R.id.pay_list);
        int types = server.store.table("payTypes").size();
        // the header and one row per pay type
        await(() -> list.getAdapter().getItemCount() == types + 1);
        assertEquals(types + 1, list.getAdapter().getItemCount());

        pay.findViewById(R.id.tv_confirm_pay).performClick();
        await(() -> !payments(o.getString("order_id")).isEmpty());
        assertEquals("unpaid", payments(o.getString("order_id")).get(0).getString("status"));
        assertEquals(0, payments(o.getString("order_id")).get(0).getIntValue("pay_type"));
        assertEquals("notpay", o.getString("pay_status"));
    }

    @Test
    public void myUnpaidOrdersListAndCancelOne() throws Exception {
        Store.User u = login("13800000132");
        String me = String.valueOf(u.id);
        order(me, "爱秀卡", 30);
        JSONObject second = order(me, "台胞证", 60);
        ShowOrderActivity orders = Robolectric.buildActivity(ShowOrderActivity.class,
                new Intent().putExtra("type", "待付款订单")).setup().visible().get();
        final RecyclerView rv = orders.findViewById(R.id.recyclerView);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 2);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        int before = server.store.select("orders", x -> me.equals(x.getString("userid")), null).size();
        // newest first: the second order is on top
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_cancel_order).performClick();
        await(() -> server.store.select("orders", x -> me.equals(x.getString("userid")), null).size() == before - 1);
        assertFalse(server.store.table("orders").contains(second));
    }

    @Test
    public void rechargeRefusesAWrongNumberThenOrdersTheChosenAmount() throws Exception {
        Store.User u = login("13800000133");
        RechargePhoneActivity recharge = Robolectric.buildActivity(RechargePhoneActivity.class).setup().visible().get();
        final RecyclerView rv = recharge.findViewById(R.id.recycler_recharge_phone);
        int prices = server.store.table("rechargePrices").size();
        await(() -> rv.getAdapter().getItemCount() == prices);
        assertEquals(prices, rv.getAdapter().getItemCount());

        EditText phone = recharge.findViewById(R.id.edit_recharge_phone);
        phone.setText("12345");
        recharge.findViewById(R.id.btn_recharge_phone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(recharge.getString(R.string.input_current_land_phone), ShadowToast.getTextOfLatestToast());

        phone.setText("13900001111");
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        recharge.findViewById(R.id.btn_recharge_phone).performClick();
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(recharge).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(SubmitOrderActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("电话充值", next[0].getStringExtra("order_type"));
        List<JSONObject> stored = server.store.select("orders", x -> String.valueOf(u.id).equals(x.getString("userid")), null);
        assertEquals(1, stored.size());
        assertEquals(49.7, stored.get(0).getDoubleValue("total"), 0.001);
        assertTrue(stored.get(0).getString("product").contains("13900001111"));
    }

    @Test
    public void submitOrderPaysByAlipayAndShowsTheUnpaidResult() throws Exception {
        Store.User u = login("13800000134");
        JSONObject o = order(String.valueOf(u.id), "电话充值", 29.8);
        JSONObject info = new JSONObject();
        info.put("order_id", o.getString("order_id"));
        Intent start = new Intent().putExtra("order_info", info.toJSONString()).putExtra("order_type", "电话充值")
                .putExtra("product", "话费充值30元").putExtra("total", 29.8);
        SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class, start).setup().visible().get();
        submit.findViewById(R.id.btn_commit_pay).performClick();
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(submit).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(PayResultActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(-1, next[0].getIntExtra("pay_result", 0));
        assertEquals("unpaid", payments(o.getString("order_id")).get(0).getString("status"));
        assertEquals("notpay", o.getString("pay_status"));
    }
}
