// Stand-in for the Pomelo client library's Java binding (com.beltanex.core.PomeloClient): a plain
// Pomelo client over TCP, written from the wire protocol and from the SDK's callers
// (GateRoute, ConnectorRoute, TcpManager).
package com.beltanex.core;

import android.util.Log;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

/**
 * Events and request callbacks come on the client's own worker thread, never on the caller's.
 */
public class PomeloClient {
    private static final String TAG = "PomeloClient";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    // events
    public static final int EV_USER_DEFINED_PUSH = 0;
    public static final int EV_CONNECTED = 1;
    public static final int EV_CONNECT_ERROR = 2;
    public static final int EV_CONNECT_FAILED = 3;
    public static final int EV_DISCONNECT = 4;
    public static final int EV_KICKED_BY_SERVER = 5;
    public static final int EV_UNEXPECTED_DISCONNECT = 6;
    public static final int EV_PROTO_ERROR = 7;

    // states
    public static final int ST_NOT_INITED = 0;
    public static final int ST_INITED = 1;
    public static final int ST_CONNECTING = 2;
    public static final int ST_CONNECTED = 3;
    public static final int ST_DISCONNECTING = 4;

    // return codes
    public static final int RC_OK = 0;
    public static final int RC_ERROR = -1;
    public static final int RC_TIMEOUT = -2;
    public static final int RC_INVALID_JSON = -3;
    public static final int RC_INVALID_ARG = -4;
    public static final int RC_INVALID_STATE = -5;
    public static final int RC_RESET = -6;

    // package types
    private static final int PKG_HANDSHAKE = 1;
    private static final int PKG_HANDSHAKE_ACK = 2;
    private static final int PKG_HEARTBEAT = 3;
    private static final int PKG_DATA = 4;
    private static final int PKG_KICK = 5;

    // message types
    private static final int MSG_REQUEST = 0;
    private static final int MSG_RESPONSE = 2;
    private static final int MSG_PUSH = 3;

    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int MAX_BODY = 0xFFFFFF;

    private static volatile int logLevel = 2;

    public interface EventHandler {
        /** ev 0 (push): arg1 = route, arg2 = message; other events: arg1 = reason or null. */
        void handle(int ev, String arg1, String arg2);
    }

    public interface RequestCallback {
        void handle(int rc, String resp);
    }

    private static class Pending {
        final RequestCallback callback;
        ScheduledFuture<?> timeout;

        Pending(RequestCallback callback) {
            this.callback = callback;
        }
    }

    private class Connection {
        final Socket socket;
        final OutputStream out;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private volatile int state = ST_NOT_INITED;
    private boolean tls;
    private int reconnMaxRetry;
    private ScheduledThreadPoolExecutor worker;

    private final Map<Integer, EventHandler> handlers = new LinkedHashMap<>();
    private int nextHandlerId = 1;

    // worker-thread state
    private Connection connection;
    private String host;
    private int port;
    private int retries;
    private int nextRequestId = 1;
    private final Map<Integer, Pending> pending = new HashMap<>();
    private final Map<String, Integer> routeToCode = new HashMap<>();
    private final Map<Integer, String> codeToRoute = new HashMap<>();
    private int heartbeatSeconds;
    private long lastReceived;
    private ScheduledFuture<?> heartbeatTask;
    private ScheduledFuture<?> handshakeTimeout;
    private ScheduledFuture<?> retryTask;

    /**
     * @param logLevel 0 debug, 1 info, 2 warning, 3 error, 4 none
     * @param caFile   certificate file for TLS; null: the system's trust store
     * @param caPath   certificate directory for TLS; null: the system's trust store
     */
    public static void libInit(int logLevel, String caFile, String caPath) {
        // Only the log level is kept here. caFile and caPath are ignored, and attempt() always
        // builds TLS sockets from the platform's default SSLSocketFactory, whereas the library
        // uses the given certificate file or directory to verify the server.
        PomeloClient.logLevel = logLevel;
        log(1, "libInit, log level " + logLevel);
    }

    public static void libCleanup() {
        log(1, "libCleanup");
        logLevel = 2;
    }

    /**
     * @param tls            TLS on the TCP connection
     * @param polling        not used: events are always delivered as they arrive
     * @param localStorage   not used: no handshake data is kept between runs
     * @param reconnMaxRetry connect attempts after a failure or an unexpected disconnect; below 0 without limit
     */
    public int init(boolean tls, boolean polling, Object localStorage, int reconnMaxRetry) {
        if (state != ST_NOT_INITED) {
            return RC_INVALID_STATE;
        }
        this.tls = tls;
        this.reconnMaxRetry = reconnMaxRetry;
        worker = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "pomelo-worker");
                thread.setDaemon(true);
                return thread;
            }
        });
        worker.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
        state = ST_INITED;
        return RC_OK;
    }

    public int addEventHandler(EventHandler handler) {
        synchronized (handlers) {
            int id = nextHandlerId++;
            handlers.put(id, handler);
            return id;
        }
    }

    public void rmEventHandler(int id) {
        synchronized (handlers) {
            handlers.remove(id);
        }
    }

    public int state() {
        return state;
    }

    public int connect(final String host, final int port) {
        if (host == null || host.isEmpty() || port <= 0 || port > 65535) {
            return RC_INVALID_ARG;
        }
        if (state != ST_INITED) {
            return RC_INVALID_STATE;
        }
        state = ST_CONNECTING;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                PomeloClient.this.host = host;
                PomeloClient.this.port = port;
                retries = 0;
                attempt();
            }
        });
        return RC_OK;
    }

    public int disconnect() {
        if (state != ST_CONNECTING && state != ST_CONNECTED) {
            return RC_INVALID_STATE;
        }
        state = ST_DISCONNECTING;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (state != ST_DISCONNECTING) {
                    return;
                }
                closeConnection("disconnect");
                state = ST_INITED;
                fire(EV_DISCONNECT, null, null);
            }
        });
        return RC_OK;
    }

    /** Pending requests are answered with RC_RESET; no event goes out afterwards. */
    public int destroy() {
        if (state == ST_NOT_INITED) {
            return RC_INVALID_STATE;
        }
        state = ST_NOT_INITED;
        synchronized (handlers) {
            handlers.clear();
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                closeConnection("destroy");
            }
        });
        worker.shutdown();
        return RC_OK;
    }

    /**
     * Sends a request with a JSON body; the callback gets RC_OK and the response body, or an
     * error code when no response comes within timeoutSec or the connection goes.
     */
    public int request(final String route, final String msg, final int timeoutSec, final RequestCallback callback) {
        if (route == null || route.isEmpty() || route.getBytes(UTF8).length > 255 || callback == null) {
            return RC_INVALID_ARG;
        }
        try {
            new JSONTokener(msg).nextValue();
        } catch (Exception e) {
            return RC_INVALID_JSON;
        }
        if (state != ST_CONNECTED) {
            return RC_INVALID_STATE;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (state != ST_CONNECTED || connection == null) {
                    callback.handle(RC_INVALID_STATE, null);
                    return;
                }
                final int id = nextRequestId++;
                final Pending request = new Pending(callback);
                pending.put(id, request);
                if (timeoutSec > 0) {
                    request.timeout = worker.schedule(new Runnable() {
                        @Override
                        public void run() {
                            if (pending.remove(id) != null) {
                                callback.handle(RC_TIMEOUT, null);
                            }
                        }
                    }, timeoutSec, TimeUnit.SECONDS);
                }
                sendPackage(PKG_DATA, encodeMessage(MSG_REQUEST, id, route, msg.getBytes(UTF8)));
            }
        });
        return RC_OK;
    }

    public static String rcToStr(int rc) {
        switch (rc) {
            case RC_OK:
                return "PC_RC_OK";
            case RC_ERROR:
                return "PC_RC_ERROR";
            case RC_TIMEOUT:
                return "PC_RC_TIMEOUT";
            case RC_INVALID_JSON:
                return "PC_RC_INVALID_JSON";
            case RC_INVALID_ARG:
                return "PC_RC_INVALID_ARG";
            case RC_INVALID_STATE:
                return "PC_RC_INVALID_STATE";
            case RC_RESET:
                return "PC_RC_RESET";
            default:
                return "PC_RC_UNKNOWN";
        }
    }

    public static String evToStr(int ev) {
        switch (ev) {
            case EV_USER_DEFINED_PUSH:
                return "PC_EV_USER_DEFINED_PUSH";
            case EV_CONNECTED:
                return "PC_EV_CONNECTED";
            case EV_CONNECT_ERROR:
                return "PC_EV_CONNECT_ERROR";
            case EV_CONNECT_FAILED:
                return "PC_EV_CONNECT_FAILED";
            case EV_DISCONNECT:
                return "PC_EV_DISCONNECT";
            case EV_KICKED_BY_SERVER:
                return "PC_EV_KICKED_BY_SERVER";
            case EV_UNEXPECTED_DISCONNECT:
                return "PC_EV_UNEXPECTED_DISCONNECT";
            case EV_PROTO_ERROR:
                return "PC_EV_PROTO_ERROR";
            default:
                return "PC_EV_UNKNOWN";
        }
    }

    public static String stateToStr(int state) {
        switch (state) {
            case ST_NOT_INITED:
                return "PC_ST_NOT_INITED";
            case ST_INITED:
                return "PC_ST_INITED";
            case ST_CONNECTING:
                return "PC_ST_CONNECTING";
            case ST_CONNECTED:
                return "PC_ST_CONNECTED";
            case ST_DISCONNECTING:
                return "PC_ST_DISCONNECTING";
            default:
                return "PC_ST_UNKNOWN";
        }
    }

    // ----- worker thread -----

    /** One connect attempt: TCP (or TLS) connect, then the handshake. */
    private void attempt() {
        retryTask = null;
        if (state != ST_CONNECTING) {
            return;
        }
        Socket socket = null;
        try {
            socket = tls ? SSLSocketFactory.getDefault().createSocket() : new Socket();
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            socket.setTcpNoDelay(true);
            final Connection conn = new Connection(socket);
            connection = conn;
            startReader(conn);
            JSONObject sys = new JSONObject();
            sys.put("type", "android-java");
            sys.put("version", "0.1");
            JSONObject handshake = new JSONObject();
            handshake.put("sys", sys);
            handshake.put("user", new JSONObject());
            sendPackage(PKG_HANDSHAKE, handshake.toString().getBytes(UTF8));
            handshakeTimeout = worker.schedule(new Runnable() {
                @Override
                public void run() {
                    if (connection == conn && state == ST_CONNECTING) {
                        attemptFailed("handshake timeout");
                    }
                }
            }, CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            if (socket != null && connection == null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
            attemptFailed("connect error: " + e.getMessage());
        }
    }

    private void attemptFailed(String reason) {
        log(2, "connect to " + host + ":" + port + " failed, " + reason);
        closeConnection(reason);
        if (state != ST_CONNECTING) {
            return;
        }
        fire(EV_CONNECT_ERROR, reason, null);
        if (state == ST_CONNECTING && !scheduleRetry()) {
            state = ST_INITED;
            fire(EV_CONNECT_FAILED, reason, null);
        }
    }

    /** Next attempt after 1, 2, 4 ... (at most 30) seconds, while retries are left. */
    private boolean scheduleRetry() {
        if (reconnMaxRetry >= 0 && retries >= reconnMaxRetry) {
            return false;
        }
        long delay = Math.min(30, 1L << Math.min(retries, 5));
        retries++;
        retryTask = worker.schedule(new Runnable() {
            @Override
            public void run() {
                attempt();
            }
        }, delay, TimeUnit.SECONDS);
        return true;
    }

    private void connectionLost(String reason) {
        log(2, "connection lost, " + reason);
        if (state == ST_CONNECTING) {
            attemptFailed(reason);
            return;
        }
        if (state != ST_CONNECTED) {
            return;
        }
        closeConnection(reason);
        state = ST_CONNECTING;
        fire(EV_UNEXPECTED_DISCONNECT, reason, null);
        if (state == ST_CONNECTING) {
            retries = 0;
            if (!scheduleRetry()) {
                state = ST_INITED;
            }
        }
    }

    private void closeConnection(String reason) {
        cancel(heartbeatTask);
        cancel(handshakeTimeout);
        cancel(retryTask);
        heartbeatTask = null;
        handshakeTimeout = null;
        retryTask = null;
        if (connection != null) {
            connection.close();
            connection = null;
        }
        Iterator<Pending> it = pending.values().iterator();
        while (it.hasNext()) {
            Pending request = it.next();
            it.remove();
            cancel(request.timeout);
            request.callback.handle(RC_RESET, reason);
        }
    }

    private static void cancel(ScheduledFuture<?> future) {
        if (future != null) {
            future.cancel(false);
        }
    }

    private void startReader(final Connection conn) {
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DataInputStream in = new DataInputStream(conn.socket.getInputStream());
                    while (true) {
                        final int type = in.readUnsignedByte();
                        int length = (in.readUnsignedByte() << 16) | (in.readUnsignedByte() << 8) | in.readUnsignedByte();
                        final byte[] body = new byte[length];
                        in.readFully(body);
                        runOnWorker(conn, new Runnable() {
                            @Override
                            public void run() {
                                onPackage(type, body);
                            }
                        });
                    }
                } catch (final IOException e) {
                    runOnWorker(conn, new Runnable() {
                        @Override
                        public void run() {
                            connectionLost(e.getMessage() != null ? e.getMessage() : "connection closed");
                        }
                    });
                }
            }
        }, "pomelo-reader");
        reader.setDaemon(true);
        reader.start();
    }

    /** Drops what a connection reports once it is no longer the current one. */
    private void runOnWorker(final Connection conn, final Runnable task) {
        try {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    if (connection == conn) {
                        task.run();
                    }
                }
            });
        } catch (RuntimeException rejected) {
            conn.close();
        }
    }

    private void onPackage(int type, byte[] body) {
        lastReceived = System.currentTimeMillis();
        switch (type) {
            case PKG_HANDSHAKE:
                onHandshake(body);
                break;
            case PKG_HEARTBEAT:
                break;
            case PKG_DATA:
                onData(body);
                break;
            case PKG_KICK:
                String reason = new String(body, UTF8);
                closeConnection("kicked");
                state = ST_INITED;
                fire(EV_KICKED_BY_SERVER, reason, null);
                break;
            default:
                fire(EV_PROTO_ERROR, "unknown package type " + type, null);
                break;
        }
    }

    private void onHandshake(byte[] body) {
        if (state != ST_CONNECTING) {
            return;
        }
        try {
            JSONObject reply = new JSONObject(new String(body, UTF8));
            int code = reply.optInt("code", 0);
            if (code != 200) {
                fire(EV_PROTO_ERROR, "handshake code " + code, null);
                attemptFailed("handshake code " + code);
                return;
            }
            JSONObject sys = reply.optJSONObject("sys");
            heartbeatSeconds = sys != null ? sys.optInt("heartbeat", 0) : 0;
            routeToCode.clear();
            codeToRoute.clear();
            JSONObject dict = sys != null ? sys.optJSONObject("dict") : null;
            if (dict != null) {
                Iterator<String> keys = dict.keys();
                while (keys.hasNext()) {
                    String route = keys.next();
                    int routeCode = dict.getInt(route);
                    routeToCode.put(route, routeCode);
                    codeToRoute.put(routeCode, route);
                }
            }
        } catch (Exception e) {
            fire(EV_PROTO_ERROR, "bad handshake: " + e.getMessage(), null);
            attemptFailed("bad handshake");
            return;
        }
        cancel(handshakeTimeout);
        handshakeTimeout = null;
        sendPackage(PKG_HANDSHAKE_ACK, new byte[0]);
        if (connection == null) {
            return;
        }
        state = ST_CONNECTED;
        retries = 0;
        if (heartbeatSeconds > 0) {
            final Connection conn = connection;
            heartbeatTask = worker.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    if (connection != conn) {
                        return;
                    }
                    if (System.currentTimeMillis() - lastReceived > heartbeatSeconds * 2000L) {
                        connectionLost("heartbeat timeout");
                    } else {
                        sendPackage(PKG_HEARTBEAT, new byte[0]);
                    }
                }
            }, heartbeatSeconds, heartbeatSeconds, TimeUnit.SECONDS);
        }
        log(1, "connected to " + host + ":" + port);
        fire(EV_CONNECTED, null, null);
    }

    private void onData(byte[] data) {
        try {
            int pos = 0;
            int flag = data[pos++] & 0xFF;
            int type = (flag >> 1) & 0x07;
            boolean compressed = (flag & 0x01) != 0;
            int id = 0;
            if (type == MSG_REQUEST || type == MSG_RESPONSE) {
                int shift = 0;
                int b;
                do {
                    b = data[pos++] & 0xFF;
                    id |= (b & 0x7F) << shift;
                    shift += 7;
                } while ((b & 0x80) != 0);
            }
            String route = null;
            if (type != MSG_RESPONSE) {
                if (compressed) {
                    int routeCode = ((data[pos] & 0xFF) << 8) | (data[pos + 1] & 0xFF);
                    pos += 2;
                    route = codeToRoute.get(routeCode);
                } else {
                    int length = data[pos++] & 0xFF;
                    route = new String(data, pos, length, UTF8);
                    pos += length;
                }
            }
            // Every body is passed on as UTF-8 text, and requests in encodeMessage() are sent as
            // raw JSON bytes. The stub never reads the protobuf definitions that a server may send
            // in the handshake, unlike the library, which uses them to encode and decode message
            // bodies.
            String body = new String(data, pos, data.length - pos, UTF8);
            if (type == MSG_RESPONSE) {
                Pending request = pending.remove(id);
                if (request != null) {
                    cancel(request.timeout);
                    request.callback.handle(RC_OK, body);
                }
            } else if (type == MSG_PUSH) {
                fire(EV_USER_DEFINED_PUSH, route, body);
            } else {
                log(2, "ignored message type " + type + " route " + route);
            }
        } catch (RuntimeException e) {
            fire(EV_PROTO_ERROR, "bad message: " + e.getMessage(), null);
        }
    }

    private byte[] encodeMessage(int type, int id, String route, byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Integer routeCode = routeToCode.get(route);
        out.write((type << 1) | (routeCode != null ? 1 : 0));
        int rest = id;
        do {
            int b = rest & 0x7F;
            rest >>>= 7;
            out.write(rest != 0 ? b | 0x80 : b);
        } while (rest != 0);
        if (routeCode != null) {
            out.write((routeCode >> 8) & 0xFF);
            out.write(routeCode & 0xFF);
        } else {
            byte[] routeBytes = route.getBytes(UTF8);
            out.write(routeBytes.length);
            out.write(routeBytes, 0, routeBytes.length);
        }
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    private void sendPackage(int type, byte[] body) {
        Connection conn = connection;
        if (conn == null) {
            return;
        }
        if (body.length > MAX_BODY) {
            log(3, "package too large: " + body.length);
            return;
        }
        byte[] packet = new byte[4 + body.length];
        packet[0] = (byte) type;
        packet[1] = (byte) (body.length >> 16);
        packet[2] = (byte) (body.length >> 8);
        packet[3] = (byte) body.length;
        System.arraycopy(body, 0, packet, 4, body.length);
        try {
            conn.out.write(packet);
            conn.out.flush();
        } catch (IOException e) {
            connectionLost("write error: " + e.getMessage());
        }
    }

    private void fire(int ev, String arg1, String arg2) {
        EventHandler[] snapshot;
        synchronized (handlers) {
            snapshot = handlers.values().toArray(new EventHandler[0]);
        }
        for (EventHandler handler : snapshot) {
            try {
                handler.handle(ev, arg1, arg2);
            } catch (RuntimeException e) {
                log(3, "event handler error: " + e);
            }
        }
    }

    private static void log(int level, String msg) {
        if (level < logLevel) {
            return;
        }
        switch (level) {
            case 0:
                Log.d(TAG, msg);
                break;
            case 1:
                Log.i(TAG, msg);
                break;
            case 2:
                Log.w(TAG, msg);
                break;
            default:
                Log.e(TAG, msg);
                break;
        }
    }
}
