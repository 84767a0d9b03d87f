/*
 * Activity base that sets its content from setLayout in onCreate and binds ButterKnife to the
 * activity. The Unbinder is stored in mUnbinder so that BaseActivity.onDestroy releases it.
 */
package com.privoza.tlt.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

/**
 * setLayout() 返回布局 id 或 View, 基类设置布局并完成 ButterKnife 绑定
 */
public abstract class BaseQuickActivity extends BaseActivity {

    public abstract Object setLayout();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so mContext and EventUtils registration are in place first;
        // setContentView also applies the status bar colour.
        Object layout = setLayout();
        if (layout instanceof Integer) {
            setContentView((Integer) layout);
        } else if (layout instanceof View) {
            setContentView((View) layout);
        } else {
            // null and any other return type throw.
            throw new ClassCastException("setLayout() must return a layout id or a View");
        }
        mUnbinder = ButterKnife.bind(this);
    }
}
