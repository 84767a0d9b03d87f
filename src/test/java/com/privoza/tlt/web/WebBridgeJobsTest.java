/*
 * Robolectric tests that open DsWebViewActivity and DsWebViewFragment pages and call the methods
 * of their "system" bridge object directly, reading each JSON answer with fastjson and checking
 * its code. One StubServer, fetched once before the tests, serves the files the download test
 * publishes. page runs an activity through its whole start-up for a URL, and call reaches into the
 * DWebView's registered JavaScript objects, invokes one method with a handler that records the
 * answer, then drains the main looper before that answer is read. Other tests feed an SSL error to
 * both WebViewClients and follow the sign-in reminder notification into its dialog.
 */
package com.privoza.tlt.web;

import static com.privoza.tlt.Backend.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.webkit.SslErrorHandler;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.privoza.tlt.FragmentHost;
import com.privoza.tlt.MyApplication;
import com.privoza.tlt.R;
import com.privoza.tlt.Broadcast.RemindReceiver;
import com.privoza.tlt.ui.activity.DialogActivity;
import com.privoza.tlt.ui.activity.DsWebViewActivity;
import com.privoza.tlt.ui.fragment.DsWebViewFragment;
import com.privoza.tlt.utils.Config;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;
import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

/** The H5 bridge's APK download, clearCache, its answer to a missing argument; the sign-in reminder. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = MyApplication.class)
public class WebBridgeJobsTest {

    /**
     * Shared by every test in the class; only the download test uses its port and store.
     */
    private static StubServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = com.privoza.tlt.Backend.server();
    }

    /**
     * setup() runs create, start and resume, so the returned activity's layout and WebView can be
     * found with findViewById at once.
     */
    private static DsWebViewActivity page(String url) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DsWebViewActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(DsWebViewActivity.class, open).setup().get();
    }

    /** A page's dsBridge.call as the DSBridge stand-in makes it: the argument as an org.json value, the answer as the page gets it. */
    private static String call(DWebView web, String method, Object arg) throws Exception {
        // mJavascriptObjects is the DWebView's map of JavaScript namespaces; the "system" entry
        // holds the methods a page reaches through dsBridge.call.
        Map<String, Object> objects = ReflectionHelpers.getField(web, "mJavascriptObjects");
        Object api = objects.get("system");
        // A one-element array lets the anonymous handler hand its answer back; it stays null if
        // the method never completes.
        final String[] answer = {null};
        CompletionHandler<Object> handler = new CompletionHandler<Object>() {
            public void complete(Object v) { answer[0] = String.valueOf(v); }
            public void complete() { answer[0] = "null"; }
            public void setProgressData(Object v) { }
        };
        // The lookup needs the exact (Object, CompletionHandler) signature, so only asynchronous
        // bridge methods can be called; a name without that shape throws NoSuchMethodException.
        api.getClass().getMethod(method, Object.class, CompletionHandler.class).invoke(api, arg, handler);
        // Work the method posted to the main thread runs here; without this, an answer sent from a
        // posted task would not be recorded yet.
        shadowOf(Looper.getMainLooper()).idle();
        return answer[0];
    }

    @Test
    public void twoPagesDownloadTheirApksAndOfferThemToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The two payloads differ so each install can be matched to its own download further down.
        byte[] game = "PK-stand-in-game".getBytes(StandardCharsets.UTF_8);
        byte[] map = "PK-stand-in-map".getBytes(StandardCharsets.UTF_8);
        String files = "http://127.0.0.1:" + server.port() + "/files/";
        // putFile returns the path under /files/ at which the stub server serves the bytes.
        String gameUrl = files + server.store.putFile("h5", "game.apk", game);
        String mapUrl = files + server.store.putFile("h5", "map.apk", map);

        // The order page and the customer-service page both count as the app's own pages, so each
        // download is accepted with code 200.
        DWebView first = page(Config.URL_NEW_WEB_ORDER).findViewById(R.id.webview);
        assertEquals(200, JSON.parseObject(call(first, "downloadApk",
                new org.json.JSONObject().put("appname", "game").put("url", gameUrl))).getIntValue("code"));
        DWebView second = page(Config.ONLINE_CUSTOMER_SERVER).findViewById(R.id.webview);
        assertEquals(200, JSON.parseObject(call(second, "downloadApk",
                new org.json.JSONObject().put("appname", "map").put("url", mapUrl))).getIntValue("code"));

        // Each poll takes at most one started activity off the queue, so the list fills in start
        // order until both installer intents have arrived.
        List<Intent> installs = new ArrayList<>();
        await(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) installs.add(next);
            return installs.size() == 2;
        });
        // Checked again after the wait, so the test does not rest on the wait's outcome alone.
        assertEquals(2, installs.size());
        for (Intent install : installs) {
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // Reading the content URI through the resolver proves the installer gets the
            // downloaded bytes; a path ending in update_game.apk is compared with the game bytes
            // and any other path with the map bytes.
            try (InputStream in = app.getContentResolver().openInputStream(install.getData())) {
                assertArrayEquals(install.getData().getPath().endsWith("update_game.apk") ? game : map, in.readAllBytes());
            }
        }
        // Two downloads with different appname values must end up at different URIs.
        assertFalse(installs.get(0).getData().equals(installs.get(1).getData()));

        // a partner's page (a life service's) downloads nothing
        DWebView partner = page("https://travel.partner.example/flight").findViewById(R.id.webview);
        // Same argument as the first download, yet code 400: the refusal depends on the page's
        // URL, not on what it sends.
        assertEquals(400, JSON.parseObject(call(partner, "downloadApk",
                new org.json.JSONObject().put("appname", "game").put("url", gameUrl))).getIntValue("code"));
    }

    @Test
    public void aPageWithABadCertificateIsNotLoadedAndTheArbitrationPageOpensCustomerService() throws Exception {
        DWebView web = page(Config.URL_NEW_WEB_ORDER).findViewById(R.id.webview);
        FragmentHost host = FragmentHost.of(DsWebViewFragment.newInstance(Config.URL_BASE + "pages/arbitrate/arbitrate.html", "")).setup().get();
        for (DWebView view : new DWebView[]{web, (DWebView) host.findViewById(R.id.webview)}) {
            // Shadow.newInstanceOf builds the handler without a real constructor, and its shadow
            // records whether proceed or cancel was called.
            SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
            // An expired-certificate error with a null certificate is given to each view's client:
            // the activity's page and the fragment's arbitration page.
            shadowOf(view).getWebViewClient().onReceivedSslError(view, handler,
                    new SslError(SslError.SSL_EXPIRED, (SslCertificate) null, Config.URL_NEW_WEB_ORDER));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shadowOf(handler).wasCancelCalled());
            assertFalse(shadowOf(handler).wasProceedCalled());
        }

        // The button on the arbitration page must start DsWebViewActivity on the customer-service
        // URL.
        host.findViewById(R.id.img_more).performClick();
        Intent service = shadowOf(host).getNextStartedActivity();
        assertEquals(DsWebViewActivity.class.getName(), service.getComponent().getClassName());
        assertEquals(Config.ONLINE_CUSTOMER_SERVER, service.getStringExtra("url"));
    }

    @Test
    public void clearCacheFromAPageWithHistoryClearsItAndAnswers() throws Exception {
        DWebView web = page(Config.ONLINE_CUSTOMER_SERVER).findViewById(R.id.webview);
        // Robolectric's WebView keeps no history of its own, so two entries are pushed to make
        // canGoBack true before clearCache runs.
        shadowOf(web).pushEntryToHistory(Config.ONLINE_CUSTOMER_SERVER);
        shadowOf(web).pushEntryToHistory(Config.URL_NEW_WEB_ORDER);
        assertTrue(web.canGoBack());
        // clearCache takes no argument, and the cache, form data and history must all be cleared.
        assertEquals(200, JSON.parseObject(call(web, "clearCache", null)).getIntValue("code"));
        assertTrue(shadowOf(web).wasClearCacheCalled());
        assertTrue(shadowOf(web).wasClearFormDataCalled());
        assertTrue(shadowOf(web).wasClearHistoryCalled());

        // the home tab's page (MainFragment's first tab) answers too
        FragmentHost host = FragmentHost.of(DsWebViewFragment.newInstance(Config.URL_NEW_WEB_ORDER, "首页")).setup().get();
        DWebView tab = host.findViewById(R.id.webview);
        assertEquals(200, JSON.parseObject(call(tab, "clearCache", null)).getIntValue("code"));
        assertTrue(shadowOf(tab).wasClearHistoryCalled());
    }

    @Test
    public void payAndPayTaoBaoWithoutTheirArgumentGetTheFailureReply() throws Exception {
        DWebView web = page(Config.URL_NEW_WEB_ORDER).findViewById(R.id.webview);
        // Both payment methods, given a null argument, must answer code 400 with the same fixed
        // msg text.
        for (String method : new String[]{"pay", "payTaoBao"}) {
            JSONObject answer = JSON.parseObject(call(web, method, null));
            assertEquals(400, answer.getIntValue("code"));
            assertEquals("參數為空", answer.getString("msg"));
        }
    }

    @Test
    public void theReminderNotificationOpensTheSignInDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // onReceive is called directly instead of sending a broadcast, so the notification must
        // already be posted when it returns; get(0) reads the first one posted in this test.
        new RemindReceiver().onReceive(app, new Intent(app, RemindReceiver.class));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification remind = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.notification_sign_title), remind.extras.getString(Notification.EXTRA_TITLE));

        // getSavedIntent gives the intent wrapped in the PendingIntent, which is what a tap on the
        // notification would start.
        Intent tapped = shadowOf(remind.contentIntent).getSavedIntent();
        assertEquals(DialogActivity.class.getName(), tapped.getComponent().getClassName());
        DialogActivity dialogActivity = Robolectric.buildActivity(DialogActivity.class, tapped).setup().get();
        // The dialog is already showing once setup() returns, so the latest dialog is the one
        // DialogActivity opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("该去签到赚分钟数了！", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("知道了", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Pressing the positive button and draining the looper must finish DialogActivity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogActivity.isFinishing());
    }
}
