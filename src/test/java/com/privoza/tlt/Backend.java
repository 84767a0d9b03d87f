package com.privoza.tlt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.privoza.tlt.AppManager.AppFlag;
import com.privoza.tlt.callback.CallbackManager;
import com.privoza.tlt.callback.GlobalCallbackTag;
import com.privoza.tlt.callback.IGlobalCallback;
import com.privoza.tlt.database.BaseDataManager;
import com.privoza.tlt.database.other.OtherProfile;
import com.privoza.tlt.database.other.OtherProfileHandler;
import com.privoza.tlt.database.user.UserHandler;
import com.privoza.tlt.ui.activity.login.LoginUtils;
import com.privoza.tlt.utils.sign.SignUtils;
import com.privoza.tlt.utils.storge.PreferenceUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import stubserver.Settings;
import stubserver.StubServer;
import stubserver.Store;

/**
 * The backend stand-in in-process, one per test JVM, on a free port (or the "port" system property)
 * that is then put in the "port" property, which the app's AppManager reads when Config is first
 * loaded: so start it before the app's code runs.
 */
public final class Backend {

    private static StubServer server;

    private Backend() {
    }

    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            Settings settings = Settings.load();
            settings.set("port", System.getProperty("port", "0"));
            server = new StubServer(settings);
            server.start();
            System.setProperty("port", String.valueOf(server.port()));
        }
        return server;
    }

    /** Runs the main looper (where the HTTP callbacks arrive) until done holds, at most 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first fragment of the type among these and, depth first, their children. */
    public static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** The first view of the type in this tree, depth first. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first shown TextView reading this text in this tree, depth first. */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A user's tap: the click, then the main looper runs, as between two real taps. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Signs in the way the app keeps a session after a login: the stand-in's user for this mobile
     * (made when new) with a new session, the user and its tokens in the local database, the flag.
     */
    public static Store.User login(String mobile) throws Exception {
        Store store = server().store;
        Store.User u = store.userByMobile(mobile);
        if (u == null) u = store.createUser(mobile);
        Store.Session session = store.startSession(u);
        BaseDataManager.getInstance().init(RuntimeEnvironment.getApplication());
        UserHandler.saveUser(u.profile.toJSONString());
        OtherProfile other = new OtherProfile();
        other.setId(1);
        other.setAccessToken(session.accessToken());
        other.setRefreshToken(session.refreshToken());
        OtherProfileHandler.insertInfo(other);
        PreferenceUtil.setAppFlag(AppFlag.LOGIN_FLAG.name(), true);
        return u;
    }

    /**
     * Signs in with a password as the login screen does (a new user for this mobile): the login
     * reply goes through LoginUtils; back when user/info has saved this user.
     */
    public static Store.User passwordLogin(String mobile) throws Exception {
        StubServer server = server();
        Store.User u = server.store.createUser(mobile);
        server.store.setPassword(u, "pw123456");
        Map<String, String> p = new HashMap<>();
        p.put("mobile", mobile);
        p.put("loginType", "1");
        p.put("pwd", "pw123456");
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : SignUtils.getSignMapParams(p).entrySet()) form.add(e.getKey(), e.getValue());
        String url = "http://127.0.0.1:" + server.port() + server.settings.newBasePath() + "login";
        JSONObject reply = JSON.parseObject(new OkHttpClient().newCall(new Request.Builder().url(url).post(form.build()).build())
                .execute().body().string());
        if (reply.getIntValue("code") != 200) throw new IllegalStateException(reply.toJSONString());
        CallbackManager.getInstance().addCallBack(GlobalCallbackTag.LOGIN_SUCCESS.name(), new IGlobalCallback() {
            @Override
            public void execute(Object param) {
            }
        });
        LoginUtils.handleLoginWithCallBack(RuntimeEnvironment.getApplication(),
                JSON.parseObject(reply.getString("data"), OtherProfile.class));
        // getUser() is never null (an empty profile when none is saved): wait until user/info has
        // saved this user, so its reply and the login event don't land in the middle of the job
        await(() -> UserHandler.getUser().getId() == u.id);
        return u;
    }

    /** A png of the given size in the app's external cache, as a photo on the device. */
    public static File image(String name, int w, int h) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /** The system's picker, the last one the activity opened, hands back these files. */
    public static void returnPicked(Activity activity, File... files) {
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);
    }
}
