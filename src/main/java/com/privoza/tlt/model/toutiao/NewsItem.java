/*
 * Minimal news record with an id, a title and an int display style. The snake_case field name
 * carries straight through to its getter and setter names.
 */
package com.privoza.tlt.model.toutiao;

/**
 * 资讯条目, show_type 为展示样式
 */
public class NewsItem {
    private int id;
    private int show_type;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getShow_type() {
        return show_type;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
