/*
 * Tests UpdateController's version check against a local HttpServer whose reply the test swaps
 * between calls. The handler saves the posted form body and the "channel" header into form.
 * check() clears result, starts an update whose listener writes a short label into result, then
 * runs the main looper until a label appears. Three replies are tried: the installed version gives
 * "lasted", a higher version gives "google" with that version, and code 500 gives "failure" with
 * the reply's msg.
 */
package com.lib.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lib.update.listener.IUpdateListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The version check of the in-app update: the reply's "data" against the installed version.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateControllerTest {

    /**
     * The entity type parsed from the reply's "data" field. Only version and downloadUrl are
     * public fields; the other getters return constants.
     */
    public static class Version implements IVersionEntity {
        public String version;
        public String downloadUrl;

        public String getVersion() { return version; }
        public String getUpdateTitle() { return "new"; }
        public String getUpdateDescribe() { return "a&b"; }
        public boolean isForcedUpdate() { return false; }
        public String getDownloadUrl() { return downloadUrl; }
    }

    private String reply;
    private String form;
    private String result;

    @Test
    public void currentNewerWithoutInstallerAndFailure() throws Exception {
        // Port 0 binds a free port; backlog 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/version/info", exchange -> {
            // Body and header are joined by "|", so the params and headers built in check give
            // "system=android|tlt".
            form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    + "|" + exchange.getRequestHeaders().getFirst("channel");
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/version/info";
            // The installed versionName is read at run time, so the equal-version reply matches
            // whatever the build sets.
            String installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;

            reply = "{\"code\":200,\"data\":{\"version\":\"" + installed + "\"}}";
            assertEquals("lasted", check(activity, url));
            assertEquals("system=android|tlt", form);

            // A version above the installed one, which the listener reports through
            // onNeedUpdateFromGoogle.
            reply = "{\"code\":200,\"data\":{\"version\":\"999.1\"}}";
            assertEquals("google 999.1", check(activity, url));

            reply = "{\"code\":500,\"msg\":\"down\"}";
            assertEquals("failure down", check(activity, url));
        } finally {
            server.stop(0);
        }
    }

    private String check(Activity activity, String url) throws InterruptedException {
        // Reset so a label left by the previous call cannot be returned.
        result = null;
        Map<String, String> headers = new HashMap<>();
        headers.put("channel", "tlt");
        Map<String, String> params = new HashMap<>();
        params.put("system", "android");
        UpdateController.getInstance().update(activity, url, new IUpdateListener() {
            public void onFailure(String error) { result = "failure " + error; }
            public void onCurrentIsLasted() { result = "lasted"; }
            public void onSuccess() { result = "success"; }
            public void onNeedUpdateFromGoogle(IVersionEntity version) { result = "google " + version.getVersion(); }
            public void OnDenyUnSourceInstall() { result = "deny"; }
        }, "data", Version.class, headers, params);
        // Up to 50 rounds of a 100 ms sleep plus a 100 ms looper advance, about 5 s. It returns
        // null if no callback came.
        for (int i = 0; i < 50 && result == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return result;
    }
}
