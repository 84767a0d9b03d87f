// Stand-in for the Fragmentation library (me.yokeyword.fragmentation): the activity delegate.
package me.yokeyword.fragmentation;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class SupportActivityDelegate {
    private final FragmentActivity mActivity;
    private final ISupportActivity mSupport;

    public SupportActivityDelegate(ISupportActivity support) {
        if (!(support instanceof FragmentActivity)) {
            throw new IllegalArgumentException("Must extend FragmentActivity");
        }
        mSupport = support;
        mActivity = (FragmentActivity) support;
    }

    private FragmentManager fm() {
        return mActivity.getSupportFragmentManager();
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        Transactions.loadRoot(fm(), containerId, toFragment);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        Transactions.loadMultipleRoot(fm(), containerId, showPosition, toFragments);
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        Transactions.showHide(fm(), showFragment, hideFragment);
    }

    /** Starts the fragment over the top one, in the top fragment's container. */
    public void start(ISupportFragment toFragment) {
        Fragment top = getTopFragment();
        if (top == null) {
            throw new IllegalStateException("No root fragment: call loadRootFragment first");
        }
        Transactions.start(fm(), top.getId(), top, toFragment);
    }

    public void pop() {
        Transactions.pop(fm());
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return Transactions.find(fm(), fragmentClass);
    }

    /** The last added fragment of the activity's manager that is shown. */
    public Fragment getTopFragment() {
        java.util.List<Fragment> fragments = fm().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment && f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    /** Back press: first the fragments (child before parent), then {@link ISupportActivity#onBackPressedSupport()}. */
    public void onBackPressed() {
        if (Transactions.dispatchBackPressed(fm())) {
            return;
        }
        mSupport.onBackPressedSupport();
    }

    /** Default back handling of the activity: pop a started fragment, or finish at the root. */
    public void onBackPressedSupport() {
        if (fm().getBackStackEntryCount() > 0) {
            pop();
        } else {
            ActivityCompat.finishAfterTransition(mActivity);
        }
    }
}
