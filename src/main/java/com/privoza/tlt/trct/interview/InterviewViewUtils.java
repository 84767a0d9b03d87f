/*
 * Builds RelativeLayout.LayoutParams lists that place video views inside a container of a given
 * pixel size. The layouts are a 2x2 grid, a 3x3 grid, one-to-one, one-to-two, and a float layout
 * with two columns of small windows. Every dp amount goes through dip2px, so results scale with
 * screen density. Each list has a fixed order, and an entry's index is the only thing that marks
 * which slot it belongs to. No method touches a view; callers apply the params themselves.
 */
package com.privoza.tlt.trct.interview;

import android.content.Context;
import android.widget.RelativeLayout;

import com.lib.utils.logger.MyLogger;

import java.util.ArrayList;

public class InterviewViewUtils {

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. At density
        // 2.75, 10dp gives 27.5 + 0.5 = 28.0, so 28 px; a plain cast would truncate to 27.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Splits the area inside a 10dp outer padding into four equal cells, returned top-left,
     * top-right, bottom-left, bottom-right. At density 3 and 1080 x 1920, padding is 30 and each
     * cell is 510 x 930. The left cells span x 30 to 540 and the right cells 540 to 1050, so the
     * cells meet with no gap.
     */
    public static ArrayList<RelativeLayout.LayoutParams> initGrid4Param(Context context, int layoutWidth, int layoutHeight) {

        int padding = dip2px(context, 10);
        int bottomHeight = dip2px(context, 10);

        MyLogger.d("initGrid4Param", "layoutWidth:" + layoutWidth);
        MyLogger.d("initGrid4Param", "layoutHeight:" + layoutHeight);

        ArrayList<RelativeLayout.LayoutParams> list = new ArrayList<>();

        int grid4W = (layoutWidth - 2 * padding) / 2;
        int grid4H = (layoutHeight - 2 * padding) / 2;

        MyLogger.d("initGrid4Param", "grid4W:" + grid4W);
        MyLogger.d("initGrid4Param", "grid4H:" + grid4H);

        //左上view
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(grid4W, grid4H);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.topMargin = padding;
        params.leftMargin = padding;

        //右上view
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(grid4W, grid4H);
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params1.topMargin = padding;
        params1.rightMargin = padding;

        //左下view
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(grid4W, grid4H);
        params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params2.leftMargin = padding;
        // The lower row stays aligned to the top, with its margin pushed down by one cell height,
        // so it starts exactly where the upper row ends.
        params2.topMargin = padding + grid4H;

        //右下view
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(grid4W, grid4H);
        params3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params3.topMargin = padding + grid4H;
        params3.rightMargin = padding;

        list.add(params);
        list.add(params1);
        list.add(params2);
        list.add(params3);

        return list;
    }

    /**
     * Three columns and three rows, returned row by row from top-left (index 0) to bottom-right
     * (index 8). At width 1080 and density 3 each column is 340 wide: the left one spans 30 to
     * 370, the centred one 370 to 710, and the right-aligned one 710 to 1050.
     */
    public static ArrayList<RelativeLayout.LayoutParams> initGrid9Param(Context context, int layoutWidth, int layoutHeight) {

        int padding = dip2px(context, 10);
        int bottomHeight = dip2px(context, 50);

        MyLogger.d("initGrid9Param", "layoutWidth:" + layoutWidth);
        MyLogger.d("initGrid9Param", "layoutHeight:" + layoutHeight);

        ArrayList<RelativeLayout.LayoutParams> list = new ArrayList<>();

        int grid9W = (layoutWidth - 2 * padding) / 3;
        int grid9H = (layoutHeight - 2 * padding) / 3;

        MyLogger.d("initGrid9Param", "grid9W:" + grid9W);
        MyLogger.d("initGrid9Param", "grid9H:" + grid9H);

        //左上view
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(grid9W, grid9H);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.topMargin = padding;
        params.leftMargin = padding;

        //中上view
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(grid9W, grid9H);
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params1.topMargin = padding;

        //右上view
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(grid9W, grid9H);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params2.topMargin = padding;
        params2.rightMargin = padding;

        //左中view
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(grid9W, grid9H);
        params3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params3.leftMargin = padding;
        params3.topMargin = padding + grid9H;

        //中中view
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(grid9W, grid9H);
        params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params4.topMargin = padding + grid9H;

        //右中view
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(grid9W, grid9H);
        params5.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params5.topMargin = padding + grid9H;
        params5.rightMargin = padding;

        //左下view
        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(grid9W, grid9H);
        // The bottom row is aligned to the parent's bottom with no margin, unlike the top row,
        // which sits one padding below the top. At height 1920 and density 3 rows are 620 tall, so
        // the middle row ends at 1270 and the bottom row starts at 1300.
        params6.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params6.leftMargin = padding;

        //中下view
        RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(grid9W, grid9H);
        params7.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params7.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        //右下view
        RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(grid9W, grid9H);
        params8.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params8.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params8.rightMargin = padding;

        list.add(params);
        list.add(params1);
        list.add(params2);
        list.add(params3);
        list.add(params4);
        list.add(params5);
        list.add(params6);
        list.add(params7);
        list.add(params8);

        return list;
    }

    /**
     * Returns three params. Index 0 comes from initCandidateParam. Index 1 is the full container
     * width by the height minus 10dp, with 10dp margins on every side. Index 2 comes from
     * initRoomManagerParam, given an 80dp by 80dp box.
     */
    public static ArrayList<RelativeLayout.LayoutParams> initOneToOneParam(Context context, int layoutWidth, int layoutHeight) {

        int padding = dip2px(context, 10);
        int bottomHeight = dip2px(context, 50);

        MyLogger.d("initOneToOneParam", "layoutWidth:" + layoutWidth);
        MyLogger.d("initOneToOneParam", "layoutHeight:" + (layoutHeight - bottomHeight));

        ArrayList<RelativeLayout.LayoutParams> list = new ArrayList<>();

        RelativeLayout.LayoutParams params0 = initCandidateParam(context, layoutWidth, layoutHeight);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight - padding);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.leftMargin = padding;
        params.rightMargin = padding;
        params.bottomMargin = padding;
        params.topMargin = padding;

        int managerW = dip2px(context, 80);
        int managerH = dip2px(context, 80);
        RelativeLayout.LayoutParams params1 = initRoomManagerParam(context, managerW, managerH);

        list.add(params0);
        list.add(params);
        list.add(params1);

        return list;
    }

    /**
     * Returns the candidate view, two views each half the container width, and the room-manager
     * box last, so the manager is at index 3 here. Height h removes 10dp and 20dp: at density 3 in
     * a 1920 container that is 1920 - 30 - 60 = 1830.
     */
    public static ArrayList<RelativeLayout.LayoutParams> initOneToTwoParam(Context context, int layoutWidth, int layoutHeight) {

        int padding = dip2px(context, 10);
        int bottomHeight = dip2px(context, 20);

        MyLogger.d("initOneToTwoParam", "layoutWidth:" + layoutWidth);
        MyLogger.d("initOneToTwoParam", "layoutHeight:" + layoutHeight);

        int h = (layoutHeight - padding - bottomHeight);
        int w = layoutWidth / 2;

        ArrayList<RelativeLayout.LayoutParams> list = new ArrayList<>();

        RelativeLayout.LayoutParams params0 = initCandidateParam(context, layoutWidth, layoutHeight);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.leftMargin = padding;
        params.rightMargin = padding;
        params.bottomMargin = padding;
        params.topMargin = padding;

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(w, h);
        params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params2.leftMargin = padding;
        params2.rightMargin = padding;
        params2.bottomMargin = padding;
        params2.topMargin = padding;

        int managerW = dip2px(context, 80);
        int managerH = dip2px(context, 80);
        RelativeLayout.LayoutParams params1 = initRoomManagerParam(context, managerW, managerH);

        list.add(params0);
        list.add(params);
        list.add(params2);
        list.add(params1);

        return list;
    }

    /**
     * Spans the container width and is anchored above a 50dp band at the bottom. At density 3 and
     * height 1920 the band is 150 and h = 1920 - 150 - 30 = 1740, so the top edge lands one
     * padding (30 px) below the container top. managerH is only logged.
     */
    public static RelativeLayout.LayoutParams initCandidateParam(Context context, int layoutWidth, int layoutHeight) {
        int padding = dip2px(context, 10);
        int bottomHeight = dip2px(context, 50);

        int managerW = layoutWidth;
        int managerH = layoutHeight - bottomHeight;

        MyLogger.d("initCandidateParam", "layoutWidth:" + managerW);
        MyLogger.d("initCandidateParam", "layoutHeight:" + managerH);

        int h = layoutHeight - bottomHeight - padding;

        RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(managerW, h);
        params0.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params0.leftMargin = padding;
        params0.rightMargin = padding;
        params0.bottomMargin = bottomHeight;

        return params0;
    }

    /**
     * The arguments give a box size, not the container size. The width is kept, the height loses
     * 50dp plus 10dp, and the result is pinned bottom-left with 10dp left and top margins. For an
     * 80dp box at density 3 that gives 240 - 150 - 30 = 60 px tall.
     */
    public static RelativeLayout.LayoutParams initRoomManagerParam(Context context, int layoutWidth, int layoutHeight) {
        int padding = dip2px(context, 10);
        int bottomHeight = dip2px(context, 50);

        int managerW = layoutWidth;
        int managerH = layoutHeight - bottomHeight;

        MyLogger.d("initRoomManagerParam", "layoutWidth:" + managerW);
        MyLogger.d("initRoomManagerParam", "layoutHeight:" + managerH);

        int h = layoutHeight - bottomHeight - padding;

        RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(managerW, h);
        params0.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params0.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params0.leftMargin = padding;
        params0.topMargin = padding;

        return params0;
    }

    /**
     * Returns seven params: index 0 fills the parent, 1 to 3 form the right column and 4 to 6 the
     * left column, each window 120dp by 180dp. Windows have only top and left margins and no
     * alignment rules, so their positions are absolute offsets from the container's top-left.
     */
    public static ArrayList<RelativeLayout.LayoutParams> initFloatParamList(Context context, int layoutWidth, int layoutHeight) {
        ArrayList<RelativeLayout.LayoutParams> list = new ArrayList<>();
        RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        list.add(bgParams);

        int padding2 = dip2px(context, 10);
        int padding3 = dip2px(context, 15);
        int bottomHeight = dip2px(context, 50);
        int w = dip2px(context, 120);
        int h = dip2px(context, 180);

        // 右侧一列浮窗，自下而上排列
        for (int i = 2; i >= 0; i--) {
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(w, h);
            params1.topMargin = layoutHeight - (padding2 * (i + 1) + bottomHeight + (h * i)) - h;
            // The right column starts one window width plus 15dp in from the right edge: 1080 - 45
            // - 360 = 675 at density 3.
            params1.leftMargin = layoutWidth - padding3 - w;

            list.add(params1);
        }

        // 左侧一列浮窗，自下而上排列
        for (int i = 2; i >= 0; i--) {
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(w, h);
            params2.topMargin = layoutHeight - (padding2 * (i + 1) + bottomHeight + (h * i)) - h;
            params2.leftMargin = padding3;

            list.add(params2);
        }

        return list;
    }

}
