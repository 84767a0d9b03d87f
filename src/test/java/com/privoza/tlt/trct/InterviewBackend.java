/*
 * Holds one stub server for the whole test run and puts a user into the state a login leaves.
 * start creates the server only on its first call. login needs start to have run first: it finds
 * or creates the user by mobile number, opens a session on the server, and stores the profile and
 * the session's access token in the app's local data.
 */
package com.privoza.tlt.trct;

import com.privoza.tlt.database.BaseDataManager;
import com.privoza.tlt.database.other.OtherProfile;
import com.privoza.tlt.database.other.OtherProfileHandler;
import com.privoza.tlt.database.user.UserHandler;

import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import stubserver.StubServer;

/**
 * The shared backend stand-in, and a user logged in to the app the way a login leaves it (profile
 * and tokens).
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
        // The data manager is initialised on the current test application before the handlers
        // write the profile and the token.
        BaseDataManager.getInstance().init(RuntimeEnvironment.getApplication());
        UserHandler.saveUser(u.profile.toJSONString());
        OtherProfile other = new OtherProfile();
        other.setId(1);
        other.setAccessToken(session.accessToken());
        OtherProfileHandler.insertInfo(other);
        return u;
    }
}
