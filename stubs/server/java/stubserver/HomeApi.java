package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer.Auth;

/**
 * What the main screen asks for at start: home and personal-centre modules, news channels and
 * articles, and the message types with their unread counts.
 */
public class HomeApi implements StubServer.Api {

    private static final Comparator<JSONObject> BY_SORT = Comparator.comparingInt(o -> o.getIntValue("sort"));

    private Store store;

    @Override
    public void register(StubServer s) {
        store = s.store;
        s.newApi("homePage/list", Auth.NONE, false, r -> modules("homeModules"));
        s.newApi("personalCenter/list", Auth.OPTIONAL, false, r -> modules("personalCenterModules"));
        s.newApi("toutiaoCategory/list", Auth.NONE, false,
                r -> Reply.ok(store.select("newsCategories", null, BY_SORT)));
        s.newApi("toutiaoArticle/articleList", Auth.NONE, true, this::articles);
        s.newApi("notifyInfo/typeList", Auth.REQUIRED, false, this::notifyTypes);
        s.newApi("notifyInfo/list", Auth.REQUIRED, true, this::notifications);
    }

    /** The modules that are not hidden, in their order. */
    private Reply modules(String table) {
        return Reply.ok(store.select(table, m -> !m.getBooleanValue("hidden"), BY_SORT));
    }

    /** One page of a channel's articles (all channels without categoryId), newest first. */
    private Reply articles(Request r) {
        String category = r.param("categoryId");
        List<JSONObject> rows = store.select("newsArticles",
                a -> category.isEmpty() || category.equals(a.getString("categoryId")),
                Comparator.comparingLong((JSONObject a) -> a.getLongValue("publishTime")).reversed());
        return Reply.ok(NewsApi.dated(Store.page(rows, r.intParam("currentPage", 1), r.intParam("pageSize", 10))));
    }

    /** The user's messages of one type (or of all types), newest first. */
    private List<JSONObject> messages(Request r, int type) {
        long me = r.user.id;
        return store.select("notifications",
                n -> (n.getLongValue("userid") == 0 || n.getLongValue("userid") == me)
                        && (type < 0 || n.getIntValue("notifyTypeId") == type),
                Comparator.comparingLong((JSONObject n) -> n.getLongValue("createTime")).reversed());
    }

    private boolean read(Request r, JSONObject n) {
        return !store.select("notifyReads", x -> x.getLongValue("userid") == r.user.id
                && x.getLongValue("notifyId") == n.getLongValue("id"), null).isEmpty();
    }

    private JSONObject asSeenBy(Request r, JSONObject n, String typeName) {
        JSONObject copy = new JSONObject(n);
        copy.put("userid", r.user.id);
        copy.put("notifyTypeName", typeName);
        copy.put("readFlag", read(r, n) ? "1" : "0");
        return copy;
    }

    /** Each type with the number of the user's unread messages (badge) and the newest one. */
    private Reply notifyTypes(Request r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject type : store.select("notifyTypes", null, Comparator.comparingInt(t -> t.getIntValue("orderNum")))) {
            List<JSONObject> mine = messages(r, type.getIntValue("id"));
            int unread = 0;
            for (JSONObject n : mine) {
                if (!read(r, n)) unread++;
            }
            JSONObject t = new JSONObject(type);
            t.put("badge", unread);
            t.put("recentNotifyInfo", mine.isEmpty() ? null : asSeenBy(r, mine.get(0), type.getString("notifyTypeName")));
            out.add(t);
        }
        return Reply.ok(out);
    }

    /** One page of the user's messages of a type; the page handed out counts as read. */
    private Reply notifications(Request r) {
        int type = r.intParam("notifyType", -1);
        JSONObject t = store.find("notifyTypes", type);
        List<JSONObject> page = Store.page(messages(r, type), r.intParam("currentPage", 1), r.intParam("pageSize", 10));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject n : page) {
            out.add(asSeenBy(r, n, t == null ? "" : t.getString("notifyTypeName")));
            if (!read(r, n)) {
                JSONObject mark = new JSONObject();
                mark.put("userid", r.user.id);
                mark.put("notifyId", n.getLongValue("id"));
                store.insert("notifyReads", mark);
            }
        }
        return Reply.ok(out);
    }
}
