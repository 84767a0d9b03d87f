/*
 * Holds a single image string for one banner entry, with no validation.
 */
package com.privoza.tlt.model.newMain;

public class BannerModel {
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
