/*
 * Holds shared payment constants: order-type codes, their Chinese product names, payment-method
 * codes, and two mutable static flags for tracking a pending payment. orderTypeText converts an
 * order code into its product name.
 */
package com.privoza.tlt.utils;

import android.text.TextUtils;

public class PayConfigs {

    public static final String ORDER_FLOW = "flow_recharge";//流量储值
    public static final String ORDER_FLOW_CARD = "flow_card";//爱秀卡
    public static final String ORDER_FY = "fy_recharge";//电话充值
    public static final String ORDER_PHONE_CARD = "phone_card";//电话卡
    public static final String ORDER_MTP = "mtp";//台胞证
    public static final String ORDER_BOAT_TICKET = "boat_ticket";//海峡丽娜号
    public static final String ORDER_TW_ENTER = "tw_enter";//入台证
    public static final String ORDER_MIFI = "mifi";//共享wifi
    public static final String ORDER_INSURANCE = "insurance";//保险

    public static final String PRODUCT_FLOW = "流量储值";
    public static final String PRODUCT_FLOW_CARD = "爱秀卡";
    public static final String PRODUCT_FY = "电话充值";
    public static final String PRODUCT_PHONE_CARD = "电话卡";
    public static final String PRODUCT_MTP = "台胞证";
    public static final String PRODUCT_BOAT_TICKET = "海峡丽娜号";
    public static final String PRODUCT_TW_ENTER = "入台证";
    public static final String PRODUCT_MIFI = "共享wifi";
    public static final String PRODUCT_INSURANCE = "保险";

    /**
     * These are the payment-method codes; the values 5 and 6 are not defined.
     */
    public static final int ALI_APP_PAY = 0;                //支付宝App支付，即目前的方式
    public static final int WX_APP_PAY = 1;                 //微信App支付
    public static final int ALI_QR_PAY = 2;                 //支付宝二维码支付
    public static final int WX_QR_PAY = 3;                  //微信二维码支付
    public static final int TLT_USER_PAY = 4;                  //用户- 线下代收款结算  离线水单
    public static final int OFFLINE_PAY = 7;                  //离线付款，汇款水单

    //一些标记位，用来检查支付
    public static boolean waitPayOrderFinished = false; //等待支付完成标志
    /**
     * Both flags start false, and this class never resets them.
     */
    public static boolean needRefresh = false;//是否需要刷新

    /**
     * Returns the product name for a known order code and the input unchanged otherwise. Example:
     * "mifi" gives "共享wifi", while "abc" stays "abc". Null and empty input are returned before the
     * switch, which would throw on null.
     */
    public static String orderTypeText(String orderType) {
        if (!TextUtils.isEmpty(orderType)) {
            // Each ORDER_ code maps to the PRODUCT_ constant that has the same suffix.
            switch (orderType) {

                case PayConfigs.ORDER_FLOW:
                    orderType = PRODUCT_FLOW;
                    break;
                case PayConfigs.ORDER_FY:
                    orderType = PRODUCT_FY;
                    break;
                case PayConfigs.ORDER_MIFI:
                    orderType = PRODUCT_MIFI;
                    break;
                case PayConfigs.ORDER_BOAT_TICKET:
                    orderType = PRODUCT_BOAT_TICKET;
                    break;
                case PayConfigs.ORDER_MTP:
                    orderType = PRODUCT_MTP;
                    break;
                case PayConfigs.ORDER_TW_ENTER:
                    orderType = PRODUCT_TW_ENTER;
                    break;
                case PayConfigs.ORDER_PHONE_CARD:
                    orderType = PRODUCT_PHONE_CARD;
                    break;
                case PayConfigs.ORDER_FLOW_CARD:
                    orderType = PRODUCT_FLOW_CARD;
                    break;
                case PayConfigs.ORDER_INSURANCE:
                    orderType = PRODUCT_INSURANCE;
                    break;
            }

        }
        return orderType;
    }

}
