/*
 * User record returned by the older login: ids, contact details, avatar, account credentials for
 * two services, remaining minutes, balance, district, VIP level and bonus points. Every field has
 * a plain getter and setter with no checks. toString prints a chosen subset, so what appears in
 * logs depends on that method, not on the field list.
 */
package com.privoza.tlt.model;

/**
 * 旧版登录返回的用户信息
 */
public class UserModel {
    private String userid;
    private String mobile;
    private String avatar;
    private String email;
    private String username;
    private String fyAccountId;
    /**
     * This pair and the easemob pair are plain strings like the rest, but toString leaves all four
     * out.
     */
    private String fyAccountPwd;
    /**
     * Minutes as an int that starts at 0.
     */
    private int remainingMinutes;
    /**
     * Balance is a float, so it holds only about seven significant digits; larger or finer amounts
     * lose precision.
     */
    private float balance;
    private String easemob_username;
    private String easemob_password;
    private String district;
    private String vipLevel;
    /**
     * Bonus points as an int that starts at 0.
     */
    private int bonusPoints;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFyAccountId() {
        return fyAccountId;
    }

    public void setFyAccountId(String fyAccountId) {
        this.fyAccountId = fyAccountId;
    }

    public String getFyAccountPwd() {
        return fyAccountPwd;
    }

    public void setFyAccountPwd(String fyAccountPwd) {
        this.fyAccountPwd = fyAccountPwd;
    }

    public int getRemainingMinutes() {
        return remainingMinutes;
    }

    public void setRemainingMinutes(int remainingMinutes) {
        this.remainingMinutes = remainingMinutes;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public String getEasemob_username() {
        return easemob_username;
    }

    public void setEasemob_username(String easemob_username) {
        this.easemob_username = easemob_username;
    }

    public String getEasemob_password() {
        return easemob_password;
    }

    public void setEasemob_password(String easemob_password) {
        this.easemob_password = easemob_password;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getBonusPoints() {
        return bonusPoints;
    }

    public void setBonusPoints(int bonusPoints) {
        this.bonusPoints = bonusPoints;
    }

    /**
     * Prints userid, mobile, username, email, district, vipLevel, remainingMinutes, balance and
     * bonusPoints. Avatar, the fyAccount pair and the easemob pair are left out. Adding a field
     * here also puts it into any log that prints this object.
     */
    @Override
    public String toString() {
        return "UserModel{userid=" + userid + ", mobile=" + mobile + ", username=" + username
                + ", email=" + email + ", district=" + district + ", vipLevel=" + vipLevel
                + ", remainingMinutes=" + remainingMinutes + ", balance=" + balance
                + ", bonusPoints=" + bonusPoints + "}";
    }
}
