package com.privoza.tlt.trct;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.privoza.tlt.database.BaseDataManager;
import com.privoza.tlt.database.other.OtherProfile;
import com.privoza.tlt.database.other.OtherProfileHandler;
import com.privoza.tlt.database.user.UserHandler;

import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import stubserver.Settings;
import stubserver.Store;
import stubserver.StubServer;

/**
 * The backend stand-in in-process on a free port, and a user logged in to the app the way a login
 * leaves it (profile and tokens).
 */
final class InterviewBackend {
    static StubServer server;

    private InterviewBackend() {
    }

    static synchronized void start() throws Exception {
        if (server != null) return;
        server = com.privoza.tlt.Backend.server();
    }

    static Store.User login(String mobile) {
        Store.User u = server.store.userByMobile(mobile);
        if (u == null) u = server.store.createUser(mobile);
        Store.Session session = server.store.startSession(u);
        BaseDataManager.getInstance().init(RuntimeEnvironment.getApplication());
        // the manifest names no application class yet, so MyApplication's context is set here
        try {
            java.lang.reflect.Field f = com.privoza.tlt.MyApplication.class.getDeclaredField("context");
            f.setAccessible(true);
            f.set(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        UserHandler.saveUser(u.profile.toJSONString());
        OtherProfile other = new OtherProfile();
        other.setId(1);
        other.setAccessToken(session.accessToken());
        OtherProfileHandler.insertInfo(other);
        return u;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
