package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer.Auth;

/**
 * News beyond the channel lists: search and hot words, read/share counts, and the legacy
 * endpoints of the detail page (comments, comment likes, favourites) and of "my favourites".
 */
public class NewsApi implements StubServer.Api {

    private static final Comparator<JSONObject> NEWEST =
            Comparator.comparingLong((JSONObject a) -> a.getLongValue("publishTime")).reversed();

    private Store store;

    @Override
    public void register(StubServer s) {
        store = s.store;
        s.newApi("toutiaoArticle/search", Auth.NONE, true, this::search);
        s.newApi("toutiaoHotSearch", Auth.NONE, false,
                r -> Reply.ok(store.select("newsHotSearches", null, Comparator.comparingInt(o -> o.getIntValue("sort")))));
        s.newApi("toutiaoArticle/increaseReadCount", Auth.NONE, true, r -> count(r, "readCount"));
        s.newApi("toutiaoArticle/increaseShareCount", Auth.NONE, true, r -> count(r, "shareCount"));
        s.legacyApi("get_news_comment_list", this::comments);
        s.legacyApi("publish_news_comment", this::publishComment);
        s.legacyApi("news/comment_like", r -> like(r, true));
        s.legacyApi("news/cancel_comment_like", r -> like(r, false));
        s.legacyApi("favorite_status", this::favoriteStatus);
        s.legacyApi("add_favorite", this::addFavorite);
        s.legacyApi("cancel_favorite", this::cancelFavorite);
        s.legacyApi("infoFavorite/list", this::favorites);
        s.legacyApi("infoFavorite/delete", this::deleteFavorites);
    }

    private Store.User userOf(Request r) {
        try {
            return store.user(Long.parseLong(r.param("userid")));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** One page of the articles whose title holds the keyword, newest first. */
    private Reply search(Request r) {
        String keyword = r.param("keyword");
        if (keyword.isEmpty()) return Reply.fail("请输入搜索关键词");
        List<JSONObject> rows = store.select("newsArticles", a -> a.getString("title").contains(keyword), NEWEST);
        return Reply.ok(dated(Store.page(rows, r.intParam("currentPage", 1), r.intParam("pageSize", 10))));
    }

    /**
     * Articles as the lists read them: publishTime (kept in milliseconds) as "yyyy-MM-dd HH:mm:ss"
     * in this machine's zone, the form and zone the app's TimeUtils parses.
     */
    static List<JSONObject> dated(List<JSONObject> articles) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : articles) {
            JSONObject copy = (JSONObject) a.clone();
            copy.put("publishTime", Store.dateTime(a.getLongValue("publishTime")));
            out.add(copy);
        }
        return out;
    }

    private Reply count(Request r, String field) {
        JSONObject a = store.find("newsArticles", r.intParam("id", -1));
        if (a == null) return Reply.fail("文章不存在");
        a.put(field, a.getIntValue(field) + 1);
        return Reply.ok(a.getIntValue(field));
    }

    /** The comments of an article, newest first, each with whether the caller liked it. */
    private Reply comments(Request r) {
        Store.User u = userOf(r);
        long newsId = r.intParam("newsId", -1);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : store.select("newsComments", c -> c.getLongValue("newsId") == newsId,
                Comparator.comparingLong((JSONObject c) -> c.getLongValue("id")).reversed())) {
            JSONObject copy = new JSONObject(c);
            copy.put("likeNum", store.select("newsCommentLikes", l -> l.getLongValue("commentId") == c.getLongValue("id"), null).size());
            copy.put("likeStatus", u != null && liked(u, c.getLongValue("id")) ? 1 : 0);
            out.add(copy);
        }
        return Reply.legacy(0, "", out);
    }

    private Reply publishComment(Request r) {
        Store.User u = userOf(r);
        if (u == null) return Reply.legacy(1, "请先登录", null);
        JSONObject a = store.find("newsArticles", r.intParam("newsId", -1));
        if (a == null) return Reply.legacy(1, "文章不存在", null);
        String content = r.param("content");
        if (content.isEmpty()) return Reply.legacy(1, "评论内容不能为空", null);
        JSONObject c = new JSONObject(true);
        c.put("newsId", a.getLongValue("id"));
        c.put("userid", u.id);
        c.put("username", u.profile.getString("name"));
        c.put("avatar", u.profile.getString("avatar"));
        c.put("content", content);
        c.put("createTime", String.valueOf(System.currentTimeMillis()));
        store.insert("newsComments", c);
        return Reply.legacy(0, "评论成功", null);
    }

    private boolean liked(Store.User u, long commentId) {
        return !store.select("newsCommentLikes",
                l -> l.getLongValue("userid") == u.id && l.getLongValue("commentId") == commentId, null).isEmpty();
    }

    private Reply like(Request r, boolean like) {
        Store.User u = userOf(r);
        if (u == null) return Reply.legacy(1, "请先登录", null);
        long commentId = r.intParam("commentId", -1);
        if (store.find("newsComments", commentId) == null) return Reply.legacy(1, "该评论已删除", null);
        if (like == liked(u, commentId)) return Reply.legacy(1, like ? "已点赞" : "未点赞", null);
        if (like) {
            JSONObject l = new JSONObject(true);
            l.put("userid", u.id);
            l.put("commentId", commentId);
            store.insert("newsCommentLikes", l);
        } else {
            store.table("newsCommentLikes").removeIf(l -> l.getLongValue("userid") == u.id && l.getLongValue("commentId") == commentId);
        }
        return Reply.legacy(0, "", null);
    }

    private JSONObject favorite(Store.User u, long newsId) {
        for (JSONObject f : store.table("newsFavorites")) {
            if (f.getLongValue("userid") == u.id && f.getLongValue("newsId") == newsId) return f;
        }
        return null;
    }

    /** result 1 when the caller has the article among the favourites, else 0. */
    private Reply favoriteStatus(Request r) {
        Store.User u = userOf(r);
        if (u == null) return Reply.legacy(1, "请先登录", null);
        return Reply.legacy(0, "", favorite(u, r.intParam("newsId", -1)) == null ? 0 : 1);
    }

    private Reply addFavorite(Request r) {
        Store.User u = userOf(r);
        if (u == null) return Reply.legacy(1, "请先登录", null);
        long newsId = r.intParam("newsId", -1);
        if (store.find("newsArticles", newsId) == null) return Reply.legacy(1, "文章不存在", null);
        if (favorite(u, newsId) != null) return Reply.legacy(1, "已收藏", null);
        JSONObject f = new JSONObject(true);
        f.put("userid", u.id);
        f.put("newsId", newsId);
        f.put("module", r.param("module"));
        f.put("createTime", System.currentTimeMillis());
        store.insert("newsFavorites", f);
        return Reply.legacy(0, "收藏成功", null);
    }

    private Reply cancelFavorite(Request r) {
        Store.User u = userOf(r);
        if (u == null) return Reply.legacy(1, "请先登录", null);
        JSONObject f = favorite(u, r.intParam("newsId", -1));
        if (f == null) return Reply.legacy(1, "未收藏", null);
        store.table("newsFavorites").remove(f);
        return Reply.legacy(0, "已取消收藏", null);
    }

    /** One page of the caller's favourites, newest first, each with its article's fields. */
    private Reply favorites(Request r) {
        Store.User u = userOf(r);
        if (u == null) return Reply.legacy(1, "请先登录", null);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : store.select("newsFavorites", f -> f.getLongValue("userid") == u.id,
                Comparator.comparingLong((JSONObject f) -> f.getLongValue("id")).reversed())) {
            JSONObject a = store.find("newsArticles", f.getLongValue("newsId"));
            if (a == null) continue;
            JSONObject row = new JSONObject(true);
            row.put("id", f.getLongValue("id"));
            row.put("newsId", a.getLongValue("id"));
            row.put("module", f.getString("module"));
            row.put("itemType", a.getIntValue("itemType"));
            row.put("title", a.getString("title"));
            row.put("origin", a.getString("source"));
            row.put("commentNum", store.select("newsComments", c -> c.getLongValue("newsId") == a.getLongValue("id"), null).size());
            row.put("createTime", f.getLongValue("createTime"));
            JSONArray covers = a.getJSONArray("coverImages");
            for (int i = 0; covers != null && i < covers.size() && i < 3; i++) {
                row.put("thumbnail" + (i + 1), covers.getString(i));
            }
            row.put("detailUrl", a.getString("detailUrl"));
            out.add(row);
        }
        return Reply.legacy(0, "", Store.page(out, r.intParam("pageNo", 1), r.intParam("pageSize", 10)));
    }

    /** Removes the caller's favourites whose ids are listed (comma separated). */
    private Reply deleteFavorites(Request r) {
        Store.User u = userOf(r);
        if (u == null) return Reply.legacy(1, "请先登录", null);
        int removed = 0;
        for (String id : r.param("ids").split(",")) {
            JSONObject f = id.trim().matches("\\d+") ? store.find("newsFavorites", Long.parseLong(id.trim())) : null;
            if (f != null && f.getLongValue("userid") == u.id && store.table("newsFavorites").remove(f)) removed++;
        }
        return removed == 0 ? Reply.legacy(1, "删除失败", null) : Reply.legacy(0, "删除成功", null);
    }
}
