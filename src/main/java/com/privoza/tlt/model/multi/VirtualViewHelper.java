/*
 * Maps layout name strings to small int codes so callers can branch on ints. Each name constant
 * has a matching _INT constant, and convertLayoutToInt turns a name into its code. The twelve
 * codes run from 0 to 11 and are all distinct, and -1 marks a name the method does not know.
 */
package com.privoza.tlt.model.multi;

public class VirtualViewHelper {
    public static final String TITLE = "title";             // 标题
    public static final String BANNER = "banner";           // banner
    public static final String LOW_BANNER = "lowBanner";    // 低棚高banner
    public static final String BANNER_DRAG_TWO = "bannerDragTwo";    // banner拖动卡片样式
    public static final String GRID = "grid";               // 布局内部组织 Grid/Scroll
    public static final String ONE = "one";                 // 一块
    public static final String MARQUEE = "marquee";         // 跑马灯
    public static final String HORIZONTAL_SCROLL_THREE = "horizontalScrollThree";         // 展一半
    public static final String HORIZONTAL_SCROLL_THREE_HALF = "horizontalScrollThreeHalf";         // 热门入口
    public static final String GRID_IN_SELF = "gridInSelf";
    public static final String VERTICAL_LINEARLAYOUT = "verticalLinearLayout";
    public static final String NEWS = "news";                   // 新闻资讯


    /**
     * The codes do not follow the order of the string constants above: VERTICAL_LINEARLAYOUT gets
     * 9 and GRID_IN_SELF gets 10. When adding a new pair, match by name, not by position.
     */
    public static final int TITLE_INT = 0x0000;             // 标题
    public static final int BANNER_INT = 0x0001;           // banner
    public static final int LOW_BANNER_INT = 0x0002;    // 低棚高banner
    public static final int BANNER_DRAG_TWO_INT = 0x0003;    // banner拖动卡片样式
    public static final int GRID_INT = 0x0004;               // 布局内部组织 Grid/Scroll
    public static final int ONE_INT = 0x0005;                 // 一块
    public static final int MARQUEE_INT = 0x0006;         // 跑马灯
    public static final int HORIZONTAL_SCROLL_THREE_INT = 0x0007;         // 展一半
    public static final int HORIZONTAL_SCROLL_THREE_HALF_INT = 0x0008;         // 热门入口
    public static final int VERTICAL_LINEARLAYOUT_INT = 0x0009;
    public static final int GRID_IN_SELF_INT = 0x000A;
    public static final int NEWS_INT = 0x000B;                   // 新闻资讯


    /**
     * Matches the exact, case-sensitive string, so grid gives 4 while Grid or any unlisted name
     * falls to the default and gives -1. A null layout throws NullPointerException from the string
     * switch instead of returning -1. A new layout needs both constants and a case here, or it
     * maps to -1.
     */
    public static int convertLayoutToInt(String layout) {
        switch (layout) {
            case TITLE:
                return TITLE_INT;
            case BANNER:
                return BANNER_INT;

            case LOW_BANNER:
                return LOW_BANNER_INT;

            case BANNER_DRAG_TWO:
                return BANNER_DRAG_TWO_INT;

            case GRID:
                return GRID_INT;

            case ONE:
                return ONE_INT;

            case MARQUEE:
                return MARQUEE_INT;

            case HORIZONTAL_SCROLL_THREE:
                return HORIZONTAL_SCROLL_THREE_INT;
            case HORIZONTAL_SCROLL_THREE_HALF:
                return HORIZONTAL_SCROLL_THREE_HALF_INT;

            case VERTICAL_LINEARLAYOUT:
                return VERTICAL_LINEARLAYOUT_INT;

            case GRID_IN_SELF:
                return GRID_IN_SELF_INT;

            case NEWS:
                return NEWS_INT;

            default:
                return -0x0001;
        }
    }
}
