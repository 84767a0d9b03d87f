/*
 * Mutable holder for one entry with a title, an image string, an int jump type and a jump address.
 * Values are read and written only through plain getters and setters, with no checks.
 */
package com.privoza.tlt.model.lifeService;

public class LifeServiceModelInfo {
    private String title;
    private String img;
    /**
     * Kept as an int here, while JumpInfoDTO keeps its jump type as a String, so the two cannot be
     * swapped without a conversion.
     */
    private int jumpType;
    private String jumpAddress;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpAddress() {
        return jumpAddress;
    }

    public void setJumpAddress(String jumpAddress) {
        this.jumpAddress = jumpAddress;
    }
}
