package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * A stand-in for the app's backend (the legacy API, the new API and the H5 host behind AppManager's
 * bases), on the JDK's HTTP server. Each group of endpoints is one {@link Api} class that registers
 * its routes here; the server parses the request, checks the sign and the access token the route
 * asks for, runs the handler and writes its reply.
 */
public class StubServer {

    /** What a route asks of the Authorization header. */
    public enum Auth {
        /** not read */
        NONE,
        /** read when given: a live token makes the user known, an expired one gets 900, others are ignored */
        OPTIONAL,
        /** a live access token, else 900 (expired) or 906 (missing or unknown) */
        REQUIRED
    }

    public interface Handler {
        Reply handle(Request r) throws Exception;
    }

    /** A group of endpoints. */
    public interface Api {
        void register(StubServer server);
    }

    private static final class Route {
        final Auth auth;
        final boolean signed;
        final Handler handler;

        Route(Auth auth, boolean signed, Handler handler) {
            this.auth = auth;
            this.signed = signed;
            this.handler = handler;
        }
    }

    public final Settings settings;
    public final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;

    public StubServer(Settings settings) throws IOException {
        this.settings = settings;
        http = HttpServer.create(new InetSocketAddress(settings.host(), settings.port()), 0);
        // the port may have been 0 (a free one): the data file's links need the real one
        this.store = new Store(settings, "http://" + settings.host() + ":" + port());
        http.createContext("/", this::serve);
        for (Api api : new Api[]{new AccountApi(), new StartApi(), new HomeApi(), new FilesApi(), new ServicesApi(), new NewsApi(), new ForumApi(), new QuestionApi(), new OrdersApi(), new InterviewApi(), new VoipApi(), new ImApi(), new VideoApi(), new NotifyApi()}) {
            api.register(this);
        }
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** A route of the new API (NEW_BASE_URL + path). */
    public void newApi(String path, Auth auth, boolean signed, Handler h) {
        route(settings.newBasePath() + path, auth, signed, h);
    }

    /** A route of the legacy API (URL_BASE + path): no sign, no token. */
    public void legacyApi(String path, Handler h) {
        route(settings.basePath() + path, Auth.NONE, false, h);
    }

    /** Any other route, by its full path. */
    public void route(String fullPath, Auth auth, boolean signed, Handler h) {
        routes.put(fullPath, new Route(auth, signed, h));
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        try {
            reply = dispatch(ex, path);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.of(500, "服务器错误: " + e, null);
        }
        System.out.println(ex.getRequestMethod() + " " + path + " -> " + (reply.contentType.startsWith("application/json")
                ? new String(reply.body, 0, Math.min(reply.body.length, 160), "UTF-8") : reply.status + " " + reply.contentType));
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply dispatch(HttpExchange ex, String path) throws Exception {
        Route route = routes.get(path);
        String prefix = null;
        if (route == null) {
            // a route ending in "/" serves every path below it (files, images, pages)
            for (Map.Entry<String, Route> e : routes.entrySet()) {
                if (e.getKey().endsWith("/") && path.startsWith(e.getKey())) {
                    route = e.getValue();
                    prefix = e.getKey();
                }
            }
        }
        if (route == null) return Reply.notFound(path);
        String base = prefix != null ? prefix : path.startsWith(settings.newBasePath()) ? settings.newBasePath()
                : path.startsWith(settings.basePath()) ? settings.basePath() : "/";
        Request r = new Request(ex, path.substring(base.length()));
        if ((route.signed || r.params.containsKey("sign")) && !signOk(r.params)) {
            return Reply.fail("签名错误");
        }
        if (route.auth != Auth.NONE) {
            Store.Session s = store.byAccessToken(r.bearer());
            boolean live = s != null && s.accessExpires > System.currentTimeMillis() && store.user(s.userId) != null;
            if (live) {
                r.session = s;
                r.user = store.user(s.userId);
            } else if (s != null) {
                return Reply.of(Reply.TOKEN_EXPIRED, "登录已过期", null);
            } else if (route.auth == Auth.REQUIRED) {
                return Reply.of(Reply.TOKEN_INVALID, "登录已失效", null);
            }
        }
        return route.handler.handle(r);
    }

    /** The app's sign: MD5 (uppercase hex) of the non-empty params but sign, sorted, then "key=<apiKey>". */
    public boolean signOk(Map<String, String> params) {
        return sign(params, settings.apiKey()).equals(params.get("sign"));
    }

    public static String sign(Map<String, String> params, String apiKey) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!e.getKey().equals("sign") && e.getValue() != null && !e.getValue().isEmpty()) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        return Store.md5(sb.append("key=").append(apiKey).toString());
    }
}
