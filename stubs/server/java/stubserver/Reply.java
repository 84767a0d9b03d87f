package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;

/**
 * What a handler answers. The new API's shape is {code, msg, data} (200 = ok, 900/906 = token to
 * refresh, 800 = upgrade, 801 = alert, 902 = bind WeChat, 905 = account clash, other = error);
 * the legacy API's is {resultCode (0 = ok), resultMsg, result} with result a JSON string. A reply
 * can also be raw bytes (files, images, pages).
 */
public class Reply {

    public static final int OK = 200;
    public static final int UPGRADE = 800;
    public static final int ALERT = 801;
    public static final int TOKEN_EXPIRED = 900;
    public static final int REFRESH_INVALID = 901;
    public static final int BIND_WX = 902;
    public static final int ACCOUNT_CLASH = 905;
    public static final int TOKEN_INVALID = 906;
    /** a request the server refuses (bad sign, missing or wrong params) */
    public static final int FAIL = 400;

    final int status;
    final String contentType;
    final byte[] body;

    Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply ok(Object data) {
        return of(OK, "success", data);
    }

    public static Reply fail(String msg) {
        return of(FAIL, msg, null);
    }

    public static Reply of(int code, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        o.put("data", data);
        return json(o);
    }

    /** Legacy shape: result goes out as a JSON string (or "" for none). */
    public static Reply legacy(int resultCode, String resultMsg, Object result) {
        JSONObject o = new JSONObject(true);
        o.put("resultCode", resultCode);
        o.put("resultMsg", resultMsg);
        o.put("result", result == null ? "" : JSON.toJSONString(result, SerializerFeature.DisableCircularReferenceDetect));
        return json(o);
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    public static Reply notFound(String what) {
        return new Reply(404, "text/plain; charset=utf-8", ("not found: " + what).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply json(JSONObject o) {
        String s = JSON.toJSONString(o, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
        return new Reply(200, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }
}
