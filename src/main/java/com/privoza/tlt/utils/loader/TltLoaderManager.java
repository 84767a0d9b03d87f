/*
 * Shows and hides modal loading dialogs built on AVLoadingIndicatorView. The static showLoading
 * overloads inflate the dialog_loading layout with a message and cancel flag and register the
 * dialog. They then show it and start its indicator. The instance overloads build a bare indicator
 * view through LoaderCreator, by enum name, type string or Indicator, and show it in a dialog
 * sized as a fraction of the screen. Every dialog is tracked in one shared list and removed on
 * dismiss, so closeLoadingDialog can cancel all those showing at once.
 */
package com.privoza.tlt.utils.loader;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.privoza.tlt.MyApplication;
import com.privoza.tlt.R;
import com.wang.avi.AVLoadingIndicatorView;
import com.wang.avi.Indicator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @description: loader工具类
 **/
public class TltLoaderManager {

    private static final String TAG = TltLoaderManager.class.getSimpleName();

    /**
     * Resolved once when the class loads, so MyApplication.getContext() must already return a
     * context before any use of this class.
     */
    private static final int DEFAULT_COLOR = MyApplication.getContext().getResources().getColor(R.color.title_orange);
    /**
     * A type string, not an Indicator: LoaderCreator turns this enum name into an indicators class
     * by reflection.
     */
    private static final String DEFAULT_LOADER_TYPE = LoaderStyle.BallClipRotateIndicator.name();
    /**
     * Copy-on-write so closeLoadingDialog iterates a snapshot while dismiss listeners remove
     * entries, avoiding ConcurrentModificationException.
     */
    private static final CopyOnWriteArrayList<Dialog> LOADER_DIALOGS = new CopyOnWriteArrayList<>();

    /**
     * Divisors of the screen size; see initDialog for a worked size.
     */
    private static final int LOADER_SIZE_SCALE = 8;
    private static final int LOADER_OFFSET_SCALE = 10;

    /**
     * show
     */
    public static void showLoading(Context context){
        showLoading(context,context.getString(R.string.loading));
    }

    public static void showLoading(Context context, String title){
        showLoading(context,title,true);
    }


    /**
     * isCanceled governs both the back key and touches outside the dialog. When context is null,
     * initDialog returns null and nothing is shown.
     */
    public static void showLoading(Context context, String title, boolean isCanceled){
        final AppCompatDialog dialog = initDialog(context, title, isCanceled);
        showLoading(dialog);
    }

    /**
     * Instance methods, unlike the static overloads above: each shows its dialog at once from
     * initDialog and has no message text.
     */
    public void showLoading(Context context, Enum<LoaderStyle> loaderType) {
        final AVLoadingIndicatorView loader = LoaderCreator.create(context, loaderType.name(), DEFAULT_COLOR);
        initDialog(context, loader);
    }

    public void showLoading(Context context, int color) {
        final AVLoadingIndicatorView loader = LoaderCreator.create(context, DEFAULT_LOADER_TYPE, color);
        initDialog(context, loader);
    }

    public void showLoading(Context context, Indicator indicator) {
        showLoading(context, indicator, DEFAULT_COLOR);
    }

    /**
     * An unknown type string does not fail here; LoaderCreator prints the reflection error and
     * sets no indicator from the cache.
     */
    public void showLoading(Context context, String type, int color) {
        final AVLoadingIndicatorView loader = LoaderCreator.create(context, type, color);
        initDialog(context, loader);
    }

    public void showLoading(Context context, Indicator indicator, int color) {
        final AVLoadingIndicatorView loader = LoaderCreator.create(context, indicator, color);
        initDialog(context, loader);
    }


    /**
     * @param context 上下文
     * @param loader  加载类型
     */
    private void initDialog(Context context, AVLoadingIndicatorView loader) {
        if (loader == null || context == null) {
            return;
        }
        Log.d(TAG, "initDialog:getColor" + loader.getIndicator().getColor());
        final AppCompatDialog dialog = new AppCompatDialog(context,
                R.style.LoadingDialog);
        dialog.setContentView(loader);
        final Window window = dialog.getWindow();
        if(window != null){
            final WindowManager.LayoutParams lp = window.getAttributes();

            final int deviceWidth = ScreenUtils.getScreenWidth();
            final int deviceHeight = ScreenUtils.getScreenHeight() -
                    BarUtils.getStatusBarHeight();
            // Example: a 1080 by 2340 screen with an 80 pixel status bar gives 2260 usable height.
            // With integer division the width is 1080/8 = 135 and the height is 2260/8 + 2260/10 =
            // 282 + 226 = 508.
            lp.width = deviceWidth / LOADER_SIZE_SCALE; // 宽度
            lp.height = deviceHeight / LOADER_SIZE_SCALE +
                    deviceHeight / LOADER_OFFSET_SCALE ; // 高度
        }
        // Unregisters on dismiss so the list keeps live dialogs; registration happens before show
        // so closeLoadingDialog can reach it.
        dialog.setOnDismissListener(d -> LOADER_DIALOGS.remove(d));
        LOADER_DIALOGS.add(dialog);
        dialog.show();
    }




    private static AppCompatDialog initDialog(Context context,String message,
                                              boolean isCanceled){
        if(context == null) return null;

        AppCompatDialog dialog = new AppCompatDialog(context,
                R.style.LoadingDialog);
        // The layout must contain loading_view and loading_dialog_title; tv_msg is dereferenced
        // without a null check.
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCancelable(isCanceled);
        dialog.setCanceledOnTouchOutside(isCanceled);
        final AVLoadingIndicatorView avLoadingIndicatorView = (AVLoadingIndicatorView) dialog.findViewById(R.id.loading_view);
        final AppCompatTextView tv_msg = (AppCompatTextView)dialog.findViewById(R.id.loading_dialog_title);
        tv_msg.setText(message);
        final Window window = dialog.getWindow();
        if(window != null){
            final WindowManager.LayoutParams lp = window.getAttributes();
            ScreenUtils.getScreenHeight();
            BarUtils.getStatusBarHeight();
            lp.gravity = Gravity.CENTER;
        }
        // Registered at creation, not at show. A dialog built but never shown stays listed until
        // dismissed, since closeLoadingDialog only takes dialogs that are showing.
        dialog.setOnDismissListener(d -> LOADER_DIALOGS.remove(d));
        LOADER_DIALOGS.add(dialog);
        return dialog;
    }

    public static void showLoading(AppCompatDialog dialog){
        if(dialog == null) return;
        // Shows first, then starts the indicator found in the inflated layout; the bare-loader
        // dialogs from the instance overloads have no view with this id.
        dialog.show();
        final AVLoadingIndicatorView avLoadingIndicatorView = (AVLoadingIndicatorView) dialog.findViewById(R.id.loading_view);
        if(avLoadingIndicatorView != null){
            avLoadingIndicatorView.show();
        }
    }



    /**
     * hide
     */
    public static void closeLoadingDialog() {
        final List<Dialog> dialogs = new ArrayList<>();
        // Only showing dialogs are stopped and cancelled, each with its indicator hidden first.
        for (Dialog dialog : LOADER_DIALOGS) {
            if (dialog != null && dialog.isShowing()) {
                final AVLoadingIndicatorView avLoadingIndicatorView = (AVLoadingIndicatorView) dialog.findViewById(R.id.loading_view);
                if (avLoadingIndicatorView != null) {
                    avLoadingIndicatorView.hide();
                }

                dialogs.add(dialog);
                dialog.cancel();
            }
        }
        if (!CollectionUtils.isEmpty(dialogs)) {
            // Removes cancelled dialogs right away instead of relying on their dismiss listeners;
            // removing one already gone has no effect.
            LOADER_DIALOGS.removeAll(dialogs);
        }
    }
}
