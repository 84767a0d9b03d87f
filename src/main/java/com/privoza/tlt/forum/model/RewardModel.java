/*
 * Serializable record of one reward: who gave it, their avatar, the amount and the creation time,
 * all kept as Strings.
 */
package com.privoza.tlt.forum.model;

import java.io.Serializable;

/**
 * 打赏记录
 */
public class RewardModel implements Serializable {
    private String rewarderAvatar;
    private String rewarderName;
    /**
     * amount is a String rather than a number, so it is shown or parsed as received; no accessor
     * converts it.
     */
    private String amount;
    private String createTime;

    public String getRewarderAvatar() {
        return rewarderAvatar;
    }

    public void setRewarderAvatar(String rewarderAvatar) {
        this.rewarderAvatar = rewarderAvatar;
    }

    public String getRewarderName() {
        return rewarderName;
    }

    public void setRewarderName(String rewarderName) {
        this.rewarderName = rewarderName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

}
