/*
 * Data holder for an entry permit order: order id, count, contact name, phone, email, total, combo
 * type and product id. Each field has a getter and setter and no validation.
 */
package com.privoza.tlt.model;

/**
 * 入台证订单
 */
public class EnterPermitOrder {
    private String order_id;
    private int count;
    private String contact_name;
    private String phone;
    private String email;
    /**
     * Total as a double with no rounding applied here.
     */
    private double total;
    /**
     * Combo type is an int code that this class does not interpret; it stays 0 until set.
     */
    private int combo_type;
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

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public int getCombo_type() {
        return combo_type;
    }

    public void setCombo_type(int combo_type) {
        this.combo_type = combo_type;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

}
