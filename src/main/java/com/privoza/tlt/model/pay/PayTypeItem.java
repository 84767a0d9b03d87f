/*
 * Describes one selectable payment option with an icon, a name, description and help text, a link
 * and a check flag. It has the same shape as PayTypeModel but is keyed by a String code instead of
 * payType.
 */
package com.privoza.tlt.model.pay;

/**
 * 收银台支付方式, code 为支付方式编号(7 为其他支付)
 */
public class PayTypeItem {
    /**
     * Kept as a String, so comparing it with a code needs equals on the string form, not ==.
     */
    private String code;
    private String icon;
    private String name;
    private String textDesc;
    private String help;
    private String taobaoLink;
    /**
     * Selection state lives on each item; nothing here clears the flag on the other items, so
     * single choice has to be enforced by the caller.
     */
    private boolean check;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTextDesc() {
        return textDesc;
    }

    public void setTextDesc(String textDesc) {
        this.textDesc = textDesc;
    }

    public String getHelp() {
        return help;
    }

    public void setHelp(String help) {
        this.help = help;
    }

    public String getTaobaoLink() {
        return taobaoLink;
    }

    public void setTaobaoLink(String taobaoLink) {
        this.taobaoLink = taobaoLink;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

}
