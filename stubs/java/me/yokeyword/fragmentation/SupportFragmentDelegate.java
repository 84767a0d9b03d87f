// Stand-in for the Fragmentation library (me.yokeyword.fragmentation): the fragment delegate. It works
// out when the fragment is visible to the user (resumed, not hidden, user-visible hint, parent visible),
// calls onSupportVisible/onSupportInvisible on each change and, right after the first
// onSupportVisible, onLazyInitView once, runs the transactions and hands the startForResult result
// back when the started fragment goes.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class SupportFragmentDelegate {
    private final Fragment mFragment;
    private final ISupportFragment mSupport;

    private Bundle mSavedInstanceState;
    private boolean mResumed;
    private boolean mSupportVisible;
    private boolean mLazyInitDone;

    // startForResult: set on the started fragment
    private ISupportFragment mResultTarget;
    private int mRequestCode;
    private int mResultCode = ISupportFragment.RESULT_CANCELED;
    private Bundle mResultData;

    public SupportFragmentDelegate(ISupportFragment support) {
        if (!(support instanceof Fragment)) {
            throw new IllegalArgumentException("Must extend Fragment");
        }
        mSupport = support;
        mFragment = (Fragment) support;
    }

    public FragmentActivity getActivity() {
        return mFragment.getActivity();
    }

    // ---- lifecycle, called by SupportFragment

    public void onCreate(Bundle savedInstanceState) {
        mSavedInstanceState = savedInstanceState;
    }

    public void onResume() {
        mResumed = true;
        updateVisible();
    }

    public void onPause() {
        mResumed = false;
        updateVisible();
    }

    public void onHiddenChanged(boolean hidden) {
        updateVisible();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        updateVisible();
    }

    public void onDestroyView() {
        mResumed = false;
        updateVisible();
    }

    public void onDestroy() {
        ISupportFragment target = mResultTarget;
        mResultTarget = null;
        if (target != null) {
            Fragment t = (Fragment) target;
            if (t.isAdded() && !t.isRemoving() && !t.requireActivity().isFinishing()) {
                target.onFragmentResult(mRequestCode, mResultCode, mResultData);
            }
        }
    }

    // ---- visibility

    public boolean isSupportVisible() {
        return mSupportVisible;
    }

    private boolean shouldBeVisible() {
        if (!mResumed || !mFragment.isAdded() || mFragment.isHidden() || !mFragment.getUserVisibleHint()) {
            return false;
        }
        Fragment parent = mFragment.getParentFragment();
        if (parent instanceof ISupportFragment) {
            return ((ISupportFragment) parent).isSupportVisible();
        }
        return parent == null || (parent.isResumed() && !parent.isHidden() && parent.getUserVisibleHint());
    }

    void updateVisible() {
        boolean visible = shouldBeVisible();
        if (visible == mSupportVisible) {
            return;
        }
        mSupportVisible = visible;
        if (visible) {
            // first show: onSupportVisible, then onLazyInitView (LazyFragment loads only once
            // onSupportVisible has marked it visible)
            mSupport.onSupportVisible();
            if (!mLazyInitDone) {
                mLazyInitDone = true;
                mSupport.onLazyInitView(mSavedInstanceState);
            }
        } else {
            mSupport.onSupportInvisible();
        }
        if (mFragment.isAdded()) {
            for (Fragment child : mFragment.getChildFragmentManager().getFragments()) {
                if (child instanceof ISupportFragment) {
                    ((ISupportFragment) child).getSupportDelegate().updateVisible();
                }
            }
        }
    }

    // ---- transactions: children go into this fragment's child manager, started fragments into the
    // manager and container that hold this fragment

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        Transactions.loadRoot(mFragment.getChildFragmentManager(), containerId, toFragment);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        Transactions.loadMultipleRoot(mFragment.getChildFragmentManager(), containerId, showPosition, toFragments);
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        Transactions.showHide(mFragment.getChildFragmentManager(), showFragment, hideFragment);
    }

    public void start(ISupportFragment toFragment) {
        Transactions.start(mFragment.getParentFragmentManager(), mFragment.getId(), mFragment, toFragment);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        SupportFragmentDelegate to = toFragment.getSupportDelegate();
        to.mResultTarget = mSupport;
        to.mRequestCode = requestCode;
        start(toFragment);
    }

    /** Pops the last started fragment of this fragment's manager; a root fragment is removed. */
    public void pop() {
        androidx.fragment.app.FragmentManager fm = mFragment.getParentFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            Transactions.pop(fm);
        } else if (!fm.isStateSaved()) {
            fm.beginTransaction().remove(mFragment).commitAllowingStateLoss();
        }
    }

    public void setFragmentResult(int resultCode, Bundle bundle) {
        mResultCode = resultCode;
        mResultData = bundle;
    }

    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return Transactions.find(mFragment.getChildFragmentManager(), fragmentClass);
    }
}
