/*
 * Holds one WiFi rental order as a flat bean: contact details, money amounts, how and where the
 * device is got and returned, rental length, payment and processing state, and timestamps. Every
 * field has a plain getter and setter with no validation or derived values. toString joins every
 * field into one bracketed line.
 */
package com.privoza.tlt.model;

import java.util.Date;

public class WifiOrder {
    /**
     * order_id is text, not a number, so it keeps any leading zeros or letters exactly as given,
     * while userid is a plain int.
     */
    private String order_id;
    private int userid;
    private String contact_name;
    private String contact_phone;
    private double total;
    /**
     * The field name already begins with get, so its accessors are getGetWifiType and
     * setGetWifiType, and the bean property name stays getWifiType; the same applies to
     * getWifiAddress.
     */
    private String getWifiType;
    private String getWifiAddress;
    private String returnWifiType;
    private String returnWifiAddress;
    /**
     * The money amounts are doubles. Nothing ties total to the deposit, meal price, rent days or
     * count, so each must be set on its own and kept consistent by the caller.
     */
    private double wifi_deposit;
    private int rent_day;
    private double meal_price;
    private int count;
    /**
     * create_time and finish_time are java.util.Date objects, while start_time and end_time below
     * are plain strings with no format enforced here.
     */
    private Date create_time;
    /**
     * pay_status is a String but pay_type is an int, and neither is checked against a fixed set of
     * values.
     */
    private String pay_status;
    private int pay_type;
    private Date finish_time;
    private String start_time;
    private String end_time;
    private String deal_status;
    private String valid;


    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getGetWifiType() {
        return getWifiType;
    }

    public void setGetWifiType(String getWifiType) {
        this.getWifiType = getWifiType;
    }

    public String getGetWifiAddress() {
        return getWifiAddress;
    }

    public void setGetWifiAddress(String getWifiAddress) {
        this.getWifiAddress = getWifiAddress;
    }

    public String getReturnWifiType() {
        return returnWifiType;
    }

    public void setReturnWifiType(String returnWifiType) {
        this.returnWifiType = returnWifiType;
    }

    public String getReturnWifiAddress() {
        return returnWifiAddress;
    }

    public void setReturnWifiAddress(String returnWifiAddress) {
        this.returnWifiAddress = returnWifiAddress;
    }

    public double getWifi_deposit() {
        return wifi_deposit;
    }

    public void setWifi_deposit(double wifi_deposit) {
        this.wifi_deposit = wifi_deposit;
    }

    public int getRent_day() {
        return rent_day;
    }

    public void setRent_day(int rent_day) {
        this.rent_day = rent_day;
    }

    public double getMeal_price() {
        return meal_price;
    }

    public void setMeal_price(double meal_price) {
        this.meal_price = meal_price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns the stored Date itself, not a copy, so calling setTime on the result also changes
     * this order's create time.
     */
    public Date getCreate_time() {
        return create_time;
    }

    public void setCreate_time(Date create_time) {
        this.create_time = create_time;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public Date getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(Date finish_time) {
        this.finish_time = finish_time;
    }

    public String getDeal_status() {
        return deal_status;
    }

    public void setDeal_status(String deal_status) {
        this.deal_status = deal_status;
    }

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    @Override
    public String toString() {
        // String concatenation prints null for unset object fields and 0 or 0.0 for unset numbers.
        // The Date fields use Date's own toString.
        return "WifiOrder [order_id=" + order_id + ", userid=" + userid + ", contact_name=" + contact_name
                + ", contact_phone=" + contact_phone + ", total=" + total + ", getWifiType=" + getWifiType
                + ", getWifiAddress=" + getWifiAddress + ", returnWifiType=" + returnWifiType + ", returnWifiAddress="
                + returnWifiAddress + ", wifi_deposit=" + wifi_deposit + ", rent_day=" + rent_day + ", meal_price="
                + meal_price + ", count=" + count + ", create_time=" + create_time + ", pay_status=" + pay_status
                + ", pay_type=" + pay_type + ", finish_time=" + finish_time + ", start_time=" + start_time
                + ", end_time=" + end_time + ", deal_status=" + deal_status + ", valid=" + valid + "]";
    }


}
