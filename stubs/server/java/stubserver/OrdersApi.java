package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import stubserver.StubServer.Auth;

/**
 * Orders and payment: the cashier's pay types, pay info for an order, the legacy service-order
 * forms, my orders (unpaid / finished), the wallet's recharge prices, the phone recharge, the
 * elderly-card order with its photos, the customer-service call and a QR payment's code. Pay info
 * is only handed out: nothing here ever marks an order paid (the payment SDKs decide on the
 * device, and they answer unpaid).
 */
public class OrdersApi implements StubServer.Api {

    private static final Comparator<JSONObject> NEWEST =
            Comparator.comparingLong((JSONObject o) -> o.getLongValue("create_time")).reversed();
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

    private Store store;

    @Override
    public void register(StubServer s) {
        store = s.store;
        s.newApi("payType/list", Auth.REQUIRED, true, r -> Reply.ok(store.table("payTypes")));
        s.newApi("pay", Auth.REQUIRED, true, r -> {
            JSONObject order = order(r.param("orderId"));
            return Reply.ok(payInfo(r, r.intParam("payType", -1), order, r.param("orderId"), false));
        });
        s.legacyApi("pay", r -> {
            JSONObject order = order(r.param("order_id"));
            return payReply(r, order, r.param("order_id"));
        });
        s.legacyApi("orderPayInfo", this::orderPayInfo);
        s.legacyApi("get_notpay_order", r -> myOrders(r, "notpay"));
        s.legacyApi("get_finished_order", r -> myOrders(r, "finished"));
        s.legacyApi("del_notpay_order", this::deleteNotPaid);
        s.legacyApi("get_mywallet", this::wallet);
        s.legacyApi("tlt-recharge/recharge", this::recharge);
        s.legacyApi("orderElderlyCard/submit", this::elderlyCard);
        s.legacyApi("submit_call", this::submitCall);
        s.route("/qr/", Auth.NONE, false,
                r -> Reply.bytes("image/png", qrCode(r.origin() + "/pay/" + r.path.replace(".png", ""))));
        // the pictures of the order screens (the elderly card's banner, the order banner) as placeholders
        s.legacyApi("images/elderly/", r -> Reply.bytes("image/png", FilesApi.placeholder(r.path, 720, 240)));
        s.legacyApi("images/order/", r -> Reply.bytes("image/png", FilesApi.placeholder(r.path, 720, 240)));
        String[][] forms = {{"submit_mtp_card", "台胞证"}, {"submit_aixiu_card", "爱秀卡"},
                {"submit_enterpermit", "入台证"}, {"submit_insurance", "保险"},
                {"submit_phone_card", "电话卡"}, {"submit_wifi", "共享wifi"}};
        for (String[] form : forms) {
            s.legacyApi(form[0], r -> submitForm(r, form[1]));
        }
    }

    private JSONObject order(String orderId) {
        for (JSONObject o : store.table("orders")) {
            if (o.getString("order_id").equals(orderId)) return o;
        }
        return null;
    }

    /** A new unpaid order of the user with the request's params as its details. */
    private JSONObject newOrder(Request r, String type, String product, int count, double total) {
        JSONObject o = new JSONObject(true);
        o.put("order_id", "TLT" + System.currentTimeMillis() + store.randomHex(2));
        o.put("userid", r.param("userid"));
        o.put("order_type", type);
        o.put("product", product);
        o.put("count", count);
        o.put("total", total);
        o.put("pay_status", "notpay");
        o.put("create_time", String.valueOf(System.currentTimeMillis()));
        o.put("details", new JSONObject(new java.util.HashMap<String, Object>(r.params)));
        return store.insert("orders", o);
    }

    /**
     * What the payment channel needs to start: an Alipay order string (0), WeChat's request
     * fields (1; the legacy forms read them under err_msg), a QR content link (2, 3). The attempt
     * is recorded as unpaid.
     */
    /** The order string the app hands to Alipay's PayTask (the reward's pay reply is one too). */
    static String aliPayOrder(String orderId, double total, String subject, String time) {
        return "app_id=stub&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + orderId
                + "&total_amount=" + total + "&subject=" + subject + "&timestamp=" + time;
    }

    /** The prepay fields the app hands to the WeChat SDK (the reward's pay reply has them too). */
    static JSONObject weChatPrepay(String orderId, String nonce, String time) {
        JSONObject wx = new JSONObject(true);
        wx.put("appId", "stub");
        wx.put("partnerId", "stub");
        wx.put("prepayId", "wx" + nonce);
        wx.put("packageValue", "Sign=WXPay");
        wx.put("nonceStr", nonce);
        wx.put("timeStamp", time);
        wx.put("sign", Store.md5(orderId + nonce + time));
        return wx;
    }

    private String payInfo(Request r, int payType, JSONObject order, String orderId, boolean legacy) {
        double total = order == null ? 0 : order.getDoubleValue("total");
        String product = order == null ? "" : order.getString("product");
        JSONObject attempt = new JSONObject(true);
        attempt.put("order_id", orderId);
        attempt.put("pay_type", payType);
        attempt.put("status", "unpaid");
        attempt.put("time", System.currentTimeMillis());
        store.insert("payments", attempt);
        String nonce = store.randomHex(8);
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        switch (payType) {
            case 0:
                return aliPayOrder(orderId, total, product, time);
            case 1: {
                JSONObject wx = new JSONObject(true);
                if (legacy) {
                    wx.put("appid", "stub");
                    wx.put("partnerid", "stub");
                    wx.put("prepayid", "wx" + nonce);
                    wx.put("package", "Sign=WXPay");
                    wx.put("noncestr", nonce);
                    wx.put("timestamp", time);
                    wx.put("sign", Store.md5(orderId + nonce + time));
                    JSONObject outer = new JSONObject(true);
                    outer.put("err_msg", wx);
                    return outer.toJSONString();
                }
                return weChatPrepay(orderId, nonce, time).toJSONString();
            }
            case 2:
            case 3:
                return r.origin() + "/qr/" + orderId + ".png";
            default:
                return "";
        }
    }

    private Reply payReply(Request r, JSONObject order, String orderId) {
        if (order == null) return Reply.legacy(1, "订单不存在", null);
        JSONObject result = new JSONObject(true);
        result.put("order_id", orderId);
        result.put("pay_info", payInfo(r, r.intParam("pay_type", -1), order, orderId, true));
        return Reply.legacy(0, "", result);
    }

    /** A legacy service-order form: stored as an unpaid order, then its pay info. */
    private Reply submitForm(Request r, String type) {
        if (r.param("userid").isEmpty()) return Reply.legacy(1, "请先登录", null);
        String product = r.param("product").isEmpty() ? type : r.param("product");
        double total = parseDouble(r.param("total").isEmpty() ? r.param("price") : r.param("total"));
        JSONObject order = newOrder(r, type, product, r.intParam("count", 1), total);
        return payReply(r, order, order.getString("order_id"));
    }

    /** Pay an order made earlier (order_info holds its order_id) or a new one of order_type. */
    private Reply orderPayInfo(Request r) {
        JSONObject info = JSON.parseObject(r.param("order_info"));
        JSONObject order = info == null ? null : order(info.getString("order_id"));
        if (order == null) {
            if (info == null) return Reply.legacy(1, "订单信息不能为空", null);
            order = newOrder(r, r.param("order_type"), info.getString("product"), 1, info.getDoubleValue("total"));
        }
        return payReply(r, order, order.getString("order_id"));
    }

    private Reply myOrders(Request r, String status) {
        String user = r.param("userid");
        List<JSONObject> rows = store.select("orders",
                o -> user.equals(o.getString("userid")) && status.equals(o.getString("pay_status")), NEWEST);
        return Reply.legacy(0, "", Store.page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 10)));
    }

    private Reply deleteNotPaid(Request r) {
        JSONObject order = order(r.param("order_id"));
        if (order == null || !"notpay".equals(order.getString("pay_status"))) {
            return Reply.legacy(1, "订单不存在或已支付", null);
        }
        store.table("orders").remove(order);
        return Reply.legacy(0, "订单已取消", null);
    }

    /** The user's wallet (from the profile; zeros for an unknown user) with the recharge prices (amount and sale price). */
    private Reply wallet(Request r) {
        Store.User u = store.user(r.intParam("userid", 0));
        JSONObject p = u == null ? new JSONObject() : u.profile;
        JSONObject w = new JSONObject(true);
        w.put("userid", r.intParam("userid", 0));
        w.put("balance", p.getDoubleValue("balance"));
        w.put("bonusPoints", p.getIntValue("bonusPoints"));
        w.put("remainingMinutes", p.getIntValue("remainingMinutes"));
        w.put("fyRechargeStanders", store.table("rechargePrices"));
        return Reply.legacy(0, "", w);
    }

    /** A phone recharge: a mainland mobile and one of the prices, kept as an unpaid order. */
    private Reply recharge(Request r) {
        if (!MOBILE.matcher(r.param("phone")).matches()) return Reply.legacy(1, "手机号码格式不正确", null);
        JSONObject price = store.find("rechargePrices", r.intParam("product_id", 0));
        if (price == null) return Reply.legacy(1, "充值金额不存在", null);
        JSONObject order = newOrder(r, "电话充值", "话费充值" + price.getIntValue("amount") + "元 " + r.param("phone"),
                1, price.getDoubleValue("price"));
        JSONObject result = new JSONObject(true);
        result.put("order_id", order.getString("order_id"));
        result.put("orderType", "电话充值");
        result.put("product", order.getString("product"));
        result.put("total", order.getDoubleValue("total"));
        return Reply.legacy(0, "", result);
    }

    /** The elderly card: the info and its three photos, kept as an unpaid order. */
    private Reply elderlyCard(Request r) {
        if (r.files.isEmpty()) return Reply.legacy(1, "请上传照片", null);
        JSONObject order = newOrder(r, "老人卡", "老人卡办理", 1, 100);
        JSONObject photos = new JSONObject(true);
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            String fileName = f.getKey().substring(f.getKey().indexOf(':') + 1);
            photos.put(fileName, r.origin() + "/files/" + store.putFile("elderly-" + order.getString("order_id"), fileName, f.getValue()));
        }
        order.put("photos", photos);
        JSONObject result = new JSONObject(true);
        result.put("order_id", order.getString("order_id"));
        result.put("orderType", "老人卡");
        result.put("product", order.getString("product"));
        result.put("total", order.getDoubleValue("total"));
        return Reply.legacy(0, "", result);
    }

    /** A call to customer service: its id and the minutes allowed (the caller's remaining minutes). */
    private Reply submitCall(Request r) {
        Store.User u = store.user(r.intParam("userid", 0));
        if (u == null) return Reply.legacy(1, "请先登录", null);
        JSONObject call = new JSONObject(true);
        call.put("userid", r.param("userid"));
        call.put("district", r.param("district"));
        call.put("callee", r.param("callee"));
        call.put("time", System.currentTimeMillis());
        store.insert("calls", call);
        JSONObject result = new JSONObject(true);
        result.put("id", call.getLongValue("id"));
        result.put("maxMins", u.profile.getIntValue("remainingMinutes"));
        return Reply.legacy(0, "", result);
    }

    /** The QR code (PNG) a QR payment shows: it holds the order's payment link. */
    private static byte[] qrCode(String content) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static double parseDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
