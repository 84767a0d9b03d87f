/*
 * Builds a bottom-anchored dialog in code. builder creates the window, an empty item container and
 * a fixed Cancel row. addSheetItem only records items, and show turns every recorded item into a
 * row each time it runs, then displays the dialog. builder must run before setCancelable,
 * setCanceledOnTouchOutside or show, since those use the dialog and container it creates. Clicking
 * an item row passes the listener its 1-based position and then dismisses the dialog.
 */
package com.privoza.tlt.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项菜单: new ActionSheetDialog(ctx).builder().addSheetItem(...).show()
 */
public class ActionSheetDialog {

    private final Context context;
    /**
     * Created in builder; null until builder has run.
     */
    private Dialog dialog;
    private LinearLayout sheetLayout;
    /**
     * Kept across show calls, so items added between two shows appear as extra rows the second
     * time.
     */
    private final List<SheetItem> sheetItems = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        // Converts dp to pixels; for example, 50dp at density 2.0 gives a 100px row.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // This grey shows through the 1px gaps under each row and the 8dp gap above Cancel, acting
        // as separators.
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));

        sheetLayout = new LinearLayout(context);
        sheetLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(sheetLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Uses the platform's localized cancel string in black.
        TextView cancel = createItemView(context.getString(android.R.string.cancel), Color.BLACK);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density));
        cancelParams.topMargin = (int) (8 * density);
        // The lambda reads the dialog field at click time, after the assignment below has run.
        cancel.setOnClickListener(v -> dialog.dismiss());
        root.addView(cancel, cancelParams);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets only the root layout draw, without the default
            // dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full screen width, anchored to the bottom edge with no offset.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.x = 0;
            lp.y = 0;
            window.setAttributes(lp);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * @param listener 回调的 which 从 1 开始
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        sheetItems.add(new SheetItem(strItem, color, listener));
        return this;
    }

    public void show() {
        float density = context.getResources().getDisplayMetrics().density;
        // Clears the rows from any earlier show so they are not duplicated.
        sheetLayout.removeAllViews();
        for (int i = 0; i < sheetItems.size(); i++) {
            // The first item reports 1, the second 2, and so on; 0 is never passed.
            final int index = i + 1;
            final SheetItem item = sheetItems.get(i);
            TextView textView = createItemView(item.name, Color.parseColor(item.color.getName()));
            textView.setOnClickListener(v -> {
                if (item.itemClickListener != null) {
                    item.itemClickListener.onClick(index);
                }
                // Dismisses even when the item has no listener.
                dialog.dismiss();
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density));
            // A raw 1 pixel, not scaled by density.
            params.bottomMargin = 1;
            sheetLayout.addView(textView, params);
        }
        dialog.show();
    }

    private TextView createItemView(String text, int color) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(Color.WHITE);
        return textView;
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        final String name;
        final SheetItemColor color;
        final OnSheetItemClickListener itemClickListener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            // A null color falls back to Blue.
            this.color = color == null ? SheetItemColor.Blue : color;
            this.itemClickListener = itemClickListener;
        }
    }

    public enum SheetItemColor {
        /**
         * Hex strings that show parses with Color.parseColor.
         */
        Blue("#037BFF"), Red("#FD4A2E");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
