package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Q&A on the legacy API: question labels, the question list (keyword, sort, paging), asking,
 * a question's comments with replies and likes, and collecting questions.
 */
public class QuestionApi implements StubServer.Api {

    private static final Comparator<JSONObject> NEWEST =
            Comparator.comparingLong((JSONObject q) -> q.getLongValue("id")).reversed();
    private static final Comparator<JSONObject> HOTTEST =
            Comparator.comparingInt((JSONObject q) -> q.getIntValue("praise_num")).reversed().thenComparing(NEWEST);

    private Store store;

    @Override
    public void register(StubServer s) {
        store = s.store;
        s.legacyApi("get_question_labels", r -> {
            List<String> names = new ArrayList<>();
            for (JSONObject l : store.table("questionLabels")) names.add(l.getString("name"));
            return Reply.legacy(0, "", names);
        });
        s.legacyApi("get_questions", this::questions);
        s.legacyApi("release_question", this::ask);
        s.legacyApi("get_question_comments", this::comments);
        s.legacyApi("release_question_comment", this::reply);
        s.legacyApi("add_question_comment_like", this::like);
        s.legacyApi("collect_question", r -> collect(r, true));
        s.legacyApi("del_collect_question", r -> collect(r, false));
        s.legacyApi("get_collected_questions", this::collected);
    }

    private Store.User userOf(Request r) {
        try {
            return store.user(Long.parseLong(r.param("userid")));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A question as the app reads it: q_id, its comment count, and whether the caller collected it. */
    private JSONObject view(JSONObject q, Store.User u) {
        JSONObject copy = new JSONObject(q);
        long id = q.getLongValue("id");
        copy.put("q_id", id);
        copy.put("comment_num", store.select("questionComments", c -> c.getLongValue("q_id") == id, null).size());
        copy.put("concern", u != null && collection(u, id) != null);
        return copy;
    }

    /** One page of questions holding the keyword; "热门问题" sorts by praises, anything else newest first. */
    private Reply questions(Request r) {
        String key = r.param("searchKey");
        Store.User u = userOf(r);
        List<JSONObject> rows = store.select("questions",
                q -> key.isEmpty() || q.getString("title").contains(key) || q.getString("content").contains(key),
                "热门问题".equals(r.param("sort")) ? HOTTEST : NEWEST);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject q : Store.page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 10))) out.add(view(q, u));
        return Reply.legacy(0, "", out);
    }

    private Reply ask(Request r) {
        Store.User u = userOf(r);
        if (u == null) return Reply.legacy(1, "请先登录", null);
        String label = r.param("label");
        String title = r.param("title");
        if (title.isEmpty()) return Reply.legacy(1, "问题不能为空", null);
        if (store.select("questionLabels", l -> l.getString("name").equals(label), null).isEmpty()) {
            return Reply.legacy(1, "请选择问题类型", null);
        }
        JSONObject q = new JSONObject(true);
        q.put("label", label);
        q.put("title", title);
        q.put("content", r.param("content"));
        q.put("userid", u.id);
        q.put("username", u.profile.getString("name"));
        q.put("avatar_url", u.profile.getString("avatar"));
        q.put("create_time", Store.dateTime(System.currentTimeMillis()));
        q.put("praise_num", 0);
        store.insert("questions", q);
        return Reply.legacy(0, "发布成功", view(q, u));
    }

    private boolean liked(Store.User u, long commentId) {
        return !store.select("questionCommentLikes",
                l -> l.getLongValue("userid") == u.id && l.getLongValue("commentId") == commentId, null).isEmpty();
    }

    /** The comments of a question, newest first, each with its likes and whether the caller liked it. */
    private Reply comments(Request r) {
        Store.User u = userOf(r);
        long qId = r.intParam("q_id", -1);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : store.select("questionComments", c -> c.getLongValue("q_id") == qId, NEWEST)) {
            JSONObject copy = new JSONObject(c);
            copy.put("likeNum", store.select("questionCommentLikes", l -> l.getLongValue("commentId") == c.getLongValue("id"), null).size());
            copy.put("likeStatus", u != null && liked(u, c.getLongValue("id")) ? 1 : 0);
            out.add(copy);
        }
        return Reply.legacy(0, "", out);
    }

    private Reply reply(Request r) {
        Store.User u = userOf(r);
        if (u == null) return Reply.legacy(1, "请先登录", null);
        JSONObject q = store.find("questions", r.intParam("q_id", -1));
        if (q == null) return Reply.legacy(1, "问题不存在", null);
        String content = r.param("content");
        if (content.isEmpty()) return Reply.legacy(1, "回复内容不能为空", null);
        JSONObject c = new JSONObject(true);
        c.put("q_id", q.getLongValue("id"));
        c.put("userid", u.id);
        c.put("username", u.profile.getString("name"));
        c.put("avatar", u.profile.getString("avatar"));
        c.put("content", content);
        c.put("createTime", String.valueOf(System.currentTimeMillis()));
        store.insert("questionComments", c);
        return Reply.legacy(0, "回复成功", null);
    }

    private Reply like(Request r) {
        Store.User u = userOf(r);
        if (u == null) return Reply.legacy(1, "请先登录", null);
        long commentId = r.intParam("commentId", -1);
        if (store.find("questionComments", commentId) == null) return Reply.legacy(1, "该评论已删除", null);
        if (liked(u, commentId)) return Reply.legacy(1, "已点赞", null);
        JSONObject l = new JSONObject(true);
        l.put("userid", u.id);
        l.put("commentId", commentId);
        store.insert("questionCommentLikes", l);
        return Reply.legacy(0, "", null);
    }

    private JSONObject collection(Store.User u, long qId) {
        for (JSONObject c : store.table("questionCollections")) {
            if (c.getLongValue("userid") == u.id && c.getLongValue("q_id") == qId) return c;
        }
        return null;
    }

    private Reply collect(Request r, boolean add) {
        Store.User u = userOf(r);
        if (u == null) return Reply.legacy(1, "请先登录", null);
        long qId = r.intParam("q_id", -1);
        if (store.find("questions", qId) == null) return Reply.legacy(1, "问题不存在", null);
        JSONObject c = collection(u, qId);
        if (add == (c != null)) return Reply.legacy(1, add ? "已收藏" : "未收藏", null);
        if (add) {
            c = new JSONObject(true);
            c.put("userid", u.id);
            c.put("q_id", qId);
            store.insert("questionCollections", c);
        } else {
            store.table("questionCollections").remove(c);
        }
        return Reply.legacy(0, "", null);
    }

    /** The caller's collected questions, last collected first, one page. */
    private Reply collected(Request r) {
        Store.User u = userOf(r);
        if (u == null) return Reply.legacy(1, "请先登录", null);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : store.select("questionCollections", c -> c.getLongValue("userid") == u.id, NEWEST)) {
            JSONObject q = store.find("questions", c.getLongValue("q_id"));
            if (q != null) out.add(view(q, u));
        }
        return Reply.legacy(0, "", Store.page(out, r.intParam("pageNo", 1), r.intParam("pageSize", 10)));
    }
}
