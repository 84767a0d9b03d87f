/*
 * Data holder for a phone card order: order id, count, contact name, a separate contact field,
 * phone, address, time, total, type, data and product id. Every field has a plain getter and
 * setter with no checks.
 */
package com.privoza.tlt.model;

/**
 * 电话卡订单
 */
public class PhoneCardOrder {
    private String order_id;
    private int count;
    private String contact_name;
    /**
     * Kept apart from contact_name and phone; the class gives it no format.
     */
    private String contact;
    private String phone;
    private String address;
    /**
     * Time is text and is never parsed here.
     */
    private String time;
    private double total;
    /**
     * Type and data are free strings that this class does not interpret.
     */
    private String type;
    private String data;
    /**
     * Product id stays 0 until set.
     */
    private int product_id;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

}
