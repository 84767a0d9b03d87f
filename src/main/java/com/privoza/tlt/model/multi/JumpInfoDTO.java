/*
 * Pairs a jump type with a jump address, both as Strings; MultiContentEntity embeds one, and the
 * setters store values without checks.
 */
package com.privoza.tlt.model.multi;

public class JumpInfoDTO {
    private String jumpType;
    private String jumpAddress;

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpAddress() {
        return jumpAddress;
    }

    public void setJumpAddress(String jumpAddress) {
        this.jumpAddress = jumpAddress;
    }
}
