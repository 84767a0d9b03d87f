/*
 * Plain data holder for the current user's account, wallet and social details, with one private
 * field, a getter and a setter per value. UserHandler fills it from a JSON string or a database
 * row, changes single fields through the setters, and writes it back. The 32-argument constructor
 * assigns every field, in declaration order, and toString prints the same 32 fields in that order.
 * The no-argument constructor leaves numbers at 0 and strings null, and UserHandler.getUser
 * returns such an instance when the table is empty.
 */
package com.privoza.tlt.database.user;

public class UserProfile {
    /**
     * UserHandler.getUserId turns this into text; a blank profile gives "0".
     */
    private long id;
    private String avatar;
    /**
     * Stored as a double; UserHandler.updateUserWallet sets it together with both minute counters.
     */
    private double balance;
    /**
     * Dates here, like regDate, are kept as text; nothing in this class parses them or checks
     * their format.
     */
    private String birthday;
    private int bonusPoints;
    private String code;
    private String district;
    private String email;
    private int inviteNum;
    private String mobile;
    private String name;
    /**
     * Read as text by UserHandler.getLandMins and set by updateLandMins and by the landMins
     * argument of updateUserWallet.
     */
    private int remainingMinutes;
    /**
     * Set by UserHandler.updateUserWallet from its twMins argument, in the same write as balance
     * and remainingMinutes.
     */
    private int remainingMinutesTw;
    private int rewardMinutes;
    private String salt;
    /**
     * Held as a string, not an enum, so any value passed to UserHandler.updateSex is stored
     * exactly as given.
     */
    private String sex;
    private String status;
    /**
     * UserHandler.unBindWx sets this to an empty string rather than null, so callers checking for
     * unbinding must treat both as absent.
     */
    private String wxClientOpenid;
    private String wxUnionid;
    private String city;
    private String country;
    /**
     * An int, unlike most of the string fields around it, so a blank profile reports 0 here.
     */
    private int follow;
    private String language;
    private String province;
    private String regDate;
    private String self;
    private String signature;
    private String vipLevelIcon;
    /**
     * UserHandler.updateUserSig writes only a non-empty value here, and getUserSig reads it back,
     * which can be null on a blank profile.
     */
    private String userSig;
    private String tcUserId;
    /**
     * Counts held as plain ints; no setter or constructor limits their range.
     */
    private int followedUserCount;
    private int fanUserCount;



    /**
     * Parameter order equals field order; swapping two neighbours of the same type, such as
     * remainingMinutes and remainingMinutesTw, would still compile but store the values in the
     * wrong fields.
     */
    public UserProfile(long id, String avatar, double balance, String birthday,
            int bonusPoints, String code, String district, String email,
            int inviteNum, String mobile, String name, int remainingMinutes,
            int remainingMinutesTw, int rewardMinutes, String salt, String sex,
            String status, String wxClientOpenid, String wxUnionid, String city,
            String country, int follow, String language, String province,
            String regDate, String self, String signature, String vipLevelIcon,
            String userSig, String tcUserId, int followedUserCount,
            int fanUserCount) {
        this.id = id;
        this.avatar = avatar;
        this.balance = balance;
        this.birthday = birthday;
        this.bonusPoints = bonusPoints;
        this.code = code;
        this.district = district;
        this.email = email;
        this.inviteNum = inviteNum;
        this.mobile = mobile;
        this.name = name;
        this.remainingMinutes = remainingMinutes;
        this.remainingMinutesTw = remainingMinutesTw;
        this.rewardMinutes = rewardMinutes;
        this.salt = salt;
        this.sex = sex;
        this.status = status;
        this.wxClientOpenid = wxClientOpenid;
        this.wxUnionid = wxUnionid;
        this.city = city;
        this.country = country;
        this.follow = follow;
        this.language = language;
        this.province = province;
        this.regDate = regDate;
        this.self = self;
        this.signature = signature;
        this.vipLevelIcon = vipLevelIcon;
        this.userSig = userSig;
        this.tcUserId = tcUserId;
        this.followedUserCount = followedUserCount;
        this.fanUserCount = fanUserCount;
    }

    /**
     * Leaves every field at its Java default: 0, 0.0 or null.
     */
    public UserProfile() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public double getBalance() {
        return this.balance;
    }

    /**
     * Any double is kept as given, including negative or fractional amounts; no rounding happens
     * here.
     */
    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getBonusPoints() {
        return this.bonusPoints;
    }

    public void setBonusPoints(int bonusPoints) {
        this.bonusPoints = bonusPoints;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDistrict() {
        return this.district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getInviteNum() {
        return this.inviteNum;
    }

    public void setInviteNum(int inviteNum) {
        this.inviteNum = inviteNum;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRemainingMinutes() {
        return this.remainingMinutes;
    }

    /**
     * No range check: any int is stored as given, so setRemainingMinutes(-5) keeps -5 and
     * getLandMins would report "-5".
     */
    public void setRemainingMinutes(int remainingMinutes) {
        this.remainingMinutes = remainingMinutes;
    }

    public int getRemainingMinutesTw() {
        return this.remainingMinutesTw;
    }

    public void setRemainingMinutesTw(int remainingMinutesTw) {
        this.remainingMinutesTw = remainingMinutesTw;
    }

    public int getRewardMinutes() {
        return this.rewardMinutes;
    }

    public void setRewardMinutes(int rewardMinutes) {
        this.rewardMinutes = rewardMinutes;
    }

    public String getSalt() {
        return this.salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public String getSex() {
        return this.sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWxClientOpenid() {
        return this.wxClientOpenid;
    }

    /**
     * Accepts null or empty text; UserHandler.unBindWx relies on it taking an empty string.
     */
    public void setWxClientOpenid(String wxClientOpenid) {
        this.wxClientOpenid = wxClientOpenid;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return this.country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getFollow() {
        return this.follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getProvince() {
        return this.province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getRegDate() {
        return this.regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getSelf() {
        return this.self;
    }

    public void setSelf(String self) {
        this.self = self;
    }

    public String getSignature() {
        return this.signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getVipLevelIcon() {
        return this.vipLevelIcon;
    }

    public void setVipLevelIcon(String vipLevelIcon) {
        this.vipLevelIcon = vipLevelIcon;
    }

    public String getWxUnionid() {
        return this.wxUnionid;
    }

    public void setWxUnionid(String wxUnionid) {
        this.wxUnionid = wxUnionid;
    }

    public String getUserSig() {
        return this.userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public String getTcUserId() {
        return this.tcUserId;
    }

    public void setTcUserId(String tcUserId) {
        this.tcUserId = tcUserId;
    }

    public int getFollowedUserCount() {
        return this.followedUserCount;
    }

    public void setFollowedUserCount(int followedUserCount) {
        this.followedUserCount = followedUserCount;
    }

    public int getFanUserCount() {
        return this.fanUserCount;
    }

    public void setFanUserCount(int fanUserCount) {
        this.fanUserCount = fanUserCount;
    }

    /**
     * Builds the text by plain concatenation; string fields are wrapped in single quotes, so a
     * null field prints as 'null', while numbers print bare, giving id=0 and balance=0.0 for a
     * blank profile.
     */
    @Override
    public String toString() {
        return "UserProfile{" + "id=" + id + ", avatar='" + avatar + '\'' + ", balance=" + balance + ", birthday='" + birthday + '\'' + ", bonusPoints=" + bonusPoints + ", code='" + code + '\'' + ", district='" + district + '\'' + ", email='" + email + '\'' + ", inviteNum=" + inviteNum + ", mobile='" + mobile + '\'' + ", name='" + name + '\'' + ", remainingMinutes=" + remainingMinutes + ", remainingMinutesTw=" + remainingMinutesTw + ", rewardMinutes=" + rewardMinutes + ", salt='" + salt + '\'' + ", sex='" + sex + '\'' + ", status='" + status + '\'' + ", wxClientOpenid='" + wxClientOpenid + '\'' + ", wxUnionid='" + wxUnionid + '\'' + ", city='" + city + '\'' + ", country='" + country + '\'' + ", follow=" + follow + ", language='" + language + '\'' + ", province='" + province + '\'' + ", regDate='" + regDate + '\'' + ", self='" + self + '\'' + ", signature='" + signature + '\'' + ", vipLevelIcon='" + vipLevelIcon + '\'' + ", userSig='" + userSig + '\'' + ", tcUserId='" + tcUserId + '\'' + ", followedUserCount=" + followedUserCount + ", fanUserCount=" + fanUserCount + '}';
    }
}
