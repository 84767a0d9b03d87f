// Stand-in for the VoIP service behind the SDK com.beltanex (its HTTPS API and Pomelo gate/connector), run by voipstub.Main.
package voipstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A Pomelo server over plain TCP (the gate or the connector of the VoIP service): packages of
 * 1-byte type + 3-byte length + body; handshake, heartbeat, requests answered by the handler,
 * pushes and kicks. Routes are never compressed (the handshake hands out an empty dictionary).
 */
class PomeloServer {

    interface Handler {
        /** The response body of a request. */
        JSONObject request(Session session, String route, JSONObject body);

        void closed(Session session);
    }

    private static final int PKG_HANDSHAKE = 1;
    private static final int PKG_HANDSHAKE_ACK = 2;
    private static final int PKG_HEARTBEAT = 3;
    private static final int PKG_DATA = 4;
    private static final int PKG_KICK = 5;

    private static final int MSG_REQUEST = 0;
    private static final int MSG_RESPONSE = 2;
    private static final int MSG_PUSH = 3;

    private final String name;
    private final int heartbeat;
    private final Handler handler;
    private final Set<Session> sessions = ConcurrentHashMap.newKeySet();
    private ServerSocket serverSocket;

    PomeloServer(String name, int heartbeat, Handler handler) {
        this.name = name;
        this.heartbeat = heartbeat;
        this.handler = handler;
    }

    void start(String host, int port) throws IOException {
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getByName(host), port));
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!serverSocket.isClosed()) {
                    try {
                        Socket socket = serverSocket.accept();
                        final Session session = new Session(socket);
                        sessions.add(session);
                        Thread reader = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                session.read();
                            }
                        }, name + "-session");
                        reader.setDaemon(true);
                        reader.start();
                    } catch (IOException e) {
                        if (!serverSocket.isClosed()) {
                            System.out.println("[" + name + "] accept error: " + e.getMessage());
                        }
                    }
                }
            }
        }, name + "-accept");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return serverSocket.getLocalPort();
    }

    void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Session session : sessions) {
            session.close();
        }
    }

    /** One client connection. userId and conferenceId are set by the connector's login. */
    final class Session {
        private final Socket socket;
        private final OutputStream out;
        private volatile boolean ready;
        volatile String userId;
        volatile String conferenceId;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        private void read() {
            try {
                // Without any package for two heartbeat intervals the client counts as gone.
                socket.setSoTimeout(Math.max(heartbeat, 1) * 2000 + 1000);
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int type = in.readUnsignedByte();
                    int length = (in.readUnsignedByte() << 16) | (in.readUnsignedByte() << 8) | in.readUnsignedByte();
                    byte[] body = new byte[length];
                    in.readFully(body);
                    onPackage(type, body);
                }
            } catch (SocketTimeoutException e) {
                System.out.println("[" + name + "] heartbeat timeout, user " + userId);
            } catch (IOException e) {
                // closed by the client or by us
            } finally {
                close();
                sessions.remove(this);
                handler.closed(this);
            }
        }

        private void onPackage(int type, byte[] body) throws IOException {
            switch (type) {
                case PKG_HANDSHAKE:
                    // The client's handshake body is never parsed, so every handshake gets code
                    // 200 with this server's heartbeat; Pomelo's own handshake command instead
                    // replies with an error code when the body has no sys field.
                    JSONObject sys = new JSONObject();
                    sys.put("heartbeat", heartbeat);
                    sys.put("dict", new JSONObject());
                    sys.put("protos", new JSONObject());
                    JSONObject reply = new JSONObject();
                    reply.put("code", 200);
                    reply.put("sys", sys);
                    send(PKG_HANDSHAKE, reply.toJSONString().getBytes(StandardCharsets.UTF_8));
                    break;
                case PKG_HANDSHAKE_ACK:
                    ready = true;
                    break;
                case PKG_HEARTBEAT:
                    send(PKG_HEARTBEAT, new byte[0]);
                    break;
                case PKG_DATA:
                    if (!ready) {
                        throw new IOException("data before handshake");
                    }
                    onMessage(body);
                    break;
                default:
                    break;
            }
        }

        private void onMessage(byte[] data) throws IOException {
            int pos = 0;
            int flag = data[pos++] & 0xFF;
            int type = (flag >> 1) & 0x07;
            int id = 0;
            if (type == MSG_REQUEST) {
                int shift = 0;
                int b;
                do {
                    b = data[pos++] & 0xFF;
                    id |= (b & 0x7F) << shift;
                    shift += 7;
                } while ((b & 0x80) != 0);
            }
            if ((flag & 0x01) != 0) {
                throw new IOException("compressed route without a dictionary");
            }
            int routeLength = data[pos++] & 0xFF;
            String route = new String(data, pos, routeLength, StandardCharsets.UTF_8);
            pos += routeLength;
            String text = new String(data, pos, data.length - pos, StandardCharsets.UTF_8);
            JSONObject body;
            try {
                body = text.trim().isEmpty() ? new JSONObject() : JSON.parseObject(text);
            } catch (RuntimeException e) {
                body = null;
            }
            JSONObject response;
            if (body == null) {
                response = result(-1, "invalid json", null);
            } else {
                response = handler.request(this, route, body);
            }
            if (type == MSG_REQUEST) {
                ByteArrayOutputStream message = new ByteArrayOutputStream();
                message.write(MSG_RESPONSE << 1);
                writeId(message, id);
                byte[] bytes = response.toJSONString().getBytes(StandardCharsets.UTF_8);
                message.write(bytes, 0, bytes.length);
                send(PKG_DATA, message.toByteArray());
            }
        }

        void push(String route, JSONObject body) {
            ByteArrayOutputStream message = new ByteArrayOutputStream();
            message.write(MSG_PUSH << 1);
            byte[] routeBytes = route.getBytes(StandardCharsets.UTF_8);
            message.write(routeBytes.length);
            message.write(routeBytes, 0, routeBytes.length);
            byte[] bytes = body.toJSONString().getBytes(StandardCharsets.UTF_8);
            message.write(bytes, 0, bytes.length);
            try {
                send(PKG_DATA, message.toByteArray());
            } catch (IOException e) {
                close();
            }
        }

        void kick(String reason) {
            JSONObject body = new JSONObject();
            body.put("reason", reason);
            try {
                send(PKG_KICK, body.toJSONString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
            close();
        }

        boolean isOpen() {
            return !socket.isClosed();
        }

        private synchronized void send(int type, byte[] body) throws IOException {
            byte[] packet = new byte[4 + body.length];
            packet[0] = (byte) type;
            packet[1] = (byte) (body.length >> 16);
            packet[2] = (byte) (body.length >> 8);
            packet[3] = (byte) body.length;
            System.arraycopy(body, 0, packet, 4, body.length);
            out.write(packet);
            out.flush();
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void writeId(ByteArrayOutputStream out, int id) {
        int rest = id;
        do {
            int b = rest & 0x7F;
            rest >>>= 7;
            out.write(rest != 0 ? b | 0x80 : b);
        } while (rest != 0);
    }

    /** The service's reply shape {resultCode, resultMsg, result}. */
    static JSONObject result(int code, String msg, Object result) {
        JSONObject reply = new JSONObject();
        reply.put("resultCode", code);
        reply.put("resultMsg", msg);
        reply.put("result", result != null ? result : new JSONObject());
        return reply;
    }
}
