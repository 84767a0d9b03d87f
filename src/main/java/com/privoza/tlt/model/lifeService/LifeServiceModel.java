/*
 * Mutable bean describing one section: display flags and counts held as plain ints, a layout name
 * string plus a list of Integer layout values, a title and subtitle, and the list of
 * LifeServiceModelInfo items it contains. Every accessor only reads or writes its field, with no
 * checks or defaults, so unset ints read as 0 and unset strings and lists read as null.
 */
package com.privoza.tlt.model.lifeService;

import java.util.List;

public class LifeServiceModel {
    private int divider;
    private int hidden;
    private int hideTitleBar;
    private int id;
    /**
     * Holds whatever list reference setItems receives, and getItems returns that same reference,
     * so changes a caller makes to it show up here; it stays null until set.
     */
    private List<LifeServiceModelInfo> items;
    private String layout;
    /**
     * Stored and returned by reference like items, and kept separately from the layout string,
     * since nothing here keeps the two in step.
     */
    private List<Integer> layouts;
    private int rowCount;
    private int sort;
    private int spanCount;
    private String subtitle;
    private String title;

    public int getDivider() {
        return divider;
    }

    public void setDivider(int divider) {
        this.divider = divider;
    }

    public int getHidden() {
        return this.hidden;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    public int getHideTitleBar() {
        return this.hideTitleBar;
    }

    public void setHideTitleBar(int hideTitleBar) {
        this.hideTitleBar = hideTitleBar;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLayout() {
        return this.layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public int getRowCount() {
        return this.rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public int getSort() {
        return this.sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getSpanCount() {
        return this.spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<LifeServiceModelInfo> getItems() {
        return this.items;
    }

    public void setItems(List<LifeServiceModelInfo> items) {
        this.items = items;
    }

    public List<Integer> getLayouts() {
        return this.layouts;
    }

    public void setLayouts(List<Integer> layouts) {
        this.layouts = layouts;
    }
}
