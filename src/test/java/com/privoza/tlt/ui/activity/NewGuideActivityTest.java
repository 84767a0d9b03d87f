/*
 * Builds NewGuideActivity and pages through its ViewPager, checking that only the last page shows
 * the three entry buttons. It then taps the look-around button there and expects
 * MainSupportActivity to be the next activity started.
 */
package com.privoza.tlt.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.privoza.tlt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewGuideActivityTest {

    @Test
    public void lastGuidePageLeadsToTheMainScreen() {
        NewGuideActivity guide = Robolectric.buildActivity(NewGuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        int last = pager.getAdapter().getCount() - 1;
        View page = null;
        // only the last page offers 随便看看 / 登录 / 注册
        for (int i = 0; i <= last; i++) {
            // Each page is selected and the main looper idled so its fragment is attached and has
            // a view to inspect.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            // instantiateItem returns the fragment for position i; after the loop, page holds the
            // last page.
            page = ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
            for (int button : new int[]{R.id.tv_take_a_look, R.id.tv_sign_in, R.id.tv_sign_up}) {
                assertEquals(i == last ? View.VISIBLE : View.GONE, page.findViewById(button).getVisibility());
            }
        }
        // Tapping 随便看看 on the last page must start the main screen next.
        page.findViewById(R.id.tv_take_a_look).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainSupportActivity.class.getName(), next.getComponent().getClassName());
    }
}
