/*
 * One category with an id, a name and an int sort key. The class does no sorting, so callers order
 * lists by getSort.
 */
package com.privoza.tlt.model.toutiao;

/**
 * 头条分类
 */
public class LabelModel {
    private int id;
    private String name;
    private int sort;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
