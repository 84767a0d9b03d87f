/*
 * Exercises the payment and order screens on Robolectric against a shared stub server, reading and
 * seeding its store directly. Helpers insert unpaid orders straight into the store, pop each
 * started screen, tap a sheet item by its text, and drive the legacy pay picker for a chosen row.
 * The tests cover the cashier's pay-type list, cancelling and paying orders from my orders, phone
 * recharge with its number check, the Alipay, QR-code and WeChat paths, the five service forms and
 * the passport-card form, the elderly card with three photos, and the logged-out and logged-in
 * customer-service call. Every payment path is asserted to leave the payment unpaid and the order
 * notpay.
 */
package com.privoza.tlt.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.privoza.tlt.Backend.await;
import static com.privoza.tlt.Backend.login;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.privoza.tlt.AppManager.AppFlag;
import com.privoza.tlt.MyApplication;
import com.privoza.tlt.R;
import com.privoza.tlt.beltanex.InCallActivity;
import com.privoza.tlt.ui.activity.CelebrityActivity;
import com.privoza.tlt.ui.activity.MyChargeActivity;
import com.privoza.tlt.ui.activity.OrderActivity;
import com.privoza.tlt.ui.activity.OrderPayActivity;
import com.privoza.tlt.ui.activity.PayActivity;
import com.privoza.tlt.ui.activity.PayResultActivity;
import com.privoza.tlt.ui.activity.RechargePhoneActivity;
import com.privoza.tlt.ui.activity.ShowOrderActivity;
import com.privoza.tlt.ui.activity.ShowQRCodeActivity;
import com.privoza.tlt.ui.activity.SubmitOrderActivity;
import com.privoza.tlt.ui.activity.TltServiceOrderActivity;
import com.privoza.tlt.ui.activity.login.QuickLoginActivity;
import com.privoza.tlt.utils.storge.PreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.Store;

/**
 * Orders and payment: the cashier, the legacy pay picker and its QR code, the service order
 * forms, the elderly card, my orders, the phone recharge, the charge standard's customer-service call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class OrdersJobsTest {

    /**
     * Shared for the whole class; each test uses a different login number so its per-user selects
     * see only its own orders.
     */
    private static StubServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = com.privoza.tlt.Backend.server();
    }


    /**
     * Seeds an unpaid order directly into the store, bypassing the app, and returns what the
     * store's insert hands back.
     */
    private static JSONObject order(String userid, String type, double total) {
        // Passing true gives fastjson an insertion-ordered map, so the fields keep the order they
        // are put in.
        JSONObject o = new JSONObject(true);
        // nanoTime gives distinct ids for orders made one after another in the same JVM.
        o.put("order_id", "T" + System.nanoTime());
        o.put("userid", userid);
        o.put("order_type", type);
        o.put("product", type);
        o.put("count", 1);
        o.put("total", total);
        o.put("pay_status", "notpay");
        // Adding the table's row count keeps create_time increasing within one millisecond: at
        // 1000 ms with 4 rows it is "1004", and the next order gets "1005". The list screens sort
        // newest first on this value.
        o.put("create_time", String.valueOf(System.currentTimeMillis() + server.store.table("orders").size()));
        return server.store.insert("orders", o);
    }

    /**
     * Payment rows for one order id, read straight from the store.
     */
    private static List<JSONObject> payments(String orderId) {
        return server.store.select("payments", p -> orderId.equals(p.getString("order_id")), null);
    }

    /** The next screen the activity starts, waited for. */
    private static Intent next(Activity a) throws InterruptedException {
        final Intent[] next = new Intent[1];
        // The intent is popped as it is found, so a later call on the same activity waits for the
        // next screen started.
        await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        return next[0];
    }

    /** Taps the text view showing text under v (a sheet's item). */
    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            v.performClick();
            // Idling the main looper runs the work the click posted, such as closing the sheet and
            // starting the picker, before the caller looks.
            shadowOf(Looper.getMainLooper()).idle();
            return true;
        }
        // A view that is not a ViewGroup never enters the loop, so a leaf that does not match
        // simply returns false.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The legacy pay picker for an order: the row tapped, then pay; what it starts. */
    private static Intent legacyPay(String orderId, int row) throws InterruptedException {
        JSONObject info = new JSONObject();
        info.put("orderId", orderId);
        // The picker's total is always "45.5" whatever the order's stored total, so the price
        // check below holds for every caller.
        info.put("total", "45.5");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class,
                new Intent().putExtra("orderInfo", info.toJSONString())).setup().visible().get();
        assertEquals("￥45.5", ((TextView) pay.findViewById(R.id.tv_product_price)).getText().toString());
        pay.findViewById(row).performClick();
        pay.findViewById(R.id.btn_commit_pay).performClick();
        return next(pay);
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
        // The expected row count is taken from the store's payTypes table, not fixed in the test.
        int types = server.store.table("payTypes").size();
        // the header and one row per pay type
        await(() -> list.getAdapter().getItemCount() == types + 1);
        assertEquals(types + 1, list.getAdapter().getItemCount());

        // Confirming without picking a row pays with the list's default type, which the payment
        // row records as pay_type 0.
        pay.findViewById(R.id.tv_confirm_pay).performClick();
        // The payment row is written asynchronously, so the test waits for it before reading
        // get(0).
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
        // At least two rows, since the select is only on type here and other orders may match.
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 2);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // The count is taken before the cancel so the wait below can look for exactly one row
        // fewer.
        int before = server.store.select("orders", x -> me.equals(x.getString("userid")), null).size();
        // newest first: the second order is on top
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_cancel_order).performClick();
        await(() -> server.store.select("orders", x -> me.equals(x.getString("userid")), null).size() == before - 1);
        // Relies on JSONObject map equality: no row left in the table holds the same fields as the
        // cancelled order.
        assertFalse(server.store.table("orders").contains(second));
    }

    @Test
    public void rechargeRefusesAWrongNumberThenOrdersTheChosenAmount() throws Exception {
        Store.User u = login("13800000133");
        RechargePhoneActivity recharge = Robolectric.buildActivity(RechargePhoneActivity.class).setup().visible().get();
        final RecyclerView rv = recharge.findViewById(R.id.recycler_recharge_phone);
        int prices = server.store.table("rechargePrices").size();
        // One row per stored recharge price; the wait lets the async price request fill the
        // adapter.
        await(() -> rv.getAdapter().getItemCount() == prices);
        assertEquals(prices, rv.getAdapter().getItemCount());

        EditText phone = recharge.findViewById(R.id.edit_recharge_phone);
        // "12345" is rejected before any order is made; the toast text is the
        // input_current_land_phone string.
        phone.setText("12345");
        recharge.findViewById(R.id.btn_recharge_phone).performClick();
        // The toast is posted to the main looper, so it has to run before the latest toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(recharge.getString(R.string.input_current_land_phone), ShadowToast.getTextOfLatestToast());

        phone.setText("13900001111");
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // Row 1 is the second price; its sale price line reads "售价:49.7元" and becomes the order
        // total asserted below.
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("售价:49.7元", ((TextView) row.findViewById(R.id.tv_sale_price)).getText().toString());
        // Selecting the row first matters: the recharge button orders the selected amount for the
        // number now in the field.
        row.performClick();
        recharge.findViewById(R.id.btn_recharge_phone).performClick();
        Intent cashier = next(recharge);
        assertEquals(SubmitOrderActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("电话充值", cashier.getStringExtra("order_type"));
        List<JSONObject> stored = server.store.select("orders", x -> String.valueOf(u.id).equals(x.getString("userid")), null);
        // Exactly one order: the rejected number created none, and the valid one created one.
        assertEquals(1, stored.size());
        assertEquals(49.7, stored.get(0).getDoubleValue("total"), 0.001);
        // The recharged number is written into the stored product text.
        assertTrue(stored.get(0).getString("product").contains("13900001111"));

        // the cashier pays by Alipay (its default): the unpaid result, and the order stays unpaid
        SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class, cashier).setup().visible().get();
        // Committing without choosing a row uses Alipay, the cashier's default, which yields the
        // unpaid result.
        submit.findViewById(R.id.btn_commit_pay).performClick();
        Intent result = next(submit);
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(-1, result.getIntExtra("pay_result", 0));
        assertEquals("unpaid", payments(stored.get(0).getString("order_id")).get(0).getString("status"));
        assertEquals("notpay", stored.get(0).getString("pay_status"));
    }

    @Test
    public void legacyPayPickerPaysByAlipayAndShowsTheUnpaidResult() throws Exception {
        Store.User u = login("13800000135");
        JSONObject o = order(String.valueOf(u.id), "爱秀卡", 45.5);
        Intent result = legacyPay(o.getString("order_id"), R.id.rl_ali_pay);
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(-1, result.getIntExtra("pay_result", 0));
        // Built without visible(), only far enough to bind the result text from the pay_result
        // extra.
        PayResultActivity shown = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
        // A pay_result of -1 is shown as the post_order_fail string.
        assertEquals(shown.getString(R.string.post_order_fail),
                ((TextView) shown.findViewById(R.id.tv_pay_result)).getText().toString());
        // The Alipay row records pay_type 0, the same value the cashier's default produces.
        assertEquals(0, payments(o.getString("order_id")).get(0).getIntValue("pay_type"));
        assertEquals("unpaid", payments(o.getString("order_id")).get(0).getString("status"));
        assertEquals("notpay", o.getString("pay_status"));
    }

    @Test
    public void payQrCodeIsShownAndSharedToAlipay() throws Exception {
        Store.User u = login("13800000136");
        JSONObject o = order(String.valueOf(u.id), "电话卡", 50);
        // The QR row leads to the QR screen instead of the result screen, and its payment is
        // recorded as pay_type 2.
        Intent qr = legacyPay(o.getString("order_id"), R.id.rl_ali_qr_pay);
        assertEquals(ShowQRCodeActivity.class.getName(), qr.getComponent().getClassName());
        ShowQRCodeActivity show = Robolectric.buildActivity(ShowQRCodeActivity.class, qr).setup().visible().get();
        assertEquals(show.getString(R.string.ali_pay_qr),
                ((TextView) show.findViewById(R.id.tv_qrcode_describe)).getText().toString());
        ImageView code = show.findViewById(R.id.img_qr_code);
        // The code image arrives asynchronously, so the drawable is awaited before it is asserted.
        await(() -> code.getDrawable() != null);
        assertNotNull(code.getDrawable());
        assertEquals(2, payments(o.getString("order_id")).get(0).getIntValue("pay_type"));
        assertEquals("unpaid", payments(o.getString("order_id")).get(0).getString("status"));

        // shared to the Alipay app: the message carries the code's link
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.eg.android.AlipayGphone");
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "Share";
        shadowOf(show.getPackageManager()).addResolveInfoForIntent(send, alipay);
        show.findViewById(R.id.tv_qrcode_share).performClick();
        // Item 0 is the only target registered above; choosing it starts the send intent that next
        // pops.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent shared = next(show);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        // The shared text must contain the url extra that the picker passed to the QR screen.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(qr.getStringExtra("url")));
    }

    /**
     * WeChat Pay (code 1): with no WeChat app the code's own warning; with one, the reply's fields go into the
     * PayReq, the SDK's sendReq fails quietly and no result comes back. Every attempt stays unpaid.
     */
    @Test
    public void weChatPayWarnsWithoutWeChatAndNeverPays() throws Exception {
        Store.User u = login("13800000142");
        JSONObject o = order(String.valueOf(u.id), "电话卡", 20);
        String id = o.getString("order_id");
        JSONObject info = new JSONObject();
        info.put("orderId", id);
        info.put("total", "20");
        Intent start = new Intent().putExtra("orderInfo", info.toJSONString());
        // the cashier, its WeChat row (after the header and Alipay's row), no WeChat app
        OrderPayActivity cashier = Robolectric.buildActivity(OrderPayActivity.class, start).setup().visible().get();
        final RecyclerView list = cashier.findViewById(R.id.pay_list);
        // More than two items is needed so that position 2 exists: the header is 0, Alipay is 1,
        // and WeChat is 2.
        await(() -> list.getAdapter().getItemCount() > 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        cashier.findViewById(R.id.tv_confirm_pay).performClick();
        // No WeChat package is installed yet, so the cashier only toasts; the wait ends when any
        // toast appears.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // A payment row is written even though the warning stops the pay.
        assertEquals(1, payments(id).size());
        assertEquals(cashier.getString(R.string.not_have_wx), ShadowToast.getTextOfLatestToast());
        // After the warning the cashier is not finishing, so the user can choose another pay type.
        assertFalse(cashier.isFinishing());

        // the legacy picker with a WeChat app present: the PayReq carries the reply's fields
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        // Installing a package named com.tencent.mm lets the legacy picker's WeChat check pass.
        shadowOf(cashier.getPackageManager()).installPackage(weChat);
        // Resetting the toasts makes the null check below mean the legacy picker toasted nothing.
        ShadowToast.reset();
        // Reuses the cashier's start intent, so the picker pays the same order with total "20".
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, start).setup().visible().get();
        pay.findViewById(R.id.rl_wx_pay).performClick();
        pay.findViewById(R.id.btn_commit_pay).performClick();
        // The test waits for the sign log, then reads the first entry under each of the other
        // tags.
        await(() -> !ShadowLog.getLogsForTag("微信sign").isEmpty());
        String nonce = ShadowLog.getLogsForTag("微信nonceStr").get(0).msg;
        String time = ShadowLog.getLogsForTag("微信timeStamp").get(0).msg;
        // The stub's prepay id is "wx" followed by the nonce, so the PayReq fields are checked
        // against each other, not against fixed values.
        assertEquals("wx" + nonce, ShadowLog.getLogsForTag("微信prepayId").get(0).msg);
        assertEquals("Sign=WXPay", ShadowLog.getLogsForTag("微信packageValue").get(0).msg);
        // The expected sign is Store.md5 of the order id, nonce and timestamp joined in that
        // order.
        assertEquals(Store.md5(id + nonce + time), ShadowLog.getLogsForTag("微信sign").get(0).msg);
        assertNull(ShadowToast.getTextOfLatestToast());
        // No screen is started and no toast appears: the SDK's failed send gives the test nothing
        // to see.
        assertNull(shadowOf(pay).getNextStartedActivity());
        // Two rows: one from the cashier attempt that toasted and one from this picker, both
        // recorded as pay_type 1.
        assertEquals(2, payments(id).size());
        for (JSONObject p : payments(id)) {
            assertEquals(1, p.getIntValue("pay_type"));
            assertEquals("unpaid", p.getString("status"));
        }
        assertEquals("notpay", o.getString("pay_status"));
    }

    /** Flow card, entry permit, insurance, phone card, MiFi: each form is submitted, stored and paid (unpaid). */
    @Test
    public void serviceOrderFormsAreStoredAndTheirPaymentLeftUnpaid() throws Exception {
        Store.User u = login("13800000137");
        String me = String.valueOf(u.id);
        // order type, its extra, the form, the type shown, a field the stored order must carry
        String[][] forms = {
                {"爱秀卡", "aixiu_card_order", "{product:'爱秀流量卡10GB',product_id:3,count:2,contact_name:'王小明',"
                        + "phone:'13900000001',address:'台北市信义路1号',total:198}", "爱秀流量卡", "address"},
                {"入台证", "enter_permit_order", "{count:1,contact_name:'李华',phone:'13900000002',"
                        + "email:'li@example.com',total:300,combo_type:2,product_id:5}", "入台证", "combo_type"},
                {"保险", "insurance_order", "{insurance_type:'旅游险',insurance_detail:'7天旅游意外险',count:1,"
                        + "contact_name:'张三',phone:'13900000003',email:'z@example.com',effect_time:'2027-01-01',"
                        + "total:88,card_id:'A123456789'}", "保险", "card_id"},
                {"电话卡", "phone_card_order", "{count:1,contact_name:'陈四',contact:'13900000004',phone:'',"
                        + "address:'高雄市1号',time:'2027-01-02',total:50,type:'中华电信',data:'5GB',product_id:7}", "电话卡", "contact"},
                {"共享wifi", "mifi_order", "{contact_name:'林五',contact_phone:'13900000005',getWifiType:'自取',"
                        + "getWifiAddress:'桃园机场',returnWifiType:'归还',returnWifiAddress:'桃园机场',rent_day:3,count:1,"
                        + "start_time:'2027-01-03',end_time:'2027-01-06',total:90}", "共享wifi", "rent_day"},
        };
        for (String[] f : forms) {
            // Parsed once so the same values can be compared with the stored details after the
            // submit.
            JSONObject form = JSONObject.parseObject(f[2]);
            TltServiceOrderActivity page = Robolectric.buildActivity(TltServiceOrderActivity.class,
                    new Intent().putExtra("order_type", f[0]).putExtra(f[1], form.toJSONString())).setup().visible().get();
            // The page must show the type label before anything is submitted.
            assertEquals(f[3], ((TextView) page.findViewById(R.id.tv_order_type)).getText().toString());
            page.findViewById(R.id.btn_submit).performClick();
            Intent result = next(page);
            assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
            assertEquals(-1, result.getIntExtra("pay_result", 0));
            List<JSONObject> stored = server.store.select("orders",
                    x -> me.equals(x.getString("userid")) && f[0].equals(x.getString("order_type")), null);
            // The order type is the failure message, so a failing row names which form broke.
            assertEquals(f[0], 1, stored.size());
            JSONObject details = stored.get(0).getJSONObject("details");
            assertEquals(form.getString("contact_name"), details.getString("contact_name"));
            // The per-type field is compared as a string, so numbers such as combo_type 2 or
            // rent_day 3 must come back with the same text.
            assertEquals(form.getString(f[4]), details.getString(f[4]));
            assertEquals("notpay", stored.get(0).getString("pay_status"));
            assertEquals("unpaid", payments(stored.get(0).getString("order_id")).get(0).getString("status"));
        }
    }

    /** The phone card order shows its contact number. */
    @Test
    public void phoneCardOrderShowsItsContactNumber() throws Exception {
        // The form's phone is empty and contact holds the number, so the page must show the
        // contact number.
        String form = "{count:1,contact_name:'陈四',contact:'13900000004',phone:'',address:'高雄市1号',"
                + "time:'2027-01-02',total:50,type:'中华电信',data:'5GB',product_id:7}";
        TltServiceOrderActivity page = Robolectric.buildActivity(TltServiceOrderActivity.class, new Intent()
                .putExtra("order_type", "电话卡").putExtra("phone_card_order", form)).setup().visible().get();
        TextView contact = page.findViewById(R.id.tv_contact_phone);
        assertEquals(View.VISIBLE, contact.getVisibility());
        // Only the end is checked, because the visible text starts with a label before the number.
        assertTrue(contact.getText().toString().endsWith("13900000004"));
    }

    /** The passport card form has its own branch: it sends the price and the card type. */
    @Test
    public void passportCardFormIsStored() throws Exception {
        Store.User u = login("13800000138");
        String me = String.valueOf(u.id);
        JSONObject form = JSONObject.parseObject("{contact_name:'赵六',phone:'13900000006',email:'zhao@example.com',"
                + "address:'台中市1号',get_time:'1798761600',total:120,type:'首次办理'}");
        TltServiceOrderActivity page = Robolectric.buildActivity(TltServiceOrderActivity.class, new Intent()
                .putExtra("order_type", "台胞证").putExtra("mtp_order", form.toJSONString())
                .putExtra("id_card", "{name:'赵六',card_id:'A223456789'}")).setup().visible().get();
        assertEquals("台胞证", ((TextView) page.findViewById(R.id.tv_order_type)).getText().toString());
        page.findViewById(R.id.btn_submit).performClick();
        // The form has no await on a result screen, so the test waits for the order row itself.
        await(() -> !server.store.select("orders", x -> me.equals(x.getString("userid")), null).isEmpty());
        JSONObject stored = server.store.select("orders", x -> me.equals(x.getString("userid")), null).get(0);
        assertEquals("台胞证", stored.getString("order_type"));
        assertEquals(120, stored.getDoubleValue("total"), 0.001);
        // username comes from the id_card extra, not from the form's contact_name.
        assertEquals("赵六", stored.getJSONObject("details").getString("username"));
        assertEquals("首次办理", stored.getJSONObject("details").getString("type"));
        assertEquals("notpay", stored.getString("pay_status"));
    }

    @Test
    public void elderlyCardIsSubmittedWithItsThreePhotos() throws Exception {
        login("13800000139");
        // The photo slots open the camera or the album, so storage and camera permissions are
        // granted up front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String info = "{\"name\":\"周七\",\"phone\":\"13900000007\"}";
        CelebrityActivity apply = Robolectric.buildActivity(CelebrityActivity.class,
                new Intent().putExtra("elderlyCardInfo", info)).setup().visible().get();
        // all three photos are needed
        apply.findViewById(R.id.celebrity_btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(apply.getString(R.string.not_upload_all), ShadowToast.getTextOfLatestToast());

        // The three slots in the order they are filled; their photos are stored under the three
        // file names checked at the end.
        int[] slots = {R.id.img_inch_color_photo, R.id.img_mtp_card_positive, R.id.img_mtp_card_negative};
        for (int i = 0; i < slots.length; i++) {
            apply.findViewById(slots[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Only the first slot shows the example dialog, and it must be dismissed before the
            // source sheet can be used.
            if (i == 0) {
                // the example comes first, once
                ShadowDialog.getLatestDialog().findViewById(R.id.btn_know_that).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The sheet item is found by its exact text inside the dialog's window and tapped.
            assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册中选择"));
            // The album option starts a GET_CONTENT pick, and the result below is answered to that
            // same intent.
            Intent pick = shadowOf(apply).getNextStartedActivity();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            // A real 40x30 JPEG in the cache dir gives the app a file it can decode for the slot
            // image.
            File photo = new File(apply.getCacheDir(), "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Answers the pick with RESULT_OK and the file's URI, as a gallery would.
            shadowOf(apply).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            ImageView slot = apply.findViewById(slots[i]);
            await(() -> slot.getDrawable() != null);
            assertNotNull(slot.getDrawable());
        }
        apply.findViewById(R.id.celebrity_btn_next).performClick();
        Intent cashier = next(apply);
        assertEquals(SubmitOrderActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("老人卡", cashier.getStringExtra("order_type"));
        // The row is found by type and by its details matching the info extra exactly, so only
        // this application's order is taken.
        JSONObject stored = server.store.select("orders",
                x -> "老人卡".equals(x.getString("order_type")) && info.equals(x.getJSONObject("details").getString("elderlyCardInfo")), null).get(0);
        // The order_info passed on to the cashier must carry the id of the stored order.
        assertEquals(stored.getString("order_id"), JSONObject.parseObject(cashier.getStringExtra("order_info")).getString("order_id"));
        JSONObject photos = stored.getJSONObject("photos");
        // Exactly three photos; a re-upload stored under a new name would make this count wrong.
        assertEquals(3, photos.size());
        assertTrue(photos.containsKey("inch_color_photo.jpg"));
        assertTrue(photos.containsKey("mtp_card_positive.jpg"));
        assertTrue(photos.containsKey("mtp_card_negative.jpg"));
    }

    @Test
    public void myUnpaidOrderIsPaidFromTheListAndStaysUnpaid() throws Exception {
        Store.User u = login("13800000141");
        JSONObject o = order(String.valueOf(u.id), "爱秀卡", 30);
        JSONObject mtp = order(String.valueOf(u.id), "台胞证", 60);
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().visible().get();
        orders.findViewById(R.id.tv_not_pay_order).performClick();
        ShowOrderActivity list = Robolectric.buildActivity(ShowOrderActivity.class, next(orders)).setup().visible().get();
        final RecyclerView rv = list.findViewById(R.id.recyclerView);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // newest first: the passport card (its own branch), then the flow card
        JSONObject[] rows = {mtp, o};
        String[] products = {"预约办理台胞证", "爱秀卡"};
        for (int i = 0; i < rows.length; i++) {
            rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_pay_order).performClick();
            // Each row's pay button opens the order screen, not a separate cashier.
            Intent pay = next(list);
            assertEquals(TltServiceOrderActivity.class.getName(), pay.getComponent().getClassName());
            TltServiceOrderActivity page = Robolectric.buildActivity(TltServiceOrderActivity.class, pay).setup().visible().get();
            assertEquals(products[i], ((TextView) page.findViewById(R.id.tv_product)).getText().toString());
            page.findViewById(R.id.btn_submit).performClick();
            Intent result = next(page);
            assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
            assertEquals(-1, result.getIntExtra("pay_result", 0));
            String id = rows[i].getString("order_id");
            // Paying from the list uses the default type, recorded as pay_type 0.
            assertEquals(0, payments(id).get(0).getIntValue("pay_type"));
            assertEquals("unpaid", payments(id).get(0).getString("status"));
            assertEquals("notpay", rows[i].getString("pay_status"));
        }
    }

    @Test
    public void chargeStandardCallsCustomerServiceOnceLoggedIn() throws Exception {
        // With the login flag cleared, the call button sends the user to the login screen instead
        // of calling.
        PreferenceUtil.setAppFlag(AppFlag.LOGIN_FLAG.name(), false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        MyChargeActivity charge = Robolectric.buildActivity(MyChargeActivity.class,
                new Intent().putExtra("back_title", "我的")).setup().visible().get();
        // not logged in: the login screen
        charge.findViewById(R.id.my_charge_title).performClick();
        assertEquals(QuickLoginActivity.class.getName(), next(charge).getComponent().getClassName());

        Store.User u = login("13800000140");
        // The stored minutes become the call's maxMins, here 30.
        u.profile.put("remainingMinutes", 30);
        // Tapped again on the same screen, now logged in; the screen is not rebuilt.
        charge.findViewById(R.id.my_charge_title).performClick();
        Intent call = next(charge);
        assertEquals(InCallActivity.class.getName(), call.getComponent().getClassName());
        // The call row the backend stored for this user; its callee and id must match what the
        // call screen receives.
        JSONObject stored = server.store.select("calls", c -> String.valueOf(u.id).equals(c.getString("userid")), null).get(0);
        assertEquals("4000000000", stored.getString("callee"));
        assertEquals("4000000000", call.getStringExtra("phoneNum"));
        assertEquals(stored.getLongValue("id"), call.getLongExtra("callId", 0));
        assertEquals(30, call.getIntExtra("maxMins", 0));
        // iskefu is true for this call, with a default of false, so an intent without the flag
        // fails.
        assertTrue(call.getBooleanExtra("iskefu", false));
    }
}
