/*
 * One row of the order list: order id, order type, product, count, total, creation and finish
 * times, and a details map holding the form fields entered when ordering. Every member is a plain
 * getter or setter.
 */
package com.privoza.tlt.model;

import java.util.Map;

/**
 * 订单列表的一行(未支付/已完成订单)
 */
public class OrderModel {
    private String order_id;
    /**
     * Order type is a string that this class never checks against a fixed set.
     */
    private String order_type;
    private String product;
    private int count;
    private double total;
    private String create_time;
    /**
     * Finish time is text. It may be null for an order that is not finished.
     */
    private String finish_time;
    /** 下单时填写的表单(联系人、电话、数量…) */
    private Map<String, Object> details;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
    }

    /**
     * Returns the stored map itself, so a caller's changes show in this object. It is null until
     * set.
     */
    public Map<String, Object> getDetails() {
        return details;
    }

    public void setDetails(Map<String, Object> details) {
        this.details = details;
    }

}
