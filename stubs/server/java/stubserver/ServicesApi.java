package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;

import stubserver.StubServer.Auth;

/** The services catalogue: the life-service groups and the legacy list of all main businesses. */
public class ServicesApi implements StubServer.Api {

    private static final Comparator<JSONObject> BY_SORT = Comparator.comparingInt(o -> o.getIntValue("sort"));

    @Override
    public void register(StubServer s) {
        Store store = s.store;
        // every group in its order; the app itself skips the hidden ones
        s.newApi("allService/list", Auth.NONE, false, r -> Reply.ok(store.select("lifeServices", null, BY_SORT)));
        s.legacyApi("mainBussiness/list", r -> Reply.legacy(0, "", store.select("mainBusinesses", null, BY_SORT)));
    }
}
