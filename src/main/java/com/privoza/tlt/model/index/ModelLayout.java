package com.privoza.tlt.model.index;

/**
 * Values are not in declaration order; a new one must not reuse an existing number or 200, the
 * section header type.
 */
public interface ModelLayout {
    /** 横向banner */
    int BANNER = 0;
    /** 大轮播加两张图片 */
    int BANNER_WITH_TOW_ITEM = 3;
    /** 横向四列一行元素 */
    int FOUR_CIRCLE_ONE_RAW = 1;
    /** 新闻布局 */
    int NEWS_LAYOUT = 8;
    /** 横向四个元素一行, 可横向滚动 */
    int FOUR_CIRCLE_ONE_RAW_CAN_SCROLL = 9;
    /** 两张小图 */
    int TOW_PICTURES_ONE_RAW = 7;
    /** 五张小图 */
    int FIVE_PICTURE = 10;
    /** 横向大图 */
    int ONE_BIG_PICTURE = 5;
    /** 横向两个图片, 外加一张横向大图 */
    int ONE_BIG_WITH_TOW_PICTURES = 6;


    /** 混合跑马灯 */
    int MARQUEE = 2;


    /** 标题 */
    int TITLE_LAYOUT = 99;

    /** 灰色分隔线 */
    int GRAY_DIVIDER = 98;

    /** 横向滚动, 一行图片 */
    int SCROLL_PICTURES_ONE_RAW = 4;

}
