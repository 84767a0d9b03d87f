package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Auth;

/**
 * The message centre's friends: users the caller follows who follow the caller back (table
 * circleUserFollows {userid, followedUserid}, written by the forum's follow endpoints), by page.
 */
public class ImApi implements StubServer.Api {

    private Store store;

    @Override
    public void register(StubServer s) {
        store = s.store;
        s.newApi("circleUserFollow/friendList", Auth.REQUIRED, true, this::friends);
    }

    private boolean follows(long userid, long other) {
        return !store.select("circleUserFollows", x -> x.getLongValue("userid") == userid && x.getLongValue("followedUserid") == other, null).isEmpty();
    }

    private Reply friends(Request r) {
        long me = r.user.id;
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject x : Store.page(store.select("circleUserFollows",
                x -> x.getLongValue("userid") == me && follows(x.getLongValue("followedUserid"), me), null),
                r.intParam("currentPage", 1), r.intParam("pageSize", 10))) {
            Store.User u = store.user(x.getLongValue("followedUserid"));
            if (u == null) continue;
            JSONObject o = new JSONObject();
            for (String key : new String[]{"id", "name", "avatar", "signature", "mobile", "tcUserId"}) {
                o.put(key, u.profile.get(key));
            }
            out.add(o);
        }
        return Reply.ok(out);
    }
}
