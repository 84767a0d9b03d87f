package com.privoza.tlt.net.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.privoza.tlt.callback.CallbackManager;
import com.privoza.tlt.callback.GlobalCallbackTag;
import com.privoza.tlt.database.BaseDataManager;
import com.privoza.tlt.database.other.OtherProfile;
import com.privoza.tlt.database.other.OtherProfileHandler;
import com.privoza.tlt.model.TokenModel;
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
import java.util.ArrayList;
import java.util.List;

import com.privoza.tlt.utils.Config;

/**
 * Reply codes of the new API: 200 data, 800 upgrade dialog, 801 alert, 900/906 token refresh and
 * retry, anything else an error.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerCallbackTest {

    private final List<Object> results = new ArrayList<>();

    @SuppressWarnings({"rawtypes", "unchecked"})
    private CustomerCallback callback(Activity activity) {
        return new CustomerCallback<TokenModel>(activity, () -> results.add("retry")) {
            @Override
            public void success(TokenModel data) {
                results.add(data);
            }
        };
    }

    @Test
    public void replyCodes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        callback(activity).onResponse("{\"code\":200,\"data\":{\"accessToken\":\"a\",\"refreshToken\":\"r\"}}", 0);
        assertEquals("a", ((TokenModel) results.get(0)).getAccessToken());

        callback(activity).onResponse("{\"code\":801,\"msg\":\"notice\"}", 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        callback(activity).onResponse("{\"code\":500,\"msg\":\"broken\"}", 0);
        assertEquals("broken", ShadowToast.getTextOfLatestToast());
        assertEquals(1, results.size());
    }

    @Test
    public void expiredTokenIsRefreshedAndTheRequestRetried() throws Exception {
        // the refresh endpoint answers on the new API base of the settings
        URL base = new URL(Config.NEW_BASE_URL);
        HttpServer server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.createContext(base.getPath() + "refreshToken", exchange -> {
            byte[] body = "{\"code\":200,\"data\":{\"accessToken\":\"a2\",\"refreshToken\":\"r2\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            OtherProfile profile = new OtherProfile();
            profile.setAccessToken("a1");
            profile.setRefreshToken("r1");
            BaseDataManager.getInstance().getOtherProfileDao().insertOrReplace(profile);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

            callback(activity).onResponse("{\"code\":900,\"msg\":\"expired\"}", 0);
            for (int i = 0; i < 50 && !results.contains("retry"); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertTrue(results.contains("retry"));
            assertEquals("a2", OtherProfileHandler.getInfo().getAccessToken());
        } finally {
            server.stop(0);
            CallbackManager.getInstance().clear(GlobalCallbackTag.REFRESH_TOKEN);
        }
    }
}
