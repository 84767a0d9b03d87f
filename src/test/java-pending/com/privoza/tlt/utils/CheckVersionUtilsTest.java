package com.privoza.tlt.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.privoza.tlt.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * In-app update check (channel "tlt"): the current version is reported as the latest; a newer one
 * without an installer link sends the user to Google Play (not installed here: a message).
 */
@RunWith(RobolectricTestRunner.class)
public class CheckVersionUtilsTest {

    private String reply;

    @Test
    public void versionCheck() throws Exception {
        URL base = new URL(Config.URL_LAST_VERSION);
        HttpServer server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.createContext(base.getPath(), exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            String current = AppUtils.getVersionName(activity);

            reply = "{\"code\":200,\"data\":{\"version\":\"" + current + "\"}}";
            CheckVersionUtils.checkVersion(activity);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(activity.getString(R.string.lasted_version), ShadowToast.getTextOfLatestToast());

            reply = "{\"code\":200,\"data\":{\"version\":\"999.0\",\"updateTitle\":\"new\",\"updateDescribe\":\"a&b\"}}";
            CheckVersionUtils.checkVersion(activity);
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.stop(0);
        }
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
