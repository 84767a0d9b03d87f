/*
 * Data holder for a travel permit card order: order id, contact name, phone, email, address,
 * pickup time, total and type, with plain accessors. The contact name can arrive under either of
 * two JSON keys.
 */
package com.privoza.tlt.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 台胞证订单
 */
public class MtpCardOrderModel {
    private String order_id;
    /**
     * When parsing, fastjson also fills this field from a username key, so both response shapes
     * land in contact_name.
     */
    @JSONField(alternateNames = "username")
    private String contact_name;
    private String phone;
    private String email;
    private String address;
    /**
     * Pickup time stays as text and is never parsed here.
     */
    private String get_time;
    private double total;
    /**
     * Type is a string that this class does not interpret.
     */
    private String type;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGet_time() {
        return get_time;
    }

    public void setGet_time(String get_time) {
        this.get_time = get_time;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
