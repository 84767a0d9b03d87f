/*
 * Pairs an int id with a keyword string; the setters store values as given, so a null or empty
 * keyword is accepted.
 */
package com.privoza.tlt.model.search;

/**
 * 热门搜索关键字
 */
public class HotSearchItem {
    private int id;
    private String keyword;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
