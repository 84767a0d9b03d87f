/*
 * Runs a StubServer for each test and walks it through the signed SMS-code login and then the
 * token checks. Requests go out as OkHttp form posts or bearer-token GETs, and fastjson parses
 * each reply body into a JSONObject. start must run before any request, because base holds the
 * port that is only known once the server is up; stop runs after each test. The test reads the
 * captcha from what the server prints to standard output.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.privoza.tlt.utils.sign.SignUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The backend stand-in in-process on a free port: the SMS-code login job over HTTP with signed
 * params, then the token rule (906 unknown, 900 expired, refresh, 901 for a used refresh token).
 * The app's SignUtils signs the params, with the API key AppManager reads from the same settings.
 */
@RunWith(RobolectricTestRunner.class)
public class StubServerTest {

    private final OkHttpClient http = new OkHttpClient();
    private Settings settings;
    private StubServer server;
    private String base;

    @Before
    public void start() throws Exception {
        settings = Settings.load();
        settings.set("port", "0");
        // One second lets the access token expire inside the test's 1100 ms sleep, so the 900
        // reply comes without a long wait.
        settings.set("accessTokenSeconds", "1");
        server = new StubServer(settings);
        server.start();
        // port() is read after start(), so base gets the bound port and not the 0 set above.
        base = "http://127.0.0.1:" + server.port() + settings.newBasePath();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Params signed by the app's own SignUtils. */
    private Map<String, String> signed(String... kv) {
        Map<String, String> p = new HashMap<>();
        // kv is read as key, value pairs: an odd count throws ArrayIndexOutOfBoundsException on
        // the last key, and a repeated key keeps its last value.
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        // post sends the returned map as it is, sign included, so changing it afterwards breaks
        // the sign, which is how the tampered login is built.
        return SignUtils.getSignMapParams(p);
    }

    private JSONObject post(String path, Map<String, String> params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
        return call(new Request.Builder().url(base + path).post(form.build()).build());
    }

    private JSONObject get(String path, String token) throws Exception {
        return call(new Request.Builder().url(base + path).header("Authorization", "Bearer " + token).build());
    }

    private JSONObject call(Request request) throws Exception {
        // execute() blocks until the reply arrives, and the whole body is read as one string that
        // must be a JSON object.
        return JSON.parseObject(http.newCall(request).execute().body().string());
    }

    @Test
    public void smsLoginThenTokenRule() throws Exception {
        // Standard output is swapped for a buffer while the captcha is requested, because the code
        // is printed there; finally puts the console back even when the assert fails.
        PrintStream console = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sms, true, "UTF-8"));
        try {
            assertEquals(200, post("sendCaptchaBeforeLogin", signed("loginType", "4", "mobile", "13800000001")).getIntValue("code"));
        } finally {
            System.setOut(console);
        }
        // The captcha is the six digits after "your code is"; find() is not checked, so if nothing
        // matched, group(1) throws IllegalStateException.
        Matcher m = Pattern.compile("your code is (\\d{6})").matcher(sms.toString("UTF-8"));
        m.find();
        Map<String, String> login = signed("loginType", "4", "mobile", "13800000001", "platform", "1", "captcha", m.group(1));
        // The code is swapped for other digits after signing (000000, or 111111 when the code is
        // 000000), so the params no longer match their sign.
        login.put("captcha", "000000".equals(m.group(1)) ? "111111" : "000000");
        assertEquals("a changed param breaks the sign", "签名错误", post("login", login).getString("msg"));

        JSONObject reply = post("login", signed("loginType", "4", "mobile", "13800000001", "platform", "1", "captcha", m.group(1)));
        assertEquals(200, reply.getIntValue("code"));
        String access = reply.getJSONObject("data").getString("accessToken");
        String refresh = reply.getJSONObject("data").getString("refreshToken");
        assertEquals("13800000001", get("user/info", access).getJSONObject("data").getString("mobile"));
        assertEquals(906, get("user/info", "unknown").getIntValue("code"));

        // 1100 ms is the one-second token lifetime set in start plus 100 ms of slack.
        Thread.sleep(1100);
        assertEquals(900, get("user/info", access).getIntValue("code"));
        // The refresh token travels in the Authorization header just like an access token.
        JSONObject tokens = get("refreshToken", refresh).getJSONObject("data");
        assertNotEquals(access, tokens.getString("accessToken"));
        assertEquals(200, get("user/info", tokens.getString("accessToken")).getIntValue("code"));
        // The same refresh token, used a second time after it gave new tokens, is answered with
        // 901.
        assertEquals(901, get("refreshToken", refresh).getIntValue("code"));
    }
}
