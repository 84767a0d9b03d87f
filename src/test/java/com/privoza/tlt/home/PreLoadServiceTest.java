/*
 * Checks that the services the splash screen starts write the home and user-centre module lists
 * into preferences, keyed by AppDataFlag names, and that they parse back as MultiDataEntity lists
 * with the expected layouts in order.
 */
package com.privoza.tlt.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.privoza.tlt.AppManager.AppDataFlag;
import com.privoza.tlt.ui.activity.SplashActivity;
import com.privoza.tlt.model.multi.MultiDataEntity;
import com.privoza.tlt.utils.storge.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The pre-load services store the home and user-centre modules the screens read. */
@RunWith(RobolectricTestRunner.class)
public class PreLoadServiceTest {

    private static List<MultiDataEntity> cached(AppDataFlag key) {
        // The stored value is a JSON array under the enum constant's name, parsed with fastjson
        // into module objects.
        return JSON.parseArray(PreferenceUtil.getCustomAppProfile(key.name()), MultiDataEntity.class);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void homeAndUserCentreModulesAreCached() throws Exception {
        Backend.start();
        // the launcher's splash starts the pre-load services; they run as the system would run them
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent started;
        // Robolectric records started services without running them, so each queued intent is
        // built and run by hand: create, then startCommand with flags 0 and start id 1.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
            Robolectric.buildService(cls, started).create().startCommand(0, 1);
        }
        // Both keys must hold text before parsing.
        Backend.await(() -> !TextUtils.isEmpty(PreferenceUtil.getCustomAppProfile(AppDataFlag.INDEX_HOME_DATA.name()))
                && !TextUtils.isEmpty(PreferenceUtil.getCustomAppProfile(AppDataFlag.INDEX_SELF_CENTER.name())));

        List<MultiDataEntity> home = cached(AppDataFlag.INDEX_HOME_DATA);
        // The first home module is the banner, and its first item's jump address is fy_call.
        assertEquals("banner", home.get(0).getVirtualView());
        assertEquals("fy_call", home.get(0).getDatas().get(0).getJumpInfoDTO().getJumpAddress());
        List<MultiDataEntity> me = cached(AppDataFlag.INDEX_SELF_CENTER);
        assertEquals("grid", me.get(0).getVirtualView());
        assertEquals("verticalLinearLayout", me.get(1).getVirtualView());
    }
}
