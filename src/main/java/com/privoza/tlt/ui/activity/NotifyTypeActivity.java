/*
 * Message centre activity whose only content is a host fragment. The host creates a bare
 * container, places NotifyTypeFragment in it once, and passes fragment results back to that child.
 * The child opens message lists with startForResult through its parent, so results arrive at this
 * host first.
 */
package com.privoza.tlt.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.privoza.tlt.base.BaseFragment;
import com.privoza.tlt.base.BaseFragmentActivity;
import com.privoza.tlt.ui.fragment.notify.NotifyTypeFragment;

/**
 * 消息中心: 承载消息类型列表 NotifyTypeFragment
 */
public class NotifyTypeActivity extends BaseFragmentActivity {

    @Override
    public BaseFragment setFragment() {
        return new NotifyCenterFragment();
    }

    /**
     * NotifyTypeFragment 通过父 Fragment 的 startForResult 打开消息列表 (同主页的消息标签), 所以放在这个父 Fragment 里
     */
    public static class NotifyCenterFragment extends BaseFragment {

        /**
         * Created once for each fragment instance, so the container id stays the same for this
         * fragment's lifetime.
         */
        private final int mContainerId = View.generateViewId();

        @Override
        public Object setLayout() {
            setNeedViewState(false);
            FrameLayout container = new FrameLayout(getContext());
            container.setId(mContainerId);
            return container;
        }

        @Override
        public void onBindView(@Nullable Bundle savedInstanceState) {
            // Skips adding the child when one already exists, for example after the fragment is
            // restored, so two type lists never stack.
            if (findChildFragment(NotifyTypeFragment.class) == null) {
                loadRootFragment(mContainerId, new NotifyTypeFragment());
            }
        }

        /**
         * 消息列表的返回结果交给打开它的消息类型列表 (清零该类型的未读数)
         */
        @Override
        public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
            super.onFragmentResult(requestCode, resultCode, data);
            NotifyTypeFragment types = findChildFragment(NotifyTypeFragment.class);
            // If the type list is not attached, the result is dropped.
            if (types != null) {
                types.onFragmentResult(requestCode, resultCode, data);
            }
        }
    }
}
