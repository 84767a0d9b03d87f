/*
 * Plain holder for one user's wallet figures: an id, bonus points, two minute counters, a balance
 * and a list of TltProductPrice entries.
 */
package com.privoza.tlt.model;

import java.util.List;

public class MyWalletModel {
    private int userid;
    private int bonusPoints;
    /**
     * A separate counter from remainingMinutes below; both are plain ints that default to 0 until
     * set.
     */
    private int remainingMinutes_tw;
    /**
     * Null until set; the setter and getter pass the list reference through unchanged.
     */
    private List<TltProductPrice> fyRechargeStanders;
    /**
     * A single float field; this class applies no rounding or limits to it.
     */
    private float balance;
    private int remainingMinutes;                   //剩余留言时间

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getBonusPoints() {
        return bonusPoints;
    }

    public void setBonusPoints(int bonusPoints) {
        this.bonusPoints = bonusPoints;
    }

    public int getRemainingMinutes_tw() {
        return remainingMinutes_tw;
    }

    public void setRemainingMinutes_tw(int remainingMinutes_tw) {
        this.remainingMinutes_tw = remainingMinutes_tw;
    }

    public List<TltProductPrice> getFyRechargeStanders() {
        return fyRechargeStanders;
    }

    public void setFyRechargeStanders(List<TltProductPrice> fyRechargeStanders) {
        this.fyRechargeStanders = fyRechargeStanders;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public int getRemainingMinutes() {
        return remainingMinutes;
    }

    public void setRemainingMinutes(int remainingMinutes) {
        this.remainingMinutes = remainingMinutes;
    }
}
