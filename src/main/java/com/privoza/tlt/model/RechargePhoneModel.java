/*
 * Carries one recharge offer as mutable values filled through setters, because only the implicit
 * no-argument constructor exists. Unset numbers read as 0 and an unset type reads as null.
 */
package com.privoza.tlt.model;

public class RechargePhoneModel {
    /**
     * The original price is an int but the sale price on the next field is a double, so only the
     * sale price can hold fractional amounts.
     */
    private int original_price;
    private double sale_price;
    private int flow;
    private int isLocal;
    private int id;
    private String type;

    public void setId(int id) {
        this.id = id;
    }

    public void setOriginal_price(int original_price) {
        this.original_price = original_price;
    }

    public void setSale_price(double sale_price) {
        this.sale_price = sale_price;
    }

    public void setIsLocal(int isLocal) {
        this.isLocal = isLocal;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public int getOriginal_price() {
        return original_price;
    }

    public double getSale_price() {
        return sale_price;
    }

    public int getIsLocal() {
        return isLocal;
    }

    public int getFlow() {
        return flow;
    }

    public String getType() {
        return type;
    }
}
