/*
 * Data holder for one price option of a product: id, product name, an int amount and a double
 * price, with plain accessors. Amount and price are separate values, and nothing here relates one
 * to the other.
 */
package com.privoza.tlt.model;

/**
 * 商品价格(充值面额): amount 面额, price 售价
 */
public class TltProductPrice {
    private int id;
    private String product;
    /**
     * Amount is a whole int; only price can hold fractions.
     */
    private int amount;
    private double price;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

}
