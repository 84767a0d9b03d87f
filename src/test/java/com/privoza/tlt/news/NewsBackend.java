package com.privoza.tlt.news;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.privoza.tlt.database.BaseDataManager;
import com.privoza.tlt.database.user.UserHandler;
import com.privoza.tlt.utils.CommonUtil;

import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.Settings;
import stubserver.Store;
import stubserver.StubServer;

/**
 * The backend stand-in in-process on a free port (the app's AppManager reads the "port" system
 * property), and a user signed in the way the app keeps one: the profile in the local database
 * and the login flag set.
 */
final class NewsBackend {

    static StubServer server;

    private NewsBackend() {
    }

    static synchronized Store start() throws Exception {
        if (server == null) {
            server = com.privoza.tlt.Backend.server();
        }
        return server.store;
    }

    static Store.User login(String mobile) {
        Store.User u = server.store.userByMobile(mobile);
        if (u == null) u = server.store.createUser(mobile);
        BaseDataManager.getInstance().init(RuntimeEnvironment.getApplication());
        UserHandler.deleteUser();
        UserHandler.saveUser(u.profile.toJSONString());
        CommonUtil.setIsLogin(RuntimeEnvironment.getApplication(), true);
        return u;
    }

    /** Adds an article to a channel and gives back its id. */
    static long article(int categoryId, String title, long publishTime) {
        JSONObject a = new JSONObject(true);
        a.put("categoryId", categoryId);
        a.put("itemType", 0);
        a.put("title", title);
        a.put("source", "测试频道");
        a.put("readCount", 0);
        a.put("publishTime", publishTime);
        a.put("coverImages", new JSONArray());
        a.put("detailUrl", "about:blank");
        return server.store.insert("newsArticles", a).getLongValue("id");
    }

    static long favorite(Store.User u, long newsId) {
        JSONObject f = new JSONObject(true);
        f.put("userid", u.id);
        f.put("newsId", newsId);
        f.put("module", "news");
        f.put("createTime", System.currentTimeMillis());
        return server.store.insert("newsFavorites", f).getLongValue("id");
    }

    /**
     * Runs the main looper (where the HTTP callbacks arrive), moving its clock on so that delayed
     * posts (refresh delays, frames) run too, until done holds, at most 10 s.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap, then the looper run (ButterKnife lets the next tap through only after that). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
