// Stand-in for the Fragmentation library (me.yokeyword.fragmentation): the fragment transactions shared
// by the activity and fragment delegates, done with androidx FragmentManager.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

final class Transactions {

    private Transactions() {
    }

    static String tag(ISupportFragment fragment) {
        return fragment.getClass().getName();
    }

    /** Root fragments are not put on the back stack: popping the last started one shows the root again. */
    static void loadRoot(FragmentManager fm, int containerId, ISupportFragment root) {
        fm.beginTransaction().add(containerId, (Fragment) root, tag(root)).commitAllowingStateLoss();
    }

    static void loadMultipleRoot(FragmentManager fm, int containerId, int showPosition, ISupportFragment... roots) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < roots.length; i++) {
            Fragment f = (Fragment) roots[i];
            ft.add(containerId, f, tag(roots[i]) + "#" + i);
            if (i != showPosition) {
                ft.hide(f);
            }
        }
        ft.commitAllowingStateLoss();
    }

    static void showHide(FragmentManager fm, ISupportFragment show, ISupportFragment hide) {
        FragmentTransaction ft = fm.beginTransaction().show((Fragment) show);
        if (hide != null && hide != show) {
            ft.hide((Fragment) hide);
        }
        ft.commitAllowingStateLoss();
    }

    /** Adds the new fragment over the current one in the same container and hides the current one. */
    static void start(FragmentManager fm, int containerId, Fragment from, ISupportFragment to) {
        FragmentTransaction ft = fm.beginTransaction().add(containerId, (Fragment) to, tag(to));
        if (from != null) {
            ft.hide(from);
        }
        ft.addToBackStack(tag(to)).commitAllowingStateLoss();
    }

    static void pop(FragmentManager fm) {
        if (fm.isStateSaved()) {
            return;
        }
        fm.popBackStack();
    }

    @SuppressWarnings("unchecked")
    static <T extends ISupportFragment> T find(FragmentManager fm, Class<T> cls) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (cls.isInstance(f)) {
                return (T) f;
            }
        }
        return null;
    }

    /** The fragment the user sees on top: the last shown one, followed down into its children. */
    static Fragment active(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment && f.isAdded() && !f.isHidden() && f.getUserVisibleHint()) {
                Fragment child = active(f.getChildFragmentManager());
                return child != null ? child : f;
            }
        }
        return null;
    }

    /** Offers the back press to the active fragment, then to each of its parents. */
    static boolean dispatchBackPressed(FragmentManager fm) {
        for (Fragment f = active(fm); f != null; f = f.getParentFragment()) {
            if (f instanceof ISupportFragment && ((ISupportFragment) f).onBackPressedSupport()) {
                return true;
            }
        }
        return false;
    }
}
