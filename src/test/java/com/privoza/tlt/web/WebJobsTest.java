/*
 * Robolectric tests for the app's H5 pages: the bridge answers of DsWebViewActivity (tokens, user,
 * version, login, clearing, closing), back navigation through WebView history, which URLs may
 * receive tokens, the title of a plain WebViewActivity, the AboutUs text colour, and sharing
 * through the consent dialog and the share sheet. login writes a stub user, its token pair and the
 * login flag into the app's local stores, so bridge calls see a signed-in user. bridge gets the
 * "system" object, call invokes one method on it, drains the looper and parses the reply.
 * Robolectric's WebView loads nothing, so pageTitle fetches the HTML from the stub server and the
 * tests feed that title to the chrome client themselves.
 */
package com.privoza.tlt.web;

import static com.privoza.tlt.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.privoza.tlt.AppManager.AppFlag;
import com.privoza.tlt.MyApplication;
import com.privoza.tlt.R;
import com.privoza.tlt.database.BaseDataManager;
import com.privoza.tlt.database.other.OtherProfile;
import com.privoza.tlt.database.other.OtherProfileHandler;
import com.privoza.tlt.database.user.UserHandler;
import com.privoza.tlt.ui.activity.AboutUsActivity;
import com.privoza.tlt.ui.activity.DsWebViewActivity;
import com.privoza.tlt.ui.activity.WebViewActivity;
import com.privoza.tlt.ui.activity.login.QuickLoginActivity;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.storge.PreferenceUtil;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;
import stubserver.Store;
import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

/** H5 pages and their JS API, and sharing. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = MyApplication.class)
public class WebJobsTest {

    /**
     * Shared by every test in the class; login creates its users and sessions in this server's
     * store.
     */
    private static StubServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = com.privoza.tlt.Backend.server();
    }

    /**
     * The user and session are created on the stub server, then copied into the app's local stores
     * so the bridge finds a signed-in user.
     */
    private static Store.Session login(String mobile) {
        Store.User u = server.store.createUser(mobile);
        Store.Session session = server.store.startSession(u);
        // BaseDataManager is initialised before UserHandler and OtherProfileHandler write their
        // records.
        BaseDataManager.getInstance().init(RuntimeEnvironment.getApplication());
        UserHandler.saveUser(u.profile.toJSONString());
        OtherProfile other = new OtherProfile();
        other.setId(1);
        other.setAccessToken(session.accessToken());
        // The refresh token is read by reflection from the session, because the test only gets the
        // access token through a method.
        other.setRefreshToken(ReflectionHelpers.getField(session, "refreshToken"));
        OtherProfileHandler.insertInfo(other);
        // The login flag is set last; a bridge reading it then finds the user and the tokens
        // already stored.
        PreferenceUtil.setAppFlag(AppFlag.LOGIN_FLAG.name(), true);
        return session;
    }

    /** What the WebView fetches: the page from the backend stand-in, and the title in its head. */
    private static String pageTitle(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Takes the text between the tags, 7 being the length of "<title>":
            // "<title>Hi</title>" gives "Hi". A page with no title tag makes substring throw.
            return html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
        }
    }

    /** A bridge call the way the DSBridge stand-in makes it: the page's argument as an org.json value. */
    private static JSONObject call(Object api, String method, Object arg) throws Exception {
        final String[] answer = {null};
        CompletionHandler<Object> handler = new CompletionHandler<Object>() {
            public void complete(Object v) { answer[0] = String.valueOf(v); }
            public void complete() { answer[0] = "null"; }
            public void setProgressData(Object v) { }
        };
        api.getClass().getMethod(method, Object.class, CompletionHandler.class).invoke(api, arg, handler);
        shadowOf(Looper.getMainLooper()).idle();
        // null when the handler never ran, so a test can assert a non-null answer instead of
        // failing inside fastjson.
        return answer[0] == null ? null : JSON.parseObject(answer[0]);
    }

    private static Object bridge(DWebView web) {
        Map<String, Object> objects = ReflectionHelpers.getField(web, "mJavascriptObjects");
        return objects.get("system");
    }

    @Test
    public void h5PageShowsItsTitleAnswersTheBridgeAndStepsBack() throws Exception {
        Store.Session session = login("13800000174");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The helper starts an activity from a plain host; its intent is taken from the queue and
        // used to build the real page.
        CommonUtil.navToOnlineServer(home);
        Intent open = shadowOf(home).getNextStartedActivity();
        DsWebViewActivity page = Robolectric.buildActivity(DsWebViewActivity.class, open).setup().get();
        DWebView web = page.findViewById(R.id.webview);
        assertEquals(Config.ONLINE_CUSTOMER_SERVER, shadowOf(web).getLastLoadedUrl());
        // The fetched title goes to the chrome client, and the title bar must show it.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, pageTitle(shadowOf(web).getLastLoadedUrl()));
        TemplateTitle title = page.findViewById(R.id.webview_title);
        assertEquals("在线客服", title.getTitleText());

        Object api = bridge(web);
        JSONObject token = call(api, "getToken", null);
        assertEquals(200, token.getIntValue("code"));
        // Both tokens must match the pair stored by login.
        assertEquals(session.accessToken(), token.getJSONObject("data").getString("accessToken"));
        assertEquals(ReflectionHelpers.getField(session, "refreshToken"), token.getJSONObject("data").getString("refreshToken"));
        // getUser receives a JSON array naming the fields to return.
        JSONObject user = call(api, "getUser", new JSONArray("[\"mobile\",\"id\"]"));
        assertNotNull("getUser answers the page", user);
        assertEquals("13800000174", user.getJSONObject("data").getString("mobile"));
        JSONObject version = call(api, "getAppVersion", null);
        assertEquals("tlt", version.getJSONObject("data").getString("channel"));
        // The version the page gets must equal the app's own version name.
        assertEquals(CommonUtil.getVersionName(page), version.getJSONObject("data").getString("appVersion"));

        // customer service: the phone the page names is called
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        call(api, "callKeFuDialog", new org.json.JSONObject("{\"biz\":\"4001234567\"}"));
        // The condition never holds, so this only pauses before the dial intent is read.
        await(() -> false);
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Uri.parse("tel:4001234567"), dial.getData());

        // a link in the page opens another page; back goes to the first, then closes the page
        String order = Config.URL_NEW_WEB_ORDER;
        shadowOf(web).pushEntryToHistory(Config.ONLINE_CUSTOMER_SERVER);
        // A link is loaded in the same view rather than opened elsewhere.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, order);
        assertEquals(order, shadowOf(web).getLastLoadedUrl());
        // (Robolectric's WebView keeps no history of its own: the visited pages are put in it)
        shadowOf(web).pushEntryToHistory(order);
        // The first back press with history goes back once inside the WebView and leaves the page
        // open; the second, with nothing left to go back to, finishes the page.
        title.findViewById(R.id.title_back).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(Config.ONLINE_CUSTOMER_SERVER, web.getUrl());
        assertFalse(page.isFinishing());
        title.findViewById(R.id.title_back).performClick();
        assertTrue(page.isFinishing());

        // the page asks to log in: the login screen, and the app counts as logged out meanwhile
        DsWebViewActivity again = Robolectric.buildActivity(DsWebViewActivity.class, open).setup().get();
        Object api2 = bridge(again.findViewById(R.id.webview));
        // startLogin answers 200, starts QuickLoginActivity for a result and clears the login
        // flag, so getToken then answers 900 and not 200.
        assertEquals(200, call(api2, "startLogin", null).getIntValue("code"));
        assertEquals(QuickLoginActivity.class.getName(),
                shadowOf(again).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertFalse(PreferenceUtil.getAppFlag(AppFlag.LOGIN_FLAG.name()));
        assertEquals(900, call(api2, "getToken", null).getIntValue("code"));
        // the page clears its token (no argument): it gets its answer
        JSONObject cleared = call(api2, "clearToken", null);
        assertNotNull("clearToken answers the page", cleared);
        assertEquals(200, cleared.getIntValue("code"));
        call(api2, "closeWebView", null);
        assertTrue(again.isFinishing());
    }

    /** A tlt:// link opens the app's own pages; the tokens and the IM account go to the app's pages only, not to a partner's page it opens. */
    @Test
    public void onlyTheAppsOwnPagesGetTheTokens() throws Exception {
        Store.Session session = login("13800000177");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tlt://open?loadUrl=" + Uri.encode(Config.URL_NEW_WEB_ORDER)));
        DsWebViewActivity own = Robolectric.buildActivity(DsWebViewActivity.class, link).setup().get();
        assertEquals(Config.URL_NEW_WEB_ORDER, shadowOf((WebView) own.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(200, call(bridge(own.findViewById(R.id.webview)), "getToken", null).getIntValue("code"));
        // The app's own page also gets the IM account settings, with code 200.
        assertEquals(200, call(bridge(own.findViewById(R.id.webview)), "getEasemobimConfig", null).getIntValue("code"));

        String partner = "https://travel.partner.example/flight"; // a life service's page
        Intent partnerLink = new Intent(Intent.ACTION_VIEW, Uri.parse("tlt://open?loadUrl=" + Uri.encode(partner)));
        assertTrue(Robolectric.buildActivity(DsWebViewActivity.class, partnerLink).setup().get().isFinishing());

        Intent open = new Intent(RuntimeEnvironment.getApplication(), DsWebViewActivity.class).putExtra("url", partner);
        // Opened directly by extra, the partner page loads, but getToken answers 900 and
        // getEasemobimConfig 400.
        DsWebViewActivity page = Robolectric.buildActivity(DsWebViewActivity.class, open).setup().get();
        DWebView web = page.findViewById(R.id.webview);
        assertEquals(900, call(bridge(web), "getToken", null).getIntValue("code"));
        assertEquals(400, call(bridge(web), "getEasemobimConfig", null).getIntValue("code"));
        call(bridge(web), "startLogin", null);
        // The flag is set before RESULT_OK arrives, as a finished login would leave it.
        PreferenceUtil.setAppFlag(AppFlag.LOGIN_FLAG.name(), true);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The page is told through a loginResult script, and that script must not carry the access
        // token.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("loginResult"));
        assertFalse(shadowOf(web).getLastEvaluatedJavascript().contains(session.accessToken()));
    }

    @Test
    public void plainWebPageAndAboutUs() throws Exception {
        String url = Config.URL_TLT_PRIVACY;
        // With need_client_title set, the title passed in shows until the page reports its own
        // title.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", url).putExtra("title", "加载中").putExtra("need_client_title", true);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, start).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        TemplateTitle title = page.findViewById(R.id.title_web_view);
        assertEquals("加载中", title.getTitleText());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, pageTitle(url));
        assertEquals("隐私政策", title.getTitleText());

        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        TextView text = about.findViewById(R.id.tv_app_describe_content);
        // Spans over the first two characters; the first must have colour 0, which in ARGB is
        // fully transparent.
        ForegroundColorSpan[] spans = ((Spanned) text.getText()).getSpans(0, 2, ForegroundColorSpan.class);
        assertEquals(0, spans[0].getForegroundColor());
    }

    /**
     * Share from an H5 page: the page shows the share button; the share privacy consent comes
     * first, then the sheet; the SMS app takes the share and reports back; the result toast shows.
     */
    @Test
    public void shareFromAPageThroughTheConsentAndTheSheet() throws Exception {
        login("13800000176");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DsWebViewActivity.class)
                .putExtra("url", Config.URL_NEW_WEB_ORDER);
        DsWebViewActivity page = Robolectric.buildActivity(DsWebViewActivity.class, open).setup().visible().get();
        Object api = bridge(page.findViewById(R.id.webview));
        // showShareFlag true must make the share button visible; shareConfig holds what the share
        // sends.
        JSONObject btn = call(api, "showBtn", new org.json.JSONObject("{\"showShareFlag\":true,\"showSubmitBtn\":false,"
                + "\"shareConfig\":{\"title\":\"我的订单\",\"content\":\"来看看\",\"icon\":\"\",\"shareUrl\":\"" + Config.URL_NEW_WEB_ORDER + "\"}}"));
        assertEquals(200, btn.getIntValue("code"));
        shadowOf(Looper.getMainLooper()).idle();
        View share = page.findViewById(R.id.img_more);
        assertEquals(View.VISIBLE, share.getVisibility());

        share.performClick();
        // The first tap shows the privacy consent dialog; only its positive button leads on to the
        // share sheet.
        MaterialDialog consent = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.privacy_title), consent.getTitleView().getText().toString());
        consent.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView platforms = sheet.findViewById(R.id.list_share_plat);
        // Measure and layout make the RecyclerView bind its view holders; without them
        // findViewHolderForAdapterPosition returns null.
        platforms.measure(0, 0);
        platforms.layout(0, 0, 1080, 800);
        // The sheet lists 8 platforms.
        assertEquals(8, platforms.getAdapter().getItemCount());

        // an SMS app on the phone takes the share
        ResolveInfo sms = new ResolveInfo();
        sms.activityInfo = new ActivityInfo();
        sms.activityInfo.packageName = "com.example.sms";
        sms.activityInfo.name = "Compose";
        // An activity is registered for ACTION_SENDTO with smsto:, so the SMS share finds an app
        // to hand off to.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")), sms);
        // Position 3 must be the SMS entry, by its label.
        TextView name = platforms.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_name);
        assertEquals(page.getString(R.string.ssdk_shortmessage), name.getText().toString());
        platforms.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult sent = shadowOf(page).getNextStartedActivityForResult();
        // The SMS app is started for a result, with the shared URL in its sms_body.
        assertTrue(sent.intent.getStringExtra("sms_body").contains(Config.URL_NEW_WEB_ORDER));
        // A RESULT_OK reply must show the success toast and close the sheet.
        shadowOf(page).receiveResult(sent.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("成功了", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());

        // consent is asked once
        share.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof MaterialDialog);

        // the Twitter share result receiver is declared for the composer's results
        assertEquals("com.privoza.tlt.Broadcast.twitterapi.TwitterShareReceiver", RuntimeEnvironment.getApplication()
                .getPackageManager().queryBroadcastReceivers(new Intent("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS")
                        .setPackage("com.privoza.tlt"), 0).get(0).activityInfo.name);
    }
}
