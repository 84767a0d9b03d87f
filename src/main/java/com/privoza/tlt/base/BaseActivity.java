/*
 * Base activity that stores itself as mContext and registers with EventUtils in onCreate, then
 * unregisters in onDestroy. Every setContentView overload calls setStatusBar after setting the
 * layout. In onDestroy it unbinds ButterKnife when a subclass has stored the Unbinder in
 * mUnbinder.
 */
package com.privoza.tlt.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lib.utils.events.EventUtils;
import com.privoza.tlt.R;
import com.privoza.tlt.utils.StatusBarUtil;

import butterknife.Unbinder;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * Activity 基类: 子类自己 setContentView 和 ButterKnife.bind (把结果赋给 mUnbinder, 在 onDestroy 解绑)。
 * 设置布局后调用 setStatusBar(); 含 @Subscribe 方法的子类自动注册 EventBus
 */
public abstract class BaseActivity extends SupportActivity {

    /**
     * The simple name of the concrete subclass, so each activity logs under its own tag.
     */
    protected final String TAG = getClass().getSimpleName();

    protected Context mContext;

    protected Unbinder mUnbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        EventUtils.register(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after the content view exists, so a subclass override of setStatusBar is applied to
        // every layout the activity sets.
        setStatusBar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setStatusBar();
    }

    /**
     * 状态栏颜色, 子类可重写
     */
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.title_black), 0);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before unbinding so that no event handler runs against unbound views.
        EventUtils.unregister(this);
        if (mUnbinder != null) {
            mUnbinder.unbind();
            // Cleared so the binding is not unbound a second time.
            mUnbinder = null;
        }
        super.onDestroy();
    }
}
