/*
 * Data holder for an insurance order: order id, insurance type and detail, count, contact name,
 * phone, email, effective time, total and card id. Each field has a plain getter and setter, and
 * none is checked.
 */
package com.privoza.tlt.model;

/**
 * 保险订单
 */
public class InsuranceOrder {
    private String order_id;
    /**
     * Type and detail are free text here, not codes.
     */
    private String insurance_type;
    private String insurance_detail;
    private int count;
    private String contact_name;
    private String phone;
    private String email;
    /**
     * Effective time is stored as a string and never parsed or compared here.
     */
    private String effect_time;
    /**
     * Total as a double with no rounding.
     */
    private double total;
    /**
     * Card number is kept as a string, so leading zeros and letters survive.
     */
    private String card_id;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getInsurance_type() {
        return insurance_type;
    }

    public void setInsurance_type(String insurance_type) {
        this.insurance_type = insurance_type;
    }

    public String getInsurance_detail() {
        return insurance_detail;
    }

    public void setInsurance_detail(String insurance_detail) {
        this.insurance_detail = insurance_detail;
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

    public String getEffect_time() {
        return effect_time;
    }

    public void setEffect_time(String effect_time) {
        this.effect_time = effect_time;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

}
