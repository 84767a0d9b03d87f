package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import stubserver.StubServer.Auth;

/**
 * The forum (circle): home, post lists, search and its hot words, a post with its comments, likes, favourites,
 * follows of authors and topics, publishing, reports, the author's page, my comments, rewards.
 * Follow state as the app reads it: 1 none, 2 following, 3 each other.
 */
public class ForumApi implements StubServer.Api {

    private static final Comparator<JSONObject> NEWEST =
            Comparator.comparingLong((JSONObject o) -> o.getLongValue("id")).reversed();

    private Store store;

    @Override
    public void register(StubServer s) {
        store = s.store;
        s.newApi("circleHome/list", Auth.NONE, false, this::home);
        s.newApi("circleArticle/list", Auth.OPTIONAL, true, r -> articles(r, a -> true));
        s.newApi("circleUserCentre/list", Auth.OPTIONAL, true,
                r -> articles(r, a -> a.getLongValue("authorId") == r.intParam("userid", -1)));
        s.newApi("circleArticle/search", Auth.OPTIONAL, true, this::search);
        s.newApi("circleHotSearch/hotSearch", Auth.NONE, false,
                r -> Reply.ok(store.select("circleHotSearches", null, Comparator.comparingInt(o -> o.getIntValue("sort")))));
        s.newApi("circleArticle/findOne", Auth.OPTIONAL, true, this::findOne);
        s.newApi("circleArticle/post", Auth.REQUIRED, true, this::post);
        s.newApi("circleArticle/deleteArticle", Auth.REQUIRED, true, this::deleteArticle);
        s.newApi("circleComment/list", Auth.OPTIONAL, true, this::comments);
        s.newApi("circleComment/comment", Auth.REQUIRED, true, this::comment);
        s.newApi("circleComment/deleteComment", Auth.REQUIRED, true, this::deleteComment);
        s.newApi("circleComment/userCommentList", Auth.OPTIONAL, true, this::userComments);
        s.newApi("circleArticleLike/like", Auth.REQUIRED, true, r -> toggle(r, "circleArticleLikes", "articleId", "circleArticles", true));
        s.newApi("circleArticleLike/cancelLike", Auth.REQUIRED, true, r -> toggle(r, "circleArticleLikes", "articleId", "circleArticles", false));
        s.newApi("circleCommentLike/like", Auth.REQUIRED, true, r -> toggle(r, "circleCommentLikes", "commentId", "circleComments", true));
        s.newApi("circleCommentLike/cancelLike", Auth.REQUIRED, true, r -> toggle(r, "circleCommentLikes", "commentId", "circleComments", false));
        s.newApi("circleArticleCollection/collect", Auth.REQUIRED, true, r -> toggle(r, "circleCollections", "articleId", "circleArticles", true));
        s.newApi("circleArticleCollection/cancelCollect", Auth.REQUIRED, true, r -> toggle(r, "circleCollections", "articleId", "circleArticles", false));
        s.newApi("circleUserFollow/follow", Auth.REQUIRED, true, r -> followUser(r, true));
        s.newApi("circleUserFollow/cancelFollow", Auth.REQUIRED, true, r -> followUser(r, false));
        s.newApi("circleUserFollow/followedUserList", Auth.OPTIONAL, true, r -> followList(r, true));
        s.newApi("circleUserFollow/fanUserList", Auth.OPTIONAL, true, r -> followList(r, false));
        s.newApi("circleTopicFollow/follow", Auth.REQUIRED, true, r -> followTopic(r, true));
        s.newApi("circleTopicFollow/cancelFollow", Auth.REQUIRED, true, r -> followTopic(r, false));
        s.newApi("circleTopic/list", Auth.OPTIONAL, false, this::topicSections);
        s.newApi("circleLabel/list", Auth.NONE, false, r -> Reply.ok(store.table("circleLabels")));
        s.newApi("circleUserCentre/labelList", Auth.OPTIONAL, true, this::userCentre);
        s.newApi("circleTipOff/tipOff", Auth.REQUIRED, true, this::tipOff);
        s.newApi("reward/articleList", Auth.OPTIONAL, true, this::rewards);
        s.newApi("rewardAmount/amountList", Auth.NONE, false, r -> Reply.ok(store.table("rewardAmounts")));
        s.newApi("rewardPayType/list", Auth.OPTIONAL, false, r -> Reply.ok(store.table("rewardPayTypes")));
        s.newApi("reward/reward", Auth.REQUIRED, false, this::reward);
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static long me(Request r) {
        return r.user() == null ? -1 : r.user().id;
    }

    private boolean has(String table, long userid, String key, long id) {
        return !store.select(table, x -> x.getLongValue("userid") == userid && x.getLongValue(key) == id, null).isEmpty();
    }

    private int count(String table, String key, long id) {
        return store.select(table, x -> x.getLongValue(key) == id, null).size();
    }

    /** 1 none, 2 following, 3 each other (as seen by viewer). */
    private int followState(long viewer, long other) {
        if (viewer < 0 || !has("circleUserFollows", viewer, "followedUserid", other)) return 1;
        return has("circleUserFollows", other, "followedUserid", viewer) ? 3 : 2;
    }

    private JSONObject topic(JSONObject t, long viewer) {
        JSONObject o = new JSONObject(t);
        o.put("articleCount", store.select("circleArticles",
                a -> a.getJSONArray("topicIds") != null && a.getJSONArray("topicIds").contains(t.getIntValue("id")), null).size());
        o.put("followed", has("circleTopicFollows", viewer, "topicId", t.getLongValue("id")));
        return o;
    }

    /** A post as the viewer sees it. */
    private JSONObject article(JSONObject a, long viewer) {
        JSONObject o = new JSONObject(a);
        long id = a.getLongValue("id");
        long author = a.getLongValue("authorId");
        Store.User u = store.user(author);
        if (u != null) {
            o.put("authorName", u.profile.getString("name"));
            o.put("authorAvatar", u.profile.getString("avatar"));
        }
        o.put("self", viewer == author ? 1 : 0);
        o.put("follow", followState(viewer, author));
        o.put("like", has("circleArticleLikes", viewer, "articleId", id) ? 1 : 0);
        o.put("likeCount", count("circleArticleLikes", "articleId", id));
        o.put("collect", has("circleCollections", viewer, "articleId", id) ? 1 : 0);
        o.put("collectCount", count("circleCollections", "articleId", id));
        o.put("commentCount", store.select("circleComments", c -> c.getLongValue("articleId") == id && c.getIntValue("deleteFlag") == 0, null).size());
        List<JSONObject> topics = new ArrayList<>();
        JSONArray topicIds = a.getJSONArray("topicIds");
        if (topicIds != null) {
            for (Object t : topicIds) {
                JSONObject row = store.find("circleTopics", ((Number) t).longValue());
                if (row != null) topics.add(topic(row, viewer));
            }
        }
        o.put("topics", topics);
        List<JSONObject> rewards = store.select("rewards", x -> x.getLongValue("articleId") == id, NEWEST);
        float total = 0;
        for (JSONObject x : rewards) total += x.getFloatValue("amount");
        o.put("rewardTotal", rewards.size());
        o.put("amountTotal", total);
        o.put("rewards", rewards);
        return o;
    }

    private Reply page(Request r, List<JSONObject> rows) {
        long viewer = me(r);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : Store.page(rows, r.intParam("currentPage", 1), r.intParam("pageSize", 10))) {
            out.add(article(a, viewer));
        }
        return Reply.ok(out);
    }

    /** The approved posts (and the caller's own in any state) that pass the filter and the label and video params. */
    private Reply articles(Request r, Predicate<JSONObject> filter) {
        long viewer = me(r);
        int label = r.intParam("labelId", 0);
        JSONObject labelRow = store.find("circleLabels", label);
        boolean allLabels = label <= 0 || (labelRow != null && labelRow.getBooleanValue("all"));
        String isVideo = r.param("isVideo");
        return page(r, store.select("circleArticles", a -> filter.test(a)
                && (a.getIntValue("checkStatus") == 2 || a.getLongValue("authorId") == viewer)
                && (allLabels || a.getIntValue("labelId") == label)
                && (isVideo.isEmpty() || isVideo.equals(a.getString("isVideo"))), NEWEST));
    }

    // ---- endpoints ----------------------------------------------------------------------------

    private Reply home(Request r) {
        JSONObject o = new JSONObject(true);
        List<JSONObject> hot = new ArrayList<>();
        for (JSONObject t : store.select("circleTopics", t -> t.getBooleanValue("hot"), null)) hot.add(topic(t, -1));
        o.put("hotTopics", hot);
        o.put("homeLabels", store.table("circleLabels"));
        return Reply.ok(o);
    }

    private Reply search(Request r) {
        String keyword = r.param("keyword");
        if (keyword.isEmpty()) return Reply.fail("请输入搜索关键词");
        return articles(r, a -> a.getString("title").contains(keyword) || a.getString("content").contains(keyword));
    }

    private Reply findOne(Request r) {
        JSONObject a = store.find("circleArticles", r.intParam("articleId", -1));
        return Reply.ok(a == null ? null : article(a, me(r)));
    }

    private Reply post(Request r) {
        String title = r.param("title");
        String content = r.param("content");
        if (title.isEmpty() || content.isEmpty()) return Reply.fail("标题和内容不能为空");
        JSONObject a = new JSONObject(true);
        a.put("title", title);
        a.put("content", content);
        a.put("authorId", r.user().id);
        a.put("labelId", r.intParam("labelId", 0));
        a.put("isVideo", r.intParam("isVideo", 0));
        a.put("videoId", r.param("videoId"));
        JSONArray topicIds = new JSONArray();
        for (String t : r.param("topicIds").split(",")) {
            if (!t.trim().isEmpty()) topicIds.add(Integer.parseInt(t.trim()));
        }
        a.put("topicIds", topicIds);
        List<String> pictures = new ArrayList<>();
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            String name = store.putFile("circle-" + r.user().id, f.getKey().substring(f.getKey().indexOf(':') + 1), f.getValue());
            pictures.add(r.origin() + "/files/" + name);
        }
        a.put("pictures", pictures);
        a.put("coverUrl", pictures.isEmpty() ? "" : pictures.get(0));
        // a video post plays the video its upload stored under videoId (VideoApi)
        for (JSONObject v : store.select("videos", x -> x.getString("videoId").equals(a.getString("videoId")), null)) {
            a.put("videoPlayUrl", v.getString("videoURL"));
            a.put("coverUrl", v.getString("coverURL"));
        }
        a.put("coverWidth", 300);
        a.put("coverHeight", 400);
        // new posts wait for review (1 checking); the stand-in has no reviewer, so they pass at once
        a.put("checkStatus", 2);
        a.put("createTime", Store.dateTime(System.currentTimeMillis()));
        a.put("shareUrl", r.origin() + "/h5/circle/" + (store.table("circleArticles").size() + 1));
        store.insert("circleArticles", a);
        return Reply.ok(null);
    }

    private Reply deleteArticle(Request r) {
        JSONObject a = store.find("circleArticles", r.intParam("articleId", -1));
        if (a == null) return Reply.fail("帖子不存在");
        if (a.getLongValue("authorId") != r.user().id) return Reply.fail("只能删除自己的帖子");
        store.table("circleArticles").remove(a);
        return Reply.ok(null);
    }

    private JSONObject comment(JSONObject c, long viewer, boolean withParent) {
        JSONObject o = new JSONObject(c);
        long id = c.getLongValue("id");
        Store.User u = store.user(c.getLongValue("userid"));
        if (u != null) {
            o.put("userName", u.profile.getString("name"));
            o.put("userAvatar", u.profile.getString("avatar"));
        }
        JSONObject a = store.find("circleArticles", c.getLongValue("articleId"));
        o.put("author", a != null && a.getLongValue("authorId") == c.getLongValue("userid") ? 1 : 0);
        o.put("self", viewer == c.getLongValue("userid") ? 1 : 0);
        o.put("like", has("circleCommentLikes", viewer, "commentId", id) ? 1 : 0);
        o.put("likeCount", count("circleCommentLikes", "commentId", id));
        if (withParent && c.getLongValue("pid") > 0) {
            JSONObject p = store.find("circleComments", c.getLongValue("pid"));
            if (p != null) o.put("parent", comment(p, viewer, false));
        }
        return o;
    }

    private Reply comments(Request r) {
        long articleId = r.intParam("articleId", -1);
        long viewer = me(r);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : Store.page(store.select("circleComments",
                c -> c.getLongValue("articleId") == articleId && c.getIntValue("deleteFlag") == 0, NEWEST),
                r.intParam("currentPage", 1), r.intParam("pageSize", 10))) {
            out.add(comment(c, viewer, true));
        }
        return Reply.ok(out);
    }

    private Reply comment(Request r) {
        JSONObject a = store.find("circleArticles", r.intParam("articleId", -1));
        if (a == null) return Reply.fail("帖子不存在");
        String content = r.param("content");
        if (content.isEmpty()) return Reply.fail("评论内容不能为空");
        JSONObject c = new JSONObject(true);
        c.put("articleId", a.getLongValue("id"));
        c.put("userid", r.user().id);
        c.put("content", content);
        c.put("pid", r.intParam("pid", 0));
        c.put("deleteFlag", 0);
        c.put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        store.insert("circleComments", c);
        return Reply.ok(comment(c, r.user().id, true));
    }

    private Reply deleteComment(Request r) {
        JSONObject c = store.find("circleComments", r.intParam("commentId", -1));
        if (c == null || c.getIntValue("deleteFlag") == 1) return Reply.fail("该评论已删除");
        if (c.getLongValue("userid") != r.user().id) return Reply.fail("只能删除自己的评论");
        c.put("deleteFlag", 1);
        return Reply.ok(null);
    }

    /** A user's comments, each with its post (itemType 0 text, 1 one picture, 3 more pictures). */
    private Reply userComments(Request r) {
        long userid = r.intParam("userid", -1);
        long viewer = me(r);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : Store.page(store.select("circleComments",
                c -> c.getLongValue("userid") == userid && c.getIntValue("deleteFlag") == 0, NEWEST),
                r.intParam("currentPage", 1), r.intParam("pageSize", 10))) {
            JSONObject o = comment(c, viewer, false);
            JSONObject a = store.find("circleArticles", c.getLongValue("articleId"));
            int type = 0;
            if (a != null) {
                JSONObject article = article(a, viewer);
                JSONArray pictures = a.getJSONArray("pictures");
                int n = pictures == null ? 0 : pictures.size();
                type = n == 0 ? 0 : n == 1 ? 1 : 3;
                article.put("thumbnails", pictures);
                article.put("itemType", type);
                o.put("article", article);
            }
            o.put("itemType", type);
            out.add(o);
        }
        return Reply.ok(out);
    }

    /** Like, favourite: one row per user and target; the target must exist. */
    private Reply toggle(Request r, String table, String key, String targets, boolean on) {
        long id = r.intParam(key, -1);
        long me = r.user().id;
        if (store.find(targets, id) == null) return Reply.fail("内容不存在或已删除");
        if (on == has(table, me, key, id)) return Reply.fail(on ? "请勿重复操作" : "尚未操作");
        if (on) {
            JSONObject x = new JSONObject(true);
            x.put("userid", me);
            x.put(key, id);
            store.table(table).add(x);
        } else {
            store.table(table).removeIf(x -> x.getLongValue("userid") == me && x.getLongValue(key) == id);
        }
        return Reply.ok(null);
    }

    private Reply followUser(Request r, boolean on) {
        long other = r.intParam("followedUserid", -1);
        long me = r.user().id;
        if (other == me) return Reply.fail("不能关注自己");
        if (on != has("circleUserFollows", me, "followedUserid", other)) {
            if (on) {
                JSONObject x = new JSONObject(true);
                x.put("userid", me);
                x.put("followedUserid", other);
                store.table("circleUserFollows").add(x);
            } else {
                store.table("circleUserFollows").removeIf(x -> x.getLongValue("userid") == me && x.getLongValue("followedUserid") == other);
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("follow", String.valueOf(followState(me, other)));
        return Reply.ok(o);
    }

    private JSONObject profile(Store.User u, long viewer) {
        JSONObject p = new JSONObject(u.profile);
        p.put("self", viewer == u.id ? "1" : "0");
        p.put("follow", followState(viewer, u.id));
        p.put("followedUserCount", store.select("circleUserFollows", x -> x.getLongValue("userid") == u.id, null).size());
        p.put("fanUserCount", count("circleUserFollows", "followedUserid", u.id));
        return p;
    }

    /** A user's profile as the viewer sees it (also user/info's answer for a given userid). */
    static JSONObject profile(Store store, Store.User u, long viewer) {
        ForumApi api = new ForumApi();
        api.store = store;
        return api.profile(u, viewer);
    }

    private Reply followList(Request r, boolean followed) {
        long userid = r.intParam("userid", -1);
        long viewer = me(r);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject x : Store.page(store.select("circleUserFollows",
                x -> x.getLongValue(followed ? "userid" : "followedUserid") == userid, null),
                r.intParam("currentPage", 1), r.intParam("pageSize", 10))) {
            Store.User u = store.user(x.getLongValue(followed ? "followedUserid" : "userid"));
            if (u != null) out.add(profile(u, viewer));
        }
        return Reply.ok(out);
    }

    private Reply followTopic(Request r, boolean on) {
        long topicId = r.intParam("topicId", -1);
        long me = r.user().id;
        if (store.find("circleTopics", topicId) == null) return Reply.fail("话题不存在");
        if (on != has("circleTopicFollows", me, "topicId", topicId)) {
            if (on) {
                JSONObject x = new JSONObject(true);
                x.put("userid", me);
                x.put("topicId", topicId);
                store.table("circleTopicFollows").add(x);
            } else {
                store.table("circleTopicFollows").removeIf(x -> x.getLongValue("userid") == me && x.getLongValue("topicId") == topicId);
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("followed", on);
        return Reply.ok(o);
    }

    private Reply topicSections(Request r) {
        long viewer = me(r);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : store.table("circleTopicSections")) {
            JSONObject o = new JSONObject(s);
            List<JSONObject> topics = new ArrayList<>();
            for (JSONObject t : store.select("circleTopics", t -> t.getLongValue("sectionId") == s.getLongValue("id"), null)) {
                topics.add(topic(t, viewer));
            }
            o.put("topics", topics);
            out.add(o);
        }
        return Reply.ok(out);
    }

    /** An author's page: the user, and the labels of their posts (all, articles, videos) with counts. */
    private Reply userCentre(Request r) {
        Store.User u = store.user(r.intParam("userid", -1));
        if (u == null) return Reply.fail("用户不存在");
        long viewer = me(r);
        JSONObject o = new JSONObject(true);
        o.put("user", profile(u, viewer));
        List<JSONObject> labels = new ArrayList<>();
        for (JSONObject l : store.table("circleUserCentreLabels")) {
            JSONObject x = new JSONObject(l);
            x.put("total", store.select("circleArticles", a -> a.getLongValue("authorId") == u.id
                    && a.getIntValue("checkStatus") == 2
                    && (l.getIntValue("id") <= 0 || a.getIntValue("labelId") == l.getIntValue("id")), null).size());
            labels.add(x);
        }
        o.put("circleUserCentreLabels", labels);
        return Reply.ok(o);
    }

    private Reply tipOff(Request r) {
        if (store.find("circleArticles", r.intParam("contentId", -1)) == null) return Reply.fail("内容不存在或已删除");
        if (r.param("reason").isEmpty()) return Reply.fail("请选择举报原因");
        JSONObject x = new JSONObject(true);
        x.put("userid", r.user().id);
        x.put("contentId", r.intParam("contentId", -1));
        x.put("type", r.param("type"));
        x.put("descr", r.param("descr"));
        x.put("reason", r.param("reason"));
        List<String> evidence = new ArrayList<>();
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            evidence.add(store.putFile("tipoff-" + r.user().id, f.getKey().substring(f.getKey().indexOf(':') + 1), f.getValue()));
        }
        x.put("files", evidence);
        store.insert("circleTipOffs", x);
        return Reply.ok(null);
    }

    /**
     * A reward order (unpaid) and the pay info for the chosen app (aliAppPay: Alipay's order string,
     * weChatAppPay: WeChat's PayReq fields). A reward is recorded only when its payment is confirmed.
     */
    private Reply reward(Request r) {
        JSONObject a = store.find("circleArticles", r.intParam("bizId", -1));
        if (a == null) return Reply.fail("内容不存在或已删除");
        String payType = r.param("payType");
        if (!payType.equals("aliAppPay") && !payType.equals("weChatAppPay")) return Reply.fail("不支持的支付方式");
        double amount;
        try {
            amount = Double.parseDouble(r.param("amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) return Reply.fail("打赏金额不正确");
        JSONObject o = new JSONObject(true);
        o.put("userid", r.user().id);
        o.put("articleId", a.getLongValue("id"));
        o.put("rewardeeId", a.getLongValue("authorId"));
        o.put("amount", amount);
        o.put("payType", payType);
        o.put("status", "unpaid");
        store.insert("rewardOrders", o);
        String orderId = "R" + o.getLongValue("id");
        String nonce = store.randomHex(8);
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        if (payType.equals("aliAppPay")) {
            return Reply.ok(OrdersApi.aliPayOrder(orderId, amount, r.param("description"), time));
        }
        return Reply.ok(OrdersApi.weChatPrepay(orderId, nonce, time).toJSONString());
    }

    private Reply rewards(Request r) {
        long articleId = r.intParam("articleId", -1);
        return Reply.ok(Store.page(store.select("rewards", x -> x.getLongValue("articleId") == articleId, NEWEST),
                r.intParam("currentPage", 1), r.intParam("pageSize", 10)));
    }
}
