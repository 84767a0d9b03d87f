package com.privoza.tlt.ui.view.text;

/**
 * 点击 "全文" 的回调
 */
public interface ExpansionListener {
    void expanseClick();
}
