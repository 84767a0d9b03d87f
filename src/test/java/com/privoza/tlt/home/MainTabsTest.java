/*
 * Robolectric tests of the main screen's bottom bar, which has four children, and of its rule for
 * leaving on back presses; each test calls Backend.start itself and builds its own activity.
 */
package com.privoza.tlt.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.privoza.tlt.R;
import com.privoza.tlt.ui.activity.DsWebViewActivity;
import com.privoza.tlt.ui.activity.MainSupportActivity;
import com.privoza.tlt.ui.fragment.UserCenterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's bottom tabs switch; the mall tab opens the mall page instead; back twice leaves. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * Looks one level down only, in each top-level fragment's child manager; a fragment of the
     * given type hosted directly at the top level would not be found and the test fails with "not
     * loaded".
     */
    private static Fragment shown(MainSupportActivity act, Class<?> type) {
        for (Fragment main : act.getSupportFragmentManager().getFragments()) {
            for (Fragment f : main.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f)) return f;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not loaded");
    }

    @Test
    public void tabsSwitchAndMallOpensItsPage() throws Exception {
        Backend.start();
        MainSupportActivity act = Robolectric.buildActivity(MainSupportActivity.class).setup().get();
        Backend.await(() -> true);
        LinearLayout bar = act.findViewById(R.id.bottom_bar_container);
        assertEquals(4, bar.getChildCount());
        // Before any tap the user centre already exists but is hidden, so its tab only shows it.
        assertTrue(shown(act, UserCenterFragment.class).isHidden());

        bar.getChildAt(3).performClick();
        Backend.await(() -> true);
        assertFalse(shown(act, UserCenterFragment.class).isHidden());

        // Child 1 does not switch tabs; it starts the web screen, so the user centre stays the
        // shown fragment.
        bar.getChildAt(1).performClick();
        Intent mall = shadowOf(act).getNextStartedActivity();
        assertEquals(DsWebViewActivity.class.getName(), mall.getComponent().getClassName());
        assertFalse(shown(act, UserCenterFragment.class).isHidden());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        Backend.start();
        MainSupportActivity act = Robolectric.buildActivity(MainSupportActivity.class).setup().get();
        // The first press only warns. After the wait of over two seconds, the second press counts
        // as a new first press and warns again. The third press comes right after it, inside two
        // seconds, and finishes the activity.
        act.onBackPressed();
        assertFalse(act.isFinishing());
        Thread.sleep(2100); // the rule reads the wall clock
        act.onBackPressed();
        assertFalse("a press after 2 s only warns again", act.isFinishing());
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }
}
