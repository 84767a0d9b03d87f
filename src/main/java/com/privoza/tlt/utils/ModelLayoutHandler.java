/*
 * Defines integer codes for home-page layout types and picks, from a list of codes, the first one
 * that is a content layout getLayout accepts.
 */
package com.privoza.tlt.utils;

import android.util.Log;

import java.util.List;

public class ModelLayoutHandler {

    private static final String TAG = "ModelLayoutHandler";

    /**
     * Codes 1 to 18 are content layouts that getLayout can return; 100, 200, 300 and 400 are
     * structural layouts that it skips.
     */
    public static final int
            ONE_IMAGE = 1,          //轮播图 - 一行一图，占满屏幕
            TWO_IMAGE = 2,          //多版块式轮播图 - 一行1 /2 图
            THREE_IMAGE = 3,        //多版块式轮播图 - 一行一 / 三图
            FOUR_IMAGE = 4,         //多版块式轮播图 - 一行长图片带 4 个小图标 一行
            FIVE_IMAGE = 5,         //多版块式轮播图 - 五宫格
            BANNER = 6,             //带圆角的轮播图，类似banner
            GRID = 7,               //功能区，有布局 0,1,2,3 类型的布局，还需要判断图片数量
            GRID_HORIZONTAL_SCROLL = 8,       //可水平滑动的grid
            LINEAR_HORIZONTAL = 9,  //水平的列表
            LINEAR_VERTICAL = 10,    //竖直的列表
            MARQUEE = 11,            //跑马灯
            MIX_BANNER_TWO = 12,    //混合的banner，2X2 加 2X1
            ONE_BIG_WITH_FOUR = 13,  //1大带4小，横向滑动
            GRID_SMALL_ICON = 14,    //九宫格小图标
            NEWS = 15,               //招聘，新闻
            GRID_SMALL_ICON_HORIZONTAL_SCROLL_IN_ONE_RAW = 16,           //水平滑动小icon
    SMALL_BANNER_WITH_120_HEIGHT = 17,           //带圆角的固定高度为120的banner
    LINEAR_HORIZONTAL_WITH_THREE_HALF = 18,
            GRAY_DIVIDER = 100,    //灰色分割线
    TITLE_LAYOUT = 200,         //普通的文字标题类型

    SCROLL_TOP_LAYOUT = 300,        //带滚动标题的最顶部的布局

    USER_CENTER_HEADER = 400;       //用户中心顶部的头布局

    /**
     * Scans the list in order and returns the first code from 1 to 18; result starts at -1, and
     * the check after the switch stops at the first match. Example: [100, 7, 3] returns 7, while
     * an empty list or [200, 300] returns -1. A null element throws NullPointerException on
     * unboxing.
     */
    public static final int getLayout(List<Integer> list) {
        int result = -1;
        for (int i = 0, len = list.size(); i < len; i++) {
            int tem = list.get(i);
            Log.d(TAG, "getLayout: " + tem);
            switch (tem) {
                case ONE_IMAGE:
                case TWO_IMAGE:
                case THREE_IMAGE:
                case FOUR_IMAGE:
                case FIVE_IMAGE:
                case BANNER:
                case GRID:
                case GRID_HORIZONTAL_SCROLL:
                case LINEAR_HORIZONTAL:
                case LINEAR_VERTICAL:
                case MARQUEE:
                case MIX_BANNER_TWO:
                case ONE_BIG_WITH_FOUR:
                case GRID_SMALL_ICON:
                case NEWS:
                case GRID_SMALL_ICON_HORIZONTAL_SCROLL_IN_ONE_RAW:
                case SMALL_BANNER_WITH_120_HEIGHT:
                case LINEAR_HORIZONTAL_WITH_THREE_HALF:
                    result = tem;
                    break;
            }
            if (result != -1) {
                return result;
            }
        }
        return result;
    }
}
