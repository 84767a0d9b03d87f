/*
 * Holds one grid cell's data: an icon resource id, a title and a jump address naming where a tap
 * should lead. The JUMP_ constants are the addresses NewsGridViewAdapter compares against.
 */
package com.privoza.tlt.news_center;

public class NewsGridItem {
    /**
     * 跳转目标
     */
    public static final String JUMP_COMMENT = "jump_comment";
    public static final String JUMP_CONCERN = "jump_concern";
    public static final String JUMP_COLLECT = "jump_collect";
    public static final String JUMP_PRAISE = "jump_praise";

    private int iconRes;
    private String title;
    /**
     * Expected to hold one of the JUMP_ constants; the adapter's string switch on it throws if it
     * is null.
     */
    private String jumpAddress;

    public NewsGridItem(int iconRes, String title, String jumpAddress) {
        this.iconRes = iconRes;
        this.title = title;
        this.jumpAddress = jumpAddress;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJumpAddress() {
        return jumpAddress;
    }

    public void setJumpAddress(String jumpAddress) {
        this.jumpAddress = jumpAddress;
    }
}
