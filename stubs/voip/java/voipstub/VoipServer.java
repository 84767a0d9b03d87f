// Stand-in for the VoIP service behind the SDK com.beltanex (its HTTPS API and Pomelo gate/connector), run by voipstub.Main.
package voipstub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A stand-in for the VoIP service behind the SDK com.beltanex: its HTTPS API (fetchConfig, dial,
 * dial-back, callee prepare, conference channels, log upload; replies {resultCode, resultMsg,
 * result}) and its Pomelo gate and connector, which push the conference member events
 * (route onConference) to the members' and monitors' connections until they are acked.
 * The telephone switch behind it is not there: calls are booked and answered with the SIP
 * credentials and addresses the SDK needs; the SIP side runs on the SDK's SIP core stand-in.
 */
public class VoipServer {

    /** resultCode values of the stand-in's refusals */
    static final int BAD_APP = 1001;
    static final int BAD_PARAM = 1002;
    static final int NOT_FOUND = 1004;

    private static final int PUSH_RETRIES = 3;
    private static final long PUSH_RESEND_SECONDS = 5;

    private final Settings settings;
    private final SecureRandom random = new SecureRandom();
    private HttpsServer https;
    private PomeloServer gate;
    private PomeloServer connector;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();

    // state, guarded by this
    private final Map<String, JSONObject> calls = new LinkedHashMap<>();
    private final Map<String, String> sipUsers = new HashMap<>();
    private final Map<String, Map<String, Boolean>> channels = new HashMap<>();
    /** TCP login of a member or monitor: userId -> {pwd, conferenceId} */
    private final Map<String, String[]> tcpUsers = new HashMap<>();
    private final Map<String, PomeloServer.Session> online = new HashMap<>();
    private final Map<String, Pending> unacked = new HashMap<>();
    private long nextMsgId = 1;

    private static final class Pending {
        final PomeloServer.Session session;
        final JSONObject body;
        int tries;

        Pending(PomeloServer.Session session, JSONObject body) {
            this.session = session;
            this.body = body;
        }
    }

    public VoipServer(Settings settings) {
        this.settings = settings;
    }

    public void start() throws Exception {
        https = HttpsServer.create(new InetSocketAddress(settings.host(), settings.apiPort()), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(Tls.serverContext(settings)));
        https.setExecutor(Executors.newCachedThreadPool());
        https.createContext("/v1/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        https.start();
        gate = new PomeloServer("gate", settings.heartbeat(), new PomeloServer.Handler() {
            @Override
            public JSONObject request(PomeloServer.Session session, String route, JSONObject body) {
                return gateRequest(route, body);
            }

            @Override
            public void closed(PomeloServer.Session session) {
            }
        });
        gate.start(settings.host(), settings.gatePort());
        connector = new PomeloServer("connector", settings.heartbeat(), new PomeloServer.Handler() {
            @Override
            public JSONObject request(PomeloServer.Session session, String route, JSONObject body) {
                return connectorRequest(session, route, body);
            }

            @Override
            public void closed(PomeloServer.Session session) {
                sessionClosed(session);
            }
        });
        connector.start(settings.host(), settings.connectorPort());
    }

    public void stop() {
        if (https != null) https.stop(0);
        if (gate != null) gate.stop();
        if (connector != null) connector.stop();
        timer.shutdownNow();
    }

    public int apiPort() {
        return https.getAddress().getPort();
    }

    public int gatePort() {
        return gate.port();
    }

    public int connectorPort() {
        return connector.port();
    }

    // ----- HTTPS API -----

    private void serve(HttpExchange exchange) throws IOException {
        JSONObject reply;
        int status = 200;
        try {
            String path = exchange.getRequestURI().getPath();
            if (!"POST".equals(exchange.getRequestMethod())) {
                status = 405;
                reply = PomeloServer.result(BAD_PARAM, "POST only", null);
            } else {
                Map<String, String> params = new HashMap<>();
                Map<String, Part> files = new HashMap<>();
                readBody(exchange, params, files);
                reply = route(path, params, files);
                if (reply == null) {
                    status = 404;
                    reply = PomeloServer.result(NOT_FOUND, "no such path " + path, null);
                }
            }
        } catch (Exception e) {
            status = 500;
            reply = PomeloServer.result(-1, "server error: " + e, null);
        }
        byte[] body = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        System.out.println("[api] " + exchange.getRequestURI().getPath() + " -> " + reply.getIntValue("resultCode")
                + " " + reply.getString("resultMsg"));
    }

    private JSONObject route(String path, Map<String, String> p, Map<String, Part> files) throws IOException {
        String appId = p.get("appId");
        if (appId == null || !appId.equals(settings.appId())) {
            return PomeloServer.result(BAD_APP, "unknown appId", null);
        }
        if (isEmpty(p.get("signature")) || isEmpty(p.get("curTime"))) {
            return PomeloServer.result(BAD_APP, "signature missing", null);
        }
        switch (path) {
            case "/v1/fetchConfig":
                return fetchConfig();
            case "/v1/dialPstn":
                return dial("pstn", p, "calleePhoneNumber");
            case "/v1/dialPeer":
                return dial("peer", p, "calleeUserId");
            case "/v1/dialBack":
                return dialBack(p);
            case "/v1/calleePrepare":
                return calleePrepare(p);
            case "/v1/channel/join":
                return joinChannel(p);
            case "/v1/channel/mute":
                return mute(p);
            case "/v1/channel/monitor":
                return monitor(p);
            case "/v1/channel/hangup":
                return hangup(p);
            case "/v1/uploadLog":
                return uploadLog(appId, files);
            default:
                return null;
        }
    }

    private JSONObject fetchConfig() {
        JSONObject r = new JSONObject();
        r.put("serverTime", System.currentTimeMillis());
        r.put("apiAddress", settings.host() + ":" + apiPort());
        r.put("tcpAddress", settings.host() + ":" + gatePort());
        r.put("udpProbeTimeout", 2000);
        r.put("dtmfType", "rfc2833");
        r.put("sipAddress", settings.host() + ":" + settings.sipPort());
        r.put("httpTimeout", 10000);
        r.put("sipPublishTimeout", 1000);
        r.put("ispId", "0");
        r.put("enableSinglePort", "N");
        r.put("ptime", 20);
        r.put("upBandWidth", 30);
        r.put("annexb", "N");
        return PomeloServer.result(0, "ok", r);
    }

    private JSONObject dial(String type, Map<String, String> p, String calleeKey) {
        String callee = p.get(calleeKey);
        String caller = p.get("callerUserId");
        if ("pstn".equals(type) ? callee == null || !callee.matches("\\+?[0-9]{3,20}") : isEmpty(callee)) {
            return PomeloServer.result(BAD_PARAM, "invalid " + calleeKey, null);
        }
        if (isEmpty(caller)) {
            return PomeloServer.result(BAD_PARAM, "callerUserId is empty", null);
        }
        Integer maxDuration = parseInt(p.get("maxDuration"));
        if (maxDuration == null || maxDuration < 0) {
            return PomeloServer.result(BAD_PARAM, "invalid maxDuration", null);
        }
        JSONObject call = book(type, caller, callee.startsWith("+") ? callee.substring(1) : callee, maxDuration, p);
        JSONObject r = new JSONObject();
        r.put("callerVosUserId", call.getString("sipUser"));
        r.put("callerVosUserPwd", sipPassword(call.getString("sipUser")));
        r.put("callId", call.getString("callId"));
        r.put("callee", call.getString("callee"));
        return PomeloServer.result(0, "ok", r);
    }

    private JSONObject dialBack(Map<String, String> p) {
        String callee = p.get("calleePhoneNumber");
        String caller = p.get("callerPhoneNumber");
        if (callee == null || !callee.matches("\\+?[0-9]{3,20}")) {
            return PomeloServer.result(BAD_PARAM, "invalid calleePhoneNumber", null);
        }
        if (caller == null || !caller.matches("\\+?[0-9]{3,20}")) {
            return PomeloServer.result(BAD_PARAM, "invalid callerPhoneNumber", null);
        }
        Integer maxDuration = parseInt(p.get("maxDuration"));
        if (maxDuration == null || maxDuration < 0) {
            return PomeloServer.result(BAD_PARAM, "invalid maxDuration", null);
        }
        JSONObject aLeg = book("dialBack-a", "server", caller, maxDuration, p);
        JSONObject bLeg = book("dialBack-b", "server", callee, maxDuration, p);
        JSONObject r = new JSONObject();
        r.put("dialBackId", newId());
        r.put("aLegCallId", aLeg.getString("callId"));
        r.put("bLegCallId", bLeg.getString("callId"));
        return PomeloServer.result(0, "ok", r);
    }

    private JSONObject calleePrepare(Map<String, String> p) {
        String callee = p.get("calleeUserId");
        if (isEmpty(callee)) {
            return PomeloServer.result(BAD_PARAM, "calleeUserId is empty", null);
        }
        String sipUser;
        synchronized (this) {
            sipUser = newSipUser();
        }
        JSONObject r = new JSONObject();
        r.put("sipOnlineTime", settings.sipOnlineTime());
        r.put("vosUserId", sipUser);
        r.put("vosUserPwd", sipPassword(sipUser));
        r.put("tcpUserId", callee);
        r.put("tcpPwd", tcpLogin(callee, null));
        return PomeloServer.result(0, "ok", r);
    }

    private JSONObject joinChannel(Map<String, String> p) {
        String channelId = p.get("channelId");
        String caller = p.get("callerUserId");
        if (isEmpty(channelId)) {
            return PomeloServer.result(BAD_PARAM, "channelId is empty", null);
        }
        if (isEmpty(caller)) {
            return PomeloServer.result(BAD_PARAM, "callerUserId is empty", null);
        }
        Integer maxDuration = parseInt(p.get("maxDuration"));
        if (maxDuration == null || maxDuration < 0) {
            return PomeloServer.result(BAD_PARAM, "invalid maxDuration", null);
        }
        JSONObject call = book("channel", caller, channelId, maxDuration, p);
        boolean added;
        synchronized (this) {
            Map<String, Boolean> members = channels.get(channelId);
            if (members == null) {
                members = new LinkedHashMap<>();
                channels.put(channelId, members);
            }
            added = !members.containsKey(caller);
            if (added) {
                members.put(caller, false);
            }
        }
        if (added) {
            pushMembers(channelId, "add", list(caller), null);
        }
        JSONObject r = new JSONObject();
        r.put("callerVosUserId", call.getString("sipUser"));
        r.put("callerVosUserPwd", sipPassword(call.getString("sipUser")));
        r.put("callId", call.getString("callId"));
        r.put("callee", channelId);
        r.put("tcpUserId", caller);
        r.put("tcpPwd", tcpLogin(caller, channelId));
        return PomeloServer.result(0, "ok", r);
    }

    private JSONObject mute(Map<String, String> p) {
        String channelId = p.get("channelId");
        String userId = p.get("userId");
        String userType = p.get("userType");
        String enable = p.get("enable");
        if (!"Y".equals(enable) && !"N".equals(enable)) {
            return PomeloServer.result(BAD_PARAM, "enable must be Y or N", null);
        }
        boolean muted = "Y".equals(enable);
        List<String> changed = new ArrayList<>();
        synchronized (this) {
            Map<String, Boolean> members = channels.get(channelId);
            if (members == null) {
                return PomeloServer.result(NOT_FOUND, "channel not found", null);
            }
            if ("single".equals(userType)) {
                if (!members.containsKey(userId)) {
                    return PomeloServer.result(NOT_FOUND, "member not found", null);
                }
                changed.add(userId);
            } else if ("other".equals(userType)) {
                for (String member : members.keySet()) {
                    if (!member.equals(userId)) changed.add(member);
                }
            } else if ("all".equals(userType)) {
                changed.addAll(members.keySet());
            } else {
                return PomeloServer.result(BAD_PARAM, "invalid userType", null);
            }
            for (String member : changed) {
                members.put(member, muted);
            }
        }
        if (!changed.isEmpty()) {
            pushMembers(channelId, muted ? "mute" : "unmute", changed, null);
        }
        return PomeloServer.result(0, "ok", null);
    }

    private JSONObject monitor(Map<String, String> p) {
        String channelId = p.get("channelId");
        String userId = p.get("userId");
        if (isEmpty(channelId) || isEmpty(userId)) {
            return PomeloServer.result(BAD_PARAM, "channelId and userId are required", null);
        }
        synchronized (this) {
            if (!channels.containsKey(channelId)) {
                channels.put(channelId, new LinkedHashMap<String, Boolean>());
            }
        }
        JSONObject r = new JSONObject();
        r.put("tcpUserId", userId);
        r.put("tcpPwd", tcpLogin(userId, channelId));
        return PomeloServer.result(0, "ok", r);
    }

    private JSONObject hangup(Map<String, String> p) {
        String channelId = p.get("channelId");
        String userId = p.get("userId");
        String userType = p.get("userType");
        List<String> removed = new ArrayList<>();
        synchronized (this) {
            Map<String, Boolean> members = channels.get(channelId);
            if (members == null) {
                return PomeloServer.result(NOT_FOUND, "channel not found", null);
            }
            if ("single".equals(userType)) {
                if (members.remove(userId) == null) {
                    return PomeloServer.result(NOT_FOUND, "member not found", null);
                }
                removed.add(userId);
            } else if ("all".equals(userType)) {
                removed.addAll(members.keySet());
                members.clear();
            } else {
                return PomeloServer.result(BAD_PARAM, "invalid userType", null);
            }
        }
        if (!removed.isEmpty()) {
            pushMembers(channelId, "del", removed, null);
        }
        return PomeloServer.result(0, "ok", null);
    }

    private JSONObject uploadLog(String appId, Map<String, Part> files) throws IOException {
        Part part = files.get("filename");
        if (part == null || isEmpty(part.fileName)) {
            return PomeloServer.result(BAD_PARAM, "file missing", null);
        }
        File dir = new File(settings.logDir(), appId.replaceAll("[^A-Za-z0-9._-]", "_"));
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return PomeloServer.result(-1, "cannot store log", null);
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, new File(part.fileName).getName()))) {
            out.write(part.data);
        }
        return PomeloServer.result(0, "ok", null);
    }

    // ----- Pomelo gate and connector -----

    private JSONObject gateRequest(String route, JSONObject body) {
        if (!"gate.gateHandler.queryEntry".equals(route)) {
            return PomeloServer.result(NOT_FOUND, "no such route " + route, null);
        }
        if (!settings.appId().equals(body.getString("appId"))) {
            return PomeloServer.result(BAD_APP, "unknown appId", null);
        }
        if (isEmpty(body.getString("userId"))) {
            return PomeloServer.result(BAD_PARAM, "userId is empty", null);
        }
        // One connector serves every user.
        JSONObject r = new JSONObject();
        r.put("host", settings.host());
        r.put("port", connectorPort());
        return PomeloServer.result(0, "ok", r);
    }

    private JSONObject connectorRequest(PomeloServer.Session session, String route, JSONObject body) {
        if ("connector.entryHandler.enter".equals(route)) {
            return enter(session, body);
        }
        if ("channel.channelHandler.ack".equals(route)) {
            String msgId = body.getString("msgId");
            synchronized (this) {
                Pending pending = unacked.get(msgId);
                if (pending == null || pending.session != session) {
                    return PomeloServer.result(NOT_FOUND, "no such message", null);
                }
                unacked.remove(msgId);
            }
            return PomeloServer.result(0, "ok", null);
        }
        return PomeloServer.result(NOT_FOUND, "no such route " + route, null);
    }

    private JSONObject enter(PomeloServer.Session session, JSONObject body) {
        String userId = body.getString("userId");
        String conferenceId = body.getString("conferenceId");
        if (!settings.appId().equals(body.getString("appId"))) {
            return PomeloServer.result(BAD_APP, "unknown appId", null);
        }
        PomeloServer.Session old;
        List<JSONObject> list = new ArrayList<>();
        synchronized (this) {
            String[] login = tcpUsers.get(userId);
            if (login == null || !login[0].equals(body.getString("pwd"))) {
                return PomeloServer.result(-1, "auth failed", null);
            }
            if (conferenceId == null || !conferenceId.equals(login[1])) {
                return PomeloServer.result(-1, "not in conference " + conferenceId, null);
            }
            session.userId = userId;
            session.conferenceId = conferenceId;
            old = online.put(userId, session);
            Map<String, Boolean> members = channels.get(conferenceId);
            if (members != null) {
                for (Map.Entry<String, Boolean> member : members.entrySet()) {
                    JSONObject m = new JSONObject();
                    m.put("userId", member.getKey());
                    m.put("muted", member.getValue());
                    list.add(m);
                }
            }
        }
        if (old != null && old != session) {
            old.kick("logged in elsewhere");
        }
        final List<JSONObject> members = list;
        final PomeloServer.Session target = session;
        // The member list follows the login reply.
        timer.schedule(new Runnable() {
            @Override
            public void run() {
                push(target, "list", members, null);
            }
        }, 100, TimeUnit.MILLISECONDS);
        return PomeloServer.result(0, "ok", null);
    }

    private void sessionClosed(PomeloServer.Session session) {
        synchronized (this) {
            if (session.userId != null && online.get(session.userId) == session) {
                online.remove(session.userId);
            }
            Iterator<Pending> it = unacked.values().iterator();
            while (it.hasNext()) {
                if (it.next().session == session) it.remove();
            }
        }
    }

    /** Pushes one event about the given members to every connection logged in to the channel. */
    private void pushMembers(String channelId, String event, List<String> userIds, String reason) {
        List<JSONObject> members = new ArrayList<>();
        for (String userId : userIds) {
            JSONObject m = new JSONObject();
            m.put("userId", userId);
            members.add(m);
        }
        List<PomeloServer.Session> targets = new ArrayList<>();
        synchronized (this) {
            for (PomeloServer.Session session : online.values()) {
                if (channelId.equals(session.conferenceId)) targets.add(session);
            }
        }
        for (PomeloServer.Session session : targets) {
            push(session, event, members, reason);
        }
    }

    private void push(PomeloServer.Session session, String event, List<JSONObject> members, String reason) {
        if (!session.isOpen()) {
            return;
        }
        JSONObject body = new JSONObject();
        body.put("conferenceId", session.conferenceId);
        body.put("event", event);
        body.put("members", new JSONArray(new ArrayList<Object>(members)));
        if (reason != null) body.put("eventReason", reason);
        final String msgId;
        synchronized (this) {
            msgId = "m" + (nextMsgId++);
            body.put("msgId", msgId);
            unacked.put(msgId, new Pending(session, body));
        }
        session.push("onConference", body);
        scheduleResend(msgId);
    }

    /** An unacked push goes out again, with the same msgId, up to PUSH_RETRIES times. */
    private void scheduleResend(final String msgId) {
        timer.schedule(new Runnable() {
            @Override
            public void run() {
                Pending pending;
                synchronized (VoipServer.this) {
                    pending = unacked.get(msgId);
                    if (pending == null) return;
                    if (++pending.tries > PUSH_RETRIES || !pending.session.isOpen()) {
                        unacked.remove(msgId);
                        return;
                    }
                }
                pending.session.push("onConference", pending.body);
                scheduleResend(msgId);
            }
        }, PUSH_RESEND_SECONDS, TimeUnit.SECONDS);
    }

    // ----- state helpers -----

    private synchronized JSONObject book(String type, String caller, String callee, int maxDuration, Map<String, String> p) {
        JSONObject call = new JSONObject();
        String callId = newId();
        call.put("callId", callId);
        call.put("type", type);
        call.put("caller", caller);
        call.put("callee", callee);
        call.put("display", p.get("display"));
        call.put("maxDuration", maxDuration);
        call.put("isRecord", "Y".equals(p.get("isRecord")));
        call.put("extraData", p.get("extraData"));
        call.put("sipUser", newSipUser());
        call.put("created", System.currentTimeMillis());
        calls.put(callId, call);
        System.out.println("[call] " + call.toJSONString());
        return call;
    }

    private String newSipUser() {
        String user;
        do {
            user = String.valueOf(10000000 + random.nextInt(90000000));
        } while (sipUsers.containsKey(user));
        sipUsers.put(user, token());
        return user;
    }

    private synchronized String sipPassword(String user) {
        return sipUsers.get(user);
    }

    /** A new TCP password for the user, bound to the conference (null: none yet). */
    private synchronized String tcpLogin(String userId, String conferenceId) {
        String pwd = token();
        tcpUsers.put(userId, new String[]{pwd, conferenceId});
        return pwd;
    }

    private String newId() {
        return Long.toHexString(System.currentTimeMillis()) + token().substring(0, 8);
    }

    private String token() {
        byte[] bytes = new byte[12];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xFF));
        return sb.toString();
    }

    private static List<String> list(String one) {
        List<String> l = new ArrayList<>();
        l.add(one);
        return l;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Integer parseInt(String s) {
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ----- request bodies -----

    /** A file part of a multipart body. */
    private static final class Part {
        final String fileName;
        final byte[] data;

        Part(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }

    private void readBody(HttpExchange exchange, Map<String, String> params, Map<String, Part> files) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            int b = type.indexOf("boundary=");
            if (b < 0) throw new IOException("multipart without boundary");
            readMultipart(body, ("--" + type.substring(b + 9).trim()).getBytes(StandardCharsets.ISO_8859_1), params, files);
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(key, value);
            }
        }
    }

    private void readMultipart(byte[] body, byte[] boundary, Map<String, String> params, Map<String, Part> files) {
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, boundary, headerEnd + 4);
            if (next < 0) break;
            int end = next - 2; // CRLF before the boundary
            byte[] content = new byte[Math.max(0, end - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, content, 0, content.length);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    files.put(name, new Part(fileName, content));
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) i = headers.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int start = i + key.length() + 3;
        int end = headers.indexOf('"', start);
        return end < 0 ? null : headers.substring(start, end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
