/*
 * Drives the splash screen to check two decisions: that no activity starts until the privacy
 * dialog is agreed to, and which activity follows once consent is stored. startSplashAndWait
 * builds the activity, runs the main looper's clock three seconds and returns the next started
 * intent, which each test inspects. click walks a view tree to press the view with a given label.
 * The ad test steers the choice only through stored preference values and the new-ad flag, so the
 * puts must come before each start.
 */
package com.privoza.tlt.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.privoza.tlt.R;
import com.privoza.tlt.database.ad.AdDataManager;
import com.privoza.tlt.database.ad.AdProfile;
import com.privoza.tlt.utils.AppUtils;
import com.privoza.tlt.utils.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Start-up gate and ad decision of the splash screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Milliseconds in one minute, used to back-date the last ad time; for example 29 * MINUTE =
     * 1,740,000.
     */
    private static final long MINUTE = 60 * 1000L;

    /**
     * Creates, starts and resumes a new SplashActivity, then advances the main looper three
     * seconds so delayed navigation can fire. It returns the next intent the application recorded,
     * or null when none was started; getNextStartedActivity removes the intent it returns from
     * that record.
     */
    private Intent startSplashAndWait() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void withoutConsentNothingGoesPastThePrivacyDialog() {
        // Precondition: a new test application has no stored consent, so the dialog path is taken.
        assertFalse(AppUtils.isAgreePrivacy());
        assertNull(startSplashAndWait());
        // The privacy dialog is read as the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Finds the agree button by its localized label inside the dialog's view tree and clicks
        // it; the consent flag must be stored right after.
        click(dialog.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(R.string.agree));
        assertTrue(AppUtils.isAgreePrivacy());
        // Gives any delayed navigation after agreeing the same three seconds before checking that
        // some activity was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void adIsShownAtMostEvery30MinutesUnlessANewOneArrived() {
        // Stores consent directly under the preference key, skipping the dialog; the new-ad flag
        // is cleared so only the time rule decides.
        SPUtils.getInstance().put("key_is_agree_privacy_20210619", true);
        CommonUtil.setNeedShowNewAd(RuntimeEnvironment.getApplication(), false);

        // Last ad 29 minutes ago is inside the 30-minute window, so the started activity must not
        // be the ad screen.
        SPUtils.getInstance().put("KEY_SHOW_AD_LASTED_TIME", System.currentTimeMillis() - 29 * MINUTE);
        assertFalse(AdvertisementActivity.class.getName().equals(startSplashAndWait().getComponent().getClassName()));

        // 31 minutes ago is outside the window, so the ad screen is expected.
        SPUtils.getInstance().put("KEY_SHOW_AD_LASTED_TIME", System.currentTimeMillis() - 31 * MINUTE);
        assertEquals(AdvertisementActivity.class.getName(), startSplashAndWait().getComponent().getClassName());

        // a newly stored, downloaded ad is shown at once
        long now = System.currentTimeMillis();
        // The two timestamps put now between them, one minute on either side.
        AdDataManager.getInstance().insertOrReplace(new AdProfile(1, "ad", "u", 1, 0, "", now - MINUTE, now + MINUTE, 1, "/ad.png"));
        // With the flag set, the ad screen is expected again.
        CommonUtil.setNeedShowNewAd(RuntimeEnvironment.getApplication(), true);
        assertEquals(AdvertisementActivity.class.getName(), startSplashAndWait().getComponent().getClassName());
    }

    /**
     * Depth-first search from view for the first TextView whose text equals text; it clicks that
     * view and returns performClick's result, or false when nothing matches. contentEquals
     * compares against the CharSequence, so styled text matches too. A label found twice is
     * clicked only where it comes first in child order.
     */
    static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
