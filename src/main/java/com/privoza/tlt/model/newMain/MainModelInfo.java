/*
 * Mutable bean for one entry inside a model. It holds ids, picture, pressed-picture and title
 * strings, a jump URL and jump type, news type and news model strings, an order number and a
 * haveTextTitle int. Accessors store and return values unchanged, and toString prints all eleven
 * fields.
 */
package com.privoza.tlt.model.newMain;

public class MainModelInfo {
    private int id;
    /**
     * Kept separate from id, and this class never checks it against any MainModel.
     */
    private int model_id;
    private String info_picture;
    private String info_title;
    private String info_picture_pressed;
    private String info_jump_url;
    /**
     * The jump type is a free string rather than an enum, so any value passes through unchecked
     * and the caller decides what it means.
     */
    private String info_jump_type;
    private String news_type;
    private String news_model;
    /**
     * A plain int with no ordering applied here; sorting entries by it is up to whoever holds the
     * list.
     */
    private int order_num;
    private int haveTextTitle;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getModel_id() {
        return model_id;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public String getInfo_picture() {
        return info_picture;
    }

    public void setInfo_picture(String info_picture) {
        this.info_picture = info_picture;
    }

    public String getInfo_title() {
        return info_title;
    }

    public void setInfo_title(String info_title) {
        this.info_title = info_title;
    }

    public String getInfo_picture_pressed() {
        return info_picture_pressed;
    }

    public void setInfo_picture_pressed(String info_picture_pressed) {
        this.info_picture_pressed = info_picture_pressed;
    }

    public String getInfo_jump_url() {
        return info_jump_url;
    }

    public void setInfo_jump_url(String info_jump_url) {
        this.info_jump_url = info_jump_url;
    }

    public String getInfo_jump_type() {
        return info_jump_type;
    }

    public void setInfo_jump_type(String info_jump_type) {
        this.info_jump_type = info_jump_type;
    }

    public int getOrder_num() {
        return order_num;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public String getNews_type() {
        return news_type;
    }

    public void setNews_type(String news_type) {
        this.news_type = news_type;
    }

    public int getHaveTextTitle() {
        return haveTextTitle;
    }

    public void setHaveTextTitle(int haveTextTitle) {
        this.haveTextTitle = haveTextTitle;
    }

    public String getNews_model() {
        return news_model;
    }

    public void setNews_model(String news_model) {
        this.news_model = news_model;
    }

    /**
     * Overrides Object.toString without the annotation and prints the fields in declaration order,
     * showing null strings as null. A new field must be appended here to appear in the output.
     */
    public String toString() {
        return "MainModelInfo [id=" + this.id + ", model_id=" + this.model_id + ", info_picture=" + this.info_picture + ", info_title=" + this.info_title + ", info_picture_pressed=" + this.info_picture_pressed + ", info_jump_url=" + this.info_jump_url + ", info_jump_type=" + this.info_jump_type + ", news_type=" + this.news_type + ", news_model=" + this.news_model + ", order_num=" + this.order_num + ", haveTextTitle=" + this.haveTextTitle + "]";
    }

}
