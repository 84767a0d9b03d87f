package com.privoza.tlt.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.privoza.tlt.Backend;
import com.privoza.tlt.R;
import com.privoza.tlt.ui.activity.MoreSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/**
 * In-app update check from the settings screen (channel "tlt"): the backend's latest version is the
 * installed one; a newer one without an installer link sends the user to Google Play (not
 * installed here: a message).
 */
@RunWith(RobolectricTestRunner.class)
public class CheckVersionUtilsTest {

    private static boolean showing(Dialog dialog, String text) {
        return dialog instanceof MaterialDialog && dialog.isShowing()
                && text.equals(((MaterialDialog) dialog).getContentView().getText().toString());
    }

    @Test
    public void versionCheck() throws Exception {
        Store store = Backend.server().store;
        MoreSettingActivity settings = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
        assertEquals(AppUtils.getVersionName(settings), store.select("versions",
                v -> "android".equals(v.getString("system")), null).get(0).getString("version"));

        Backend.click(settings.findViewById(R.id.liner_check_version));
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(settings.getString(R.string.lasted_version), ShadowToast.getTextOfLatestToast());

        JSONObject newer = new JSONObject();
        newer.put("system", "android");
        newer.put("version", "999.0");
        newer.put("updateTitle", "new");
        newer.put("updateDescribe", "a&b");
        newer.put("downloadUrl", "");
        store.insert("versions", newer);
        String message = settings.getString(R.string.please_install_google_play_store);
        Backend.click(settings.findViewById(R.id.liner_check_version));
        Backend.await(() -> showing(ShadowDialog.getLatestDialog(), message));
        assertTrue(showing(ShadowDialog.getLatestDialog(), message));
    }
}
