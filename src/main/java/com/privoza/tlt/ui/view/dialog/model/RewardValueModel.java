/*
 * Mutable holder for one reward option: a float amount, a sign shown in front of it, and a checked
 * flag that the adapter reads to pick the option's colors.
 */
package com.privoza.tlt.ui.view.dialog.model;

/**
 * 打赏金额选项
 */
public class RewardValueModel {
    private float amount;
    private String sign;
    private boolean checked;

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
