/*
 * Drives CustomerCallback through its reply codes with a real Activity under Robolectric. Each
 * test builds a fresh anonymous callback whose success and retry hooks append to the shared
 * results list, so the assertions can count what each reply delivered. The token test goes over
 * HTTP to the in-process backend. That backend rejects an unknown access token, and the callback
 * then refreshes the token pair and asks for the request to be repeated.
 */
package com.privoza.tlt.net.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privoza.tlt.Backend;
import com.privoza.tlt.callback.CallbackManager;
import com.privoza.tlt.callback.GlobalCallbackTag;
import com.privoza.tlt.database.BaseDataManager;
import com.privoza.tlt.database.other.OtherProfile;
import com.privoza.tlt.database.other.OtherProfileHandler;
import com.privoza.tlt.model.TokenModel;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.utils.Config;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Reply codes of the new API: 200 data, 800 upgrade dialog, 801 alert, 900/906 token refresh and
 * retry, anything else an error.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerCallbackTest {

    /**
     * Holds success payloads and the "retry" marker in arrival order. JUnit builds a new test
     * instance for each test method, so the list starts empty in every test.
     */
    private final List<Object> results = new ArrayList<>();

    /** Before the app's Config first loads: it takes the backend's port then. */
    @Before
    public void backend() throws Exception {
        Backend.server();
    }

    /**
     * The raw type lets the tests call onResponse and onBefore without type arguments. The lambda
     * passed to the constructor records "retry", which the token test waits for.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private CustomerCallback callback(Activity activity) {
        return new CustomerCallback<TokenModel>(activity, () -> results.add("retry")) {
            @Override
            public void success(TokenModel data) {
                results.add(data);
            }
        };
    }

    /** The text the user reads on the latest toast (utilcode's toasts carry their own view). */
    private static String toastText() {
        // Falls back to Robolectric's recorded text when there is no toast or the toast has no
        // view of its own. Otherwise it reads the TextView with id android.R.id.message inside
        // that view.
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        return view == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) view.findViewById(android.R.id.message)).getText().toString();
    }

    private static String content(Dialog dialog) {
        // Casts without a check, so a dialog that is not a MaterialDialog throws
        // ClassCastException.
        return ((MaterialDialog) dialog).getContentView().getText().toString();
    }

    @Test
    public void replyCodes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Code 200: the data object is parsed into a TokenModel and passed to success, which puts
        // the first and only entry into results.
        callback(activity).onResponse("{\"code\":200,\"data\":{\"accessToken\":\"a\",\"refreshToken\":\"r\"}}", 0);
        assertEquals("a", ((TokenModel) results.get(0)).getAccessToken());

        // Code 800 shows a MaterialDialog whose content is the reply's msg and whose positive
        // button carries the checked label.
        callback(activity).onResponse("{\"code\":800,\"msg\":\"please upgrade\"}", 0);
        MaterialDialog upgrade = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(upgrade.isShowing());
        assertEquals("please upgrade", content(upgrade));
        assertEquals("升级", upgrade.getActionButton(DialogAction.POSITIVE).getText().toString());

        callback(activity).onResponse("{\"code\":801,\"msg\":\"notice\"}", 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("notice", content(ShadowDialog.getLatestDialog()));

        // An unlisted code such as 500 ends in a toast, not in success.
        callback(activity).onResponse("{\"code\":500,\"msg\":\"broken\"}", 0);
        // the message goes through Glide's HttpException, which adds its status code
        assertEquals("broken, status code: -1", toastText());
        // Of the four replies, only the 200 reached success.
        assertEquals(1, results.size());
    }

    @Test
    public void unknownTokenIsRefreshedAndTheRequestRetried() throws Exception {
        StubServer server = Backend.server();
        // The session supplies a refresh token the backend accepts, while the access token stored
        // locally is one the backend has never issued.
        Store.Session session = server.store.startSession(server.store.createUser("13800000951"));
        // The local database must be initialised before OtherProfileHandler can store the profile
        // that the token header is read from.
        BaseDataManager.getInstance().init(RuntimeEnvironment.getApplication());
        OtherProfile profile = new OtherProfile();
        profile.setAccessToken("no-such-token");
        profile.setRefreshToken(session.refreshToken());
        OtherProfileHandler.insertInfo(profile);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            // the backend answers 906 to the unknown access token
            OkHttpUtils.get().url(Config.URL_GET_USER_INFO).headers(TokenHandle.getAccessTokenHeader())
                    .build().execute(callback(activity));
            // The reply arrives asynchronously. The main looper is pumped until "retry" shows up
            // or the wait runs out, and the assert below turns a timeout into a failure.
            Backend.await(() -> results.contains("retry"));
            assertTrue(results.contains("retry"));
            // the renewed pair of the backend's session is stored
            assertEquals(session.accessToken(), OtherProfileHandler.getInfo().getAccessToken());
            assertEquals(session.refreshToken(), OtherProfileHandler.getInfo().getRefreshToken());
        } finally {
            // Clears the callbacks registered under the refresh-token tag, even when an assertion
            // above fails, so they do not carry into other tests.
            CallbackManager.getInstance().clear(GlobalCallbackTag.REFRESH_TOKEN);
        }
    }

    @Test
    public void emptyReplyClosesTheLoadingDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomerCallback callback = callback(activity);
        // onBefore is the hook that opens the loading dialog. The dialog is only showing after the
        // main looper has run.
        callback.onBefore(new Request.Builder().url(Config.URL_GET_USER_INFO).build(), 0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // An empty body is still a response and must close the loading dialog. Moving the clock on
        // 300 ms lets a delayed dismissal run.
        callback.onResponse("", 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(loading.isShowing());
    }
}
