/*
 * Describes one entry with an image, a title, a jump type and URL, and the id and type of a linked
 * news item. All of these are set and read through plain accessors with no checks.
 */
package com.privoza.tlt.model;

/**
 *   首页轮播具体数据模型
 */

public class RollViewModel  {

    private int id;
    private String img;
    /**
     * jump_type is an int while news_source_type below is a String. The code gives no meaning to
     * either value, so whatever reads this model must interpret them.
     */
    private int jump_type;
    private String jump_url;
    private String title;
    private int news_source_id;//那文章的id
    private String news_source_type;//那文章的类型

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public int getJump_type() {
        return jump_type;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getTitle() {
        return title;
    }

    public int getNews_source_id() {
        return news_source_id;
    }

    public String getNews_source_type() {
        return news_source_type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setJump_type(int jump_type) {
        this.jump_type = jump_type;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNews_source_id(int news_source_id) {
        this.news_source_id = news_source_id;
    }

    public void setNews_source_type(String news_source_type) {
        this.news_source_type = news_source_type;
    }
}
