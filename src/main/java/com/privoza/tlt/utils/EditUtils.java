package com.privoza.tlt.utils;

import android.app.Activity;
import android.text.Editable;
import android.view.WindowManager;
import android.widget.EditText;

import java.lang.reflect.Method;

public class EditUtils {
    /**
     * 获取EditText光标位置
     *
     * @param et 视图
     * @return 位置
     */
    public static int getEditSelection(EditText et) {
        return et.getSelectionStart();
    }

    /**
     * 获取EditText中文字内容
     *
     * @param et 视图
     * @return 文字内容
     */
    public static String getEditTextViewString(EditText et) {
        return et.getText().toString();
    }

    /**
     * 插入文字到EditText的光标处
     *
     * @param et        视图
     * @param subString 文字
     */
    public static void insertText(EditText et, String subString) {
        Editable editable = et.getText();
        // getSelectionStart() returns -1 when the field has no cursor, and insert() rejects a
        // negative index. So a cursor must be present before calling this.
        int indexCursor = getEditSelection(et);
        editable.insert(indexCursor, subString);
    }

    /**
     * 清除文字到EditText
     *
     * @param et 视图
     */
    public static void clearText(EditText et) {
        Editable editable = et.getText();
        editable.clear();
    }

    /**
     * 删除EditText光标处的文字
     *
     * @param et 视图
     */
    public static void deleteEditValue(EditText et) {
        // Removes the single character before the cursor. With the cursor at 3, the character at
        // index 2 is deleted. A cursor at 0 or -1 leaves the text unchanged.
        int indexCursor = getEditSelection(et);
        if (indexCursor < 1) {
            return;
        }
        Editable editable = et.getText();
        editable.delete(indexCursor - 1, indexCursor);
    }

    /**
     * 设置EditText光标位置
     *
     * @param et  视图
     * @param loc 位置
     */
    public static void setEditSelectionLoc(EditText et, int loc) {
        // loc must lie between 0 and the text length.
        et.setSelection(loc);
    }

    /**
     * 禁止EditText弹出软件盘
     *
     * @param et 视图
     */
    public static void disableShowSoftInput(EditText et) {
        // Each method name is tried on its own, and a failure is silently ignored. If neither
        // method exists on a device, the keyboard still appears on focus.
        try {
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(et, false);
        } catch (Exception e) {
        }

        try {
            Method method2 = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
            method2.setAccessible(true);
            method2.invoke(et, false);
        } catch (Exception e) {
        }
    }

    /**
     * show soft input from window
     *
     * @param activity activity
     * @param et       et
     */
    public static void showSoftInputFromWindow(Activity activity, EditText et) {
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        // This mode applies to the whole window, not only this field.
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
