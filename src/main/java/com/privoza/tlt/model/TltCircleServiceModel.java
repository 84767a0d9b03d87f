/*
 * Data holder for one service entry: a name, an image URL and a jump URL, each with a getter and
 * setter. Nothing here checks the URLs.
 */
package com.privoza.tlt.model;

public class TltCircleServiceModel {
    private String name;
    private String image_url;
    private String jump_url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }
}
