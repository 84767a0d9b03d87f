/*
 * Holds one payment option with an icon, a title, a subtitle, a help link, a String pay type and a
 * check flag, set and read through plain accessors.
 */
package com.privoza.tlt.model.pay;

/**
 * 打赏支付方式
 */
public class PayTypeModel {
    private String icon;
    private String title;
    private String subTitle;
    private String helpLink;
    /**
     * A String, unlike the int type fields in the other models.
     */
    private String payType;
    /**
     * Defaults to false and is not coordinated across a list of options, so the code that shows
     * the list must clear the others when one is chosen.
     */
    private boolean check;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getHelpLink() {
        return helpLink;
    }

    public void setHelpLink(String helpLink) {
        this.helpLink = helpLink;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

}
