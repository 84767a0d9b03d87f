package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Auth;

/**
 * Short videos: the upload signature (table vodSignatures {userid, module, title, videoWidth,
 * videoHeight, signature, used}) and the video upload that TXUGCPublish sends with it (the path
 * vodUploadPath of the settings, a multipart form: signature, customKey, files video and cover),
 * which keeps the files and answers {videoId, videoURL, coverURL} as the VOD service does (table
 * videos). A post published with that videoId plays videoURL (ForumApi).
 */
public class VideoApi implements StubServer.Api {

    private Store store;

    @Override
    public void register(StubServer s) {
        store = s.store;
        s.newApi("video/genVideoUploadSignature", Auth.REQUIRED, true, this::signature);
        s.route(s.settings.get("vodUploadPath", "/vod/upload"), Auth.NONE, false, this::upload);
    }

    private Reply signature(Request r) {
        if (r.intParam("videoWidth", 0) <= 0 || r.intParam("videoHeight", 0) <= 0) return Reply.fail("视频尺寸无效");
        JSONObject x = new JSONObject(true);
        x.put("userid", r.user().id);
        x.put("module", r.param("module"));
        x.put("title", r.param("title"));
        x.put("videoWidth", r.intParam("videoWidth", 0));
        x.put("videoHeight", r.intParam("videoHeight", 0));
        x.put("signature", store.randomHex(16));
        x.put("used", false);
        store.insert("vodSignatures", x);
        return Reply.ok(x.getString("signature"));
    }

    /** One upload per signature; the video file is required, the cover optional. */
    private Reply upload(Request r) {
        String signature = r.param("signature");
        List<JSONObject> found = store.select("vodSignatures",
                x -> x.getString("signature").equals(signature) && !x.getBooleanValue("used"), null);
        if (found.isEmpty()) return refuse(403, "signature invalid or used");
        JSONObject sig = found.get(0);
        String video = null;
        String cover = "";
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            String field = f.getKey().substring(0, f.getKey().indexOf(':'));
            String name = store.putFile("vod-" + sig.getLongValue("userid"), f.getKey().substring(f.getKey().indexOf(':') + 1), f.getValue());
            if ("video".equals(field)) video = r.origin() + "/files/" + name;
            if ("cover".equals(field)) cover = r.origin() + "/files/" + name;
        }
        if (video == null) return refuse(400, "no video file");
        sig.put("used", true);
        JSONObject v = new JSONObject(true);
        v.put("videoId", store.randomHex(8));
        v.put("userid", sig.getLongValue("userid"));
        v.put("title", sig.getString("title"));
        v.put("videoURL", video);
        v.put("coverURL", cover);
        store.insert("videos", v);
        JSONObject reply = new JSONObject(true);
        reply.put("videoId", v.getString("videoId"));
        reply.put("videoURL", video);
        reply.put("coverURL", cover);
        return Reply.bytes("application/json; charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply refuse(int status, String why) {
        return new Reply(status, "text/plain; charset=utf-8", why.getBytes(StandardCharsets.UTF_8));
    }
}
