/*
 * Checks the settings screen's version check against the local backend server, whose store
 * supplies the version rows. The first test expects the latest-version toast while the stored
 * Android version equals the installed one. It then inserts a far higher version and waits for a
 * dialog whose content is the Google Play install message. The second test switches the app's
 * channel metadata to googleplay, registers the com.android.vending package and narrows the
 * versions table to one patch release. It expects the update dialog titled with that version and
 * restores the table afterwards.
 */
package com.privoza.tlt.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.privoza.tlt.Backend;
import com.privoza.tlt.R;
import com.privoza.tlt.ui.activity.MoreSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/**
 * In-app update check from the settings screen (channel "tlt"): the backend's latest version is the
 * installed one; a newer one without an installer link sends the user to Google Play (not
 * installed here: a message).
 */
@RunWith(RobolectricTestRunner.class)
public class CheckVersionUtilsTest {

    /**
     * True only for a visible MaterialDialog whose content text equals text exactly. Other dialog
     * types and null fail the instanceof test, so passing getLatestDialog() before any dialog
     * exists gives false.
     */
    private static boolean showing(Dialog dialog, String text) {
        return dialog instanceof MaterialDialog && dialog.isShowing()
                && text.equals(((MaterialDialog) dialog).getContentView().getText().toString());
    }

    /** A version row of the backend for Android, without an installer link. */
    private static JSONObject androidVersion(String version, String title) {
        // Builds one Android row with an empty download link. Callers insert it or add it to the
        // versions table.
        JSONObject row = new JSONObject();
        row.put("system", "android");
        row.put("version", version);
        row.put("updateTitle", title);
        row.put("updateDescribe", "a&b");
        row.put("downloadUrl", "");
        return row;
    }

    @Test
    public void versionCheck() throws Exception {
        // Rows this test inserts into the store are not removed by it.
        Store store = Backend.server().store;
        MoreSettingActivity settings = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
        // Precondition: the first Android row in the store carries the installed version name, so
        // the first check must report the latest version.
        assertEquals(AppUtils.getVersionName(settings), store.select("versions",
                v -> "android".equals(v.getString("system")), null).get(0).getString("version"));

        // The toast is waited for rather than read at once, then compared with the latest-version
        // string.
        Backend.click(settings.findViewById(R.id.liner_check_version));
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(settings.getString(R.string.lasted_version), ShadowToast.getTextOfLatestToast());

        // 999.0 ranks above the installed version, so the check must now find an update; with no
        // download link this channel shows the Play-store message.
        store.insert("versions", androidVersion("999.0", "new"));
        String message = settings.getString(R.string.please_install_google_play_store);
        Backend.click(settings.findViewById(R.id.liner_check_version));
        Backend.await(() -> showing(ShadowDialog.getLatestDialog(), message));
        assertTrue(showing(ShadowDialog.getLatestDialog(), message));
    }

    @Test
    public void playChannelOffersANewerPatchVersion() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Rewrites the CHANNEL meta-data of the app's own package info so the app reads googleplay
        // as its channel; metaData must already exist for this put.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("CHANNEL", "googleplay");
        // A package info for com.android.vending, so the app finds the Play Store installed and
        // does not show the install message.
        PackageInfo play = new PackageInfo();
        play.packageName = "com.android.vending";
        play.applicationInfo = new ApplicationInfo();
        play.applicationInfo.packageName = play.packageName;
        shadowOf(app.getPackageManager()).installPackage(play);
        // The test edits this list in place and puts the rows in kept back in finally, so later
        // readers see the original rows even when an assertion fails.
        List<JSONObject> versions = Backend.server().store.table("versions");
        List<JSONObject> kept = new ArrayList<>(versions);
        // Keeps only the 1.0 rows, then adds 1.0.1, one patch level higher, which is the version
        // the dialog must offer.
        versions.removeIf(v -> !"1.0".equals(v.getString("version")));
        versions.add(androidVersion("1.0.1", "1.0.1"));
        try {
            MoreSettingActivity settings = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
            Backend.click(settings.findViewById(R.id.liner_check_version));
            // Waits for a dialog that has a tv_title view, which tells the update offer apart from
            // a plain message dialog.
            Backend.await(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null);
            Dialog offer = ShadowDialog.getLatestDialog();
            // Null-guarded so a timeout fails on the assertion's message rather than a
            // NullPointerException.
            TextView title = offer == null ? null : offer.findViewById(R.id.tv_title);
            assertNotNull("the update is offered", title);
            assertEquals("1.0.1", title.getText().toString());
        } finally {
            versions.clear();
            versions.addAll(kept);
        }
    }
}
