/*
 * Describes one home-page section: int settings and counts, a title and subtitle, a target for its
 * more button, a list of layout codes, and a list of HomeModelItem entries. IndexSectionMultiItem
 * wraps it. That class uses the title as header text and passes the layouts list to
 * ModelLayoutHandler to choose the row's view type.
 */
package com.privoza.tlt.model.index;

import java.util.List;

public class HomeModel {
    /**
     * divider, hidden, hideTitleBar and moreBtn are ints rather than booleans, so any value is
     * accepted. Nothing here says which number means on.
     */
    private int divider;
    private int hidden;
    private int hideTitleBar;
    private int id;
    private int moreBtn;
    private String moreBtnJumpAddress;
    private String moreBtnJumpType;
    private int rowCount;
    private int sort;
    private int spanCount;
    private String subtitle;
    private String title;
    /**
     * IndexSectionMultiItem hands this list to ModelLayoutHandler.getLayout for non-header rows,
     * so if it is left unset that call receives null.
     */
    private List<Integer> layouts;
    private List<HomeModelItem> items;

    public int getDivider() {
        return divider;
    }

    public void setDivider(int divider) {
        this.divider = divider;
    }

    public int getHidden() {
        return hidden;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    public int getHideTitleBar() {
        return hideTitleBar;
    }

    public void setHideTitleBar(int hideTitleBar) {
        this.hideTitleBar = hideTitleBar;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMoreBtn() {
        return moreBtn;
    }

    public void setMoreBtn(int moreBtn) {
        this.moreBtn = moreBtn;
    }

    public String getMoreBtnJumpAddress() {
        return moreBtnJumpAddress;
    }

    public void setMoreBtnJumpAddress(String moreBtnJumpAddress) {
        this.moreBtnJumpAddress = moreBtnJumpAddress;
    }

    public String getMoreBtnJumpType() {
        return moreBtnJumpType;
    }

    public void setMoreBtnJumpType(String moreBtnJumpType) {
        this.moreBtnJumpType = moreBtnJumpType;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<HomeModelItem> getItems() {
        return items;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getItems.
     */
    public void setItems(List<HomeModelItem> items) {
        this.items = items;
    }

    public List<Integer> getLayouts() {
        return layouts;
    }

    public void setLayouts(List<Integer> layouts) {
        this.layouts = layouts;
    }

    public static class ItemsBean {

    }
}
