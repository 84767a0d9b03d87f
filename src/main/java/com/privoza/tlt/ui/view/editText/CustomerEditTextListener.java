/*
 * A one-method callback interface that takes a single string.
 */
package com.privoza.tlt.ui.view.editText;

/**
 * 输入框内容变化 / 输入完成的回调
 */
public interface CustomerEditTextListener {
    /**
     * The single string is passed in as result.
     */
    void inputComplete(String result);
}
