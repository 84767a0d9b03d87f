/*
 * Bottom-sheet dialog base that subclasses configure in two steps. initWindow sets the soft-input
 * mode, enter animation and bottom gravity, and sizes the window at full width with a height taken
 * from mMaxHeight. setPeekHeight adjusts the collapsed height through the sheet's
 * BottomSheetBehavior, which is looked up lazily from the design_bottom_sheet view and cached in
 * mBottomSheetBehavior. Peek-height changes therefore only take effect once that view exists.
 */
package com.privoza.tlt.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.privoza.tlt.R;

/**
 * @desc 底部抽屉栏基础类
 */
public class BaseBottomSheetDialog extends BottomSheetDialog {

    /**
     * 对话框最大弹出高度
     */
    protected int mMaxHeight = 0;

    /**
     * 抽屉样式实例对象
     */
    protected BottomSheetBehavior mBottomSheetBehavior;


    public BaseBottomSheetDialog(@NonNull Context context) {
        super(context);
    }

    public BaseBottomSheetDialog(@NonNull Context context, int maxHeight) {
        super(context);
        mMaxHeight = maxHeight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 对弹出抽屉的样式进行一些设置
     */
    protected void initWindow() {

        Window window = getWindow();

        window.getAttributes();

        // 软键盘弹出时不调整布局
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        // 对话框入场动画
        window.setWindowAnimations(R.style.BottomShowAnimation);

        // A max height of 0 or less, the default from the one-argument constructor, makes the
        // window fill the screen height instead; for example, 800 gives a full-width window 800
        // pixels tall.
        if (mMaxHeight > 0) {

            // 设置对话框最大显示高度
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, mMaxHeight);


        } else {

            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // 对话框在底部弹出
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * 获取抽屉样式对象
     */
    @Nullable
    private BottomSheetBehavior getBottomSheetBehavior() {

        // Returns the cached behavior if there is one; otherwise it is found from the sheet
        // container view and cached, and null is returned while that view is not yet in the
        // window.
        if (mBottomSheetBehavior != null) {
            return mBottomSheetBehavior;
        }

        final View bottomSheet = getWindow().findViewById(R.id.design_bottom_sheet);

        if (bottomSheet == null) {

            return null;
        }

        mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

        return mBottomSheetBehavior;
    }

    /**
     * 不完全展开状态时弹出层的高度
     *
     * @param peekHeight 需要展示的高度（单位像素）
     */
    protected void setPeekHeight(int peekHeight) {

        // Silently ignored if the sheet view is not present yet; getBottomSheetBehavior also fills
        // mBottomSheetBehavior, which the next line relies on.
        if (getBottomSheetBehavior() == null) {
            return;
        }

        mBottomSheetBehavior.setPeekHeight(peekHeight);
    }
}
