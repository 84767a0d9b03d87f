package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Auth;

/**
 * Messages, feedback and web pages: the feedback the app sends (kept with its images), and the H5
 * pages under NEW_WEB_BASE_URL (table h5Pages: path, title, body), served as HTML with their title.
 */
public class NotifyApi implements StubServer.Api {

    private Store store;

    @Override
    public void register(StubServer s) {
        store = s.store;
        s.newApi("feedback/add", Auth.REQUIRED, true, this::feedback);
        s.route(s.settings.newWebBasePath(), Auth.NONE, false, this::page);
    }

    /** A feedback with its contact and up to three images (multipart "file"). */
    private Reply feedback(Request r) {
        if (r.param("content").isEmpty()) return Reply.fail("请填写反馈内容");
        if (r.files.size() > 3) return Reply.fail("最多上传3张图片");
        JSONObject f = new JSONObject(true);
        f.put("userid", r.user().id);
        f.put("contact", r.param("contact"));
        f.put("content", r.param("content"));
        List<String> images = new ArrayList<>();
        for (Map.Entry<String, byte[]> file : r.files.entrySet()) {
            images.add(store.putFile("feedback-" + r.user().id, file.getKey().substring(file.getKey().indexOf(':') + 1), file.getValue()));
        }
        f.put("images", images);
        f.put("createTime", System.currentTimeMillis());
        store.insert("feedbacks", f);
        return Reply.ok(null);
    }

    /** The page of a path, with its title in the head and the page's body text. */
    private Reply page(Request r) {
        List<JSONObject> rows = store.select("h5Pages", p -> r.path.equals(p.getString("path")), null);
        if (rows.isEmpty()) return Reply.notFound(r.path);
        JSONObject p = rows.get(0);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p.getString("title")
                + "</title></head><body><h1>" + p.getString("title") + "</h1><p>" + p.getString("body")
                + "</p></body></html>";
        return Reply.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
