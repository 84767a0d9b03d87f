/*
 * Data holder for a flow card order: order id, product name and id, count, contact name, phone,
 * address and total, each with a plain getter and setter. Field and accessor names keep their
 * snake_case spelling, so renaming an accessor changes the bean property name a mapper sees.
 */
package com.privoza.tlt.model;

/**
 * 爱秀流量卡订单
 */
public class AiXiuFlowCardOrder {
    private String order_id;
    private String product;
    private int product_id;
    /**
     * Quantity as an int; it stays 0 until set, and the setter accepts any value.
     */
    private int count;
    private String contact_name;
    private String phone;
    private String address;
    /**
     * Total as a double; nothing here rounds it or attaches a currency.
     */
    private double total;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

}
