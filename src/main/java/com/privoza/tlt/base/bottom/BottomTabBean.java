/*
 * Describes one bottom tab: icons for its normal and selected states, its title, an unread flag
 * and count, and whether a click opens a web page instead of a fragment.
 */
package com.privoza.tlt.base.bottom;

/**
 * Inherits identity equality, so as a key in BaseBottomFragment's map each instance is a separate
 * tab, even if its fields equal another's.
 */
public class BottomTabBean {

    /**
     * Loaded into the icon while the tab is not selected; clickIcon is used while it is selected.
     */
    private final int defaultIcon;
    private final int clickIcon;
    private final String title;
    /**
     * Neither unread field is read by BaseBottomFragment; they start as false and 0.
     */
    private boolean showUnRead;
    private int unReadNum;
    //商城是否跳转至h5页面
    private boolean isMall = false;

    /**
     * Leaves isMall false, so the tab switches fragments when clicked.
     */
    public BottomTabBean(int defaultIcon,
                          int clickIcon,
                          String title) {
        this.defaultIcon = defaultIcon;
        this.clickIcon = clickIcon;
        this.title = title;
    }

    public BottomTabBean(int defaultIcon,
                          int clickIcon,
                          String title,
                          boolean isMall) {
        this.defaultIcon = defaultIcon;
        this.clickIcon = clickIcon;
        this.title = title;
        // When true, BaseBottomFragment.onClick opens a web page for this tab.
        this.isMall = isMall;
    }


    public int getDefaultIcon() {
        return defaultIcon;
    }

    public int getClickIcon() {
        return clickIcon;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowUnRead() {
        return showUnRead;
    }

    public void setShowUnRead(boolean showUnRead) {
        this.showUnRead = showUnRead;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public boolean isMall() {
        return isMall;
    }

    public void setMall(boolean mall) {
        isMall = mall;
    }
}
