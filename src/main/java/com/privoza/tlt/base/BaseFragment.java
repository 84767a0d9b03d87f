/*
 * Base fragment that builds its view from setLayout, which returns a layout id or a View. It binds
 * ButterKnife to that root and, when needViewState is set, wraps the root through StateManager.
 * onBindView is called from onViewCreated. EventUtils registration lasts from onCreate to
 * onDestroy, while the ButterKnife binding is released in onDestroyView, because the view can be
 * recreated while the fragment lives. onReload is the hook reached from the state views.
 */
package com.privoza.tlt.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lib.utils.events.EventUtils;
import com.privoza.tlt.status.CustomerOnReloadListener;
import com.privoza.tlt.status.StateManager;
import com.privoza.tlt.status.ViewStateListener;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 基类: setLayout() 返回布局 id 或 View, 基类负责加载布局和 ButterKnife 绑定, 然后调用 onBindView()。
 * needViewState 为 true (默认) 时用 LoadSir 包裹根布局, 通过 mViewStateListener 切换加载/空/错误视图
 */
public abstract class BaseFragment extends BaseSupportFragment implements CustomerOnReloadListener {

    protected Context mContext;

    protected View mRootView;

    /**
     * Read only in onCreateView, so it must be changed before the view is created; later changes
     * apply only when the view is recreated.
     */
    protected boolean needViewState = true;

    /**
     * Stays null when needViewState is false.
     */
    protected ViewStateListener mViewStateListener;

    private Unbinder mUnbinder;

    /**
     * @return 布局 id (Integer) 或 View
     */
    public abstract Object setLayout();

    public abstract void onBindView(@Nullable Bundle savedInstanceState);

    public void setNeedViewState(boolean needViewState) {
        this.needViewState = needViewState;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Set in onAttach so it is available in setLayout, onCreateView and onBindView.
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventUtils.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object layout = setLayout();
        if (layout instanceof Integer) {
            mRootView = inflater.inflate((Integer) layout, container, false);
        } else if (layout instanceof View) {
            mRootView = (View) layout;
        } else {
            // Any other return value, including null, throws.
            throw new ClassCastException("setLayout() must return a layout id or a View");
        }
        // Binds against the unwrapped root, so the view lookups search the layout that setLayout
        // provided.
        mUnbinder = ButterKnife.bind(this, mRootView);
        if (needViewState) {
            mViewStateListener = StateManager.init(mContext, mRootView, this);
            // The view handed to the framework is StateManager's layout, while mRootView keeps
            // pointing at the inner root.
            return mViewStateListener.getLayout();
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onBindView runs after the view has been created and bound, so bound fields are ready to
        // use.
        onBindView(savedInstanceState);
    }

    /**
     * 视图状态中的 "重新加载", 子类重写
     */
    @Override
    public void onReload() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            // Cleared so it is not unbound twice; the next onCreateView creates a new binding.
            mUnbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        EventUtils.unregister(this);
        super.onDestroy();
    }
}
