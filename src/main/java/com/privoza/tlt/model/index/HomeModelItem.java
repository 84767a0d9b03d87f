/*
 * Data holder for one home screen entry: title, image, jump type and jump address, each a String
 * with a getter and setter.
 */
package com.privoza.tlt.model.index;

public class HomeModelItem {
    private String title;
    private String img;
    /**
     * Jump type is text here, while IndexModelInfo stores jumpType as an int. The two need
     * converting before they can be compared.
     */
    private String jumpType;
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
