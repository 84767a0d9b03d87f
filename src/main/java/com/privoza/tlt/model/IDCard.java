/*
 * Data holder for an identity card's holder name and card number, with a getter and setter for
 * each.
 */
package com.privoza.tlt.model;

/**
 * 身份证信息(台胞证订单附带)
 */
public class IDCard {
    private String name;
    private String card_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

}
