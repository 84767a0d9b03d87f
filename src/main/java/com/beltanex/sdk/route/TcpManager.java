/*
 * Keeps a single TCP session that receives conference messages from the server. startReceiving
 * checks the Config2 credentials, then either asks GateRoute for a connector address or logs in
 * again through ConnectorRoute. GateRoute answers through onSuccess or onFailure, and the pomelo
 * client reports connection events and pushed messages to handle. These callbacks share the cached
 * connector address and port, the one-shot reconnect flag and the queue of recent message ids. A
 * gate success leads to connect, the connected event leads to login, and a failed connect clears
 * the cache and returns to the gate.
 */
package com.beltanex.sdk.route;

import android.text.TextUtils;

import com.beltanex.core.PomeloClient;
import com.beltanex.sdk.FYRtcEventHandler;
import com.beltanex.sdk.FyLog;
import com.beltanex.sdk.SdkContext;
import com.beltanex.sdk.call.Config2;
import com.beltanex.sdk.call.NetworkUtils2;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * TCP 管理器
 * 功能：
 * 1. 建立 TCP 长连接
 * 2. 执行 Gate 路由获取 Connector 地址
 * 3. 通过 TCP 接收服务端的会议消息
 */
public class TcpManager implements PomeloClient.EventHandler, ConnectorRoute.LoginCallback, GateRoute.GateCallback {

    // 单例实例
    private static TcpManager instance;

    /**
     * Created in the constructor; destroy sets it to null and clears the singleton, so the next
     * getInstance builds a new client.
     */
    private PomeloClient client; // TCP 客户端
    private String gateAddress; // Gate 地址
    
    /**
     * Cached from the last gate success; isConnectorAddressValid checks it together with
     * connectorPort to decide whether startReceiving can skip the gate.
     */
    private String connectorAddress; // Connector 地址
    private int connectorPort; // Connector 端口
    private String tcpUserId; // TCP 用户 ID
    private String tcpPwd; // TCP 密码

    /**
     * The oldest ids sit at the head. handleConferenceMsg appends at the tail, checkMsgQueueState
     * pops from the head, and startReceiving empties the queue.
     */
    private LinkedList<String> msgIdQueue; // 消息 ID 队列，用于防重
    /**
     * One-shot flag: onSessionInvalid sets it and the next disconnect event clears it, and only a
     * disconnect that sees it set will reconnect.
     */
    private boolean reconnectWhenDisconnect = false; // 断开连接时是否重连
    /**
     * The id returned by addEventHandler, kept so destroy can unregister this handler before
     * destroying the client.
     */
    private int eventHandlerId; // 事件处理器 ID
    private DispatchHandler conferenceDispatcher; // 会议事件分发器

    /**
     * The pomelo library is initialised before the client is created. The client is then given
     * this object as its event handler, so connection events and pushes reach handle.
     */
    private TcpManager() {
        // 初始化 pomelo 库
        PomeloClient.libInit(SdkContext.logLevel, null, null); 
        // 初始化 pomelo 客户端
        client = new PomeloClient();
        client.init(false, false, null, 3);
        eventHandlerId = client.addEventHandler(this);
        msgIdQueue = new LinkedList<>();
        conferenceDispatcher = new DispatchHandler();
    }

    /**
     * Lazily creates the single instance; after destroy nulls it, the next call builds a fresh one
     * and runs the library init again.
     */
    public static TcpManager getInstance() {
        if (instance == null) {
            instance = new TcpManager();
        }
        return instance;
    }

    /**
     * Returns the static instance rather than this, which is the same object while the singleton
     * is live.
     */
    public TcpManager setEventHandler(FYRtcEventHandler conferenceListener) {
        conferenceDispatcher.setListener(conferenceListener);
        return instance;
    }

    /**
     * Unregisters the handler, destroys the client and cleans up the library. The finally block
     * nulls client and instance even if one of these throws, so a failed teardown still lets
     * getInstance build anew.
     */
    public void destroy() {
        try {
            if (null != client) {
                client.rmEventHandler(eventHandlerId);
                int reason = client.destroy();
                FyLog.debug("[tcp] doDestroy res=" + reason);
            }
            PomeloClient.libCleanup();
        } catch (Exception ex) {
            FyLog.errorRemote("[tcp] TcpManager, doDestroy error:" + ex.getMessage());
        } finally {
            client = null;
            instance = null;
        }
    }

    /**
     * Returns the value copied from Config2 by the last startReceiving that passed its checks, or
     * null before that.
     */
    String getTcpUserId() {
        return tcpUserId;
    }

    String getTcpPwd() {
        return tcpPwd;
    }

    /**
     * 检查 SDK 配置并启动 TCP 接收
     * 这个方法会检查必要的配置参数是否已设置，然后启动连接流程
     */
    public void startReceiving() {
        // If any of the three Config2 values is null or empty, the method returns before copying
        // anything, so values saved by an earlier call stay in place.
        FyLog.infoRemote("[tcp] TcpManager, startRecvTcpMsg()");
        if (TextUtils.isEmpty(Config2.tcpAddress)) {
            FyLog.warnRemote("[tcp] TcpManager, startRecvTcpMsg(), address is empty.");
            return;
        }
        if (TextUtils.isEmpty(Config2.tcpUserId)) {
            FyLog.warnRemote("[tcp] TcpManager, startRecvTcpMsg(), mTcpUserId is empty.");
            return;
        }
        if (TextUtils.isEmpty(Config2.tcpPwd)) {
            FyLog.warnRemote("[tcp] TcpManager, startRecvTcpMsg(), mTcpPwd is empty.");
            return;
        }
        
        // 保存配置信息
        gateAddress = Config2.tcpAddress;
        // The TCP user id comes from Config2.tcpUserId and the password from Config2.tcpPwd.
        tcpUserId = Config2.tcpUserId;
        tcpPwd = Config2.tcpPwd;
        
        // 检查是否已有 Connector 地址，如果没有则发起 Gate 路由
        if (!isConnectorAddressValid()) {
            GateRoute.getInstance().fetchAddress(gateAddress, this);
        } else {
            // A cached connector skips both the gate and the connect step, and sends login
            // straight over the existing client.
            ConnectorRoute.getInstance().login(client, this);
        }
        
        // 如果消息队列不为空，清空队列
        if (null != msgIdQueue && !msgIdQueue.isEmpty()) {
            // The queue is emptied after the gate or login call has been started, so ids from an
            // earlier session are not taken as repeats.
            msgIdQueue.clear();
        }
    }

    /**
     * 检查 Connector 地址是否有效
     * @return true 如果地址有效，false 否则
     */
    private boolean isConnectorAddressValid() {
        // The port must lie strictly between 0 and 65535: 8080 passes, while 0 (the value
        // clearConnectorAddress leaves) and 65535 both fail.
        if (!TextUtils.isEmpty(connectorAddress) && connectorPort > 0 && connectorPort < 65535) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resetting both fields makes isConnectorAddressValid false, so the next startReceiving also
     * goes through the gate.
     */
    private void clearConnectorAddress() {
        connectorAddress = null;
        connectorPort = 0;
    }

    /**
     * 清除 Connector 地址并重新从 Gate 获取
     */
    void fetchConnectorAddress() {
        // handle calls this when a connect fails; clearing first means a later startReceiving
        // cannot reuse the address that just failed.
        FyLog.debug("[tcp] fetchConnectorAddress, cleanTcpAddress and fetch Connector from Gate");
        clearConnectorAddress();
        GateRoute.getInstance().fetchAddress(gateAddress, this);
    }

    /**
     * 处理 Gate 路由成功回调
     * 
     * @param host Connector 服务器地址
     * @param port Connector 端口
     */
    @Override
    public void onSuccess(String host, int port) {
        FyLog.infoRemote("[tcp] TcpManager, GateRouteSuccess, get address=" + host + ":" + port);
        // Caching host and port lets a later startReceiving or a session-invalid reconnect reuse
        // them without another gate lookup. connect only opens the link, and login follows when
        // handle sees the connected event.
        connectorAddress = host;
        connectorPort = port;
        client.connect(host, port);
    }

    /**
     * 处理 Gate 路由失败回调
     */
    @Override
    public void onFailure() {
        FyLog.debug("[tcp] TcpManager, GateRouteFailure, reconnect gate later");
        // No address is cached or changed here; the retry is left to the dispatcher's
        // scheduleRefresh.
        conferenceDispatcher.scheduleRefresh();
    }

    /**
     * Connector 路由要求重连时的回调
     */
    @Override
    public void onSessionInvalid() {
        FyLog.infoRemote("[tcp] TcpManager, onConnectorRouteNeedReconnect");
        // The flag must be set before disconnect, because the reconnect happens in handle's
        // disconnect case, which reconnects only while the flag is true.
        reconnectWhenDisconnect = true;
        client.disconnect(); // 断开后在 disconnect 事件中重连
    }

    /**
     * 处理 TCP 事件
     * 
     * @param event 事件类型
     * @param route 路由路径
     * @param msg   消息内容
     */
    @Override
    public void handle(int event, String route, String msg) {
        // evS is used only in log lines.
        String evS = PomeloClient.evToStr(event);
        switch (event) {
            case 1: // 已连接
                FyLog.infoRemote("[tcp] TcpManager, tcp Connected");
                // Login is sent on every connected event, whether the connect came from onSuccess
                // or from a session-invalid reconnect.
                ConnectorRoute.getInstance().login(client, this);
                break;
            case 3: // 连接失败
                FyLog.errorRemote("[tcp] TcpManager, ConnectFailed, goto GateRoute.");
                // This path leaves reconnectWhenDisconnect as it is, and fetchConnectorAddress
                // clears the cached address before asking the gate again.
                client.disconnect();
                fetchConnectorAddress();
                break;
            case 4: // 连接断开
                FyLog.infoRemote("[tcp] TcpManager, tcp Disconnect");
                if (reconnectWhenDisconnect) {
                    FyLog.infoRemote("[tcp] TcpManager, ReconnectWhenDisconnect=true, reconnect");
                    // The flag is cleared before connecting, so a later disconnect of the new link
                    // does not reconnect by itself; the cached address from the last gate success
                    // is reused.
                    reconnectWhenDisconnect = false;
                    client.connect(connectorAddress, connectorPort);
                }
                break;
            case 5: // 被 Connector 踢下线
                FyLog.warnRemote("[tcp] TcpManager, Kicked By Connector, goto GateRoute.");
                // Only the dispatcher's scheduleHeartbeat is called; the cached address and the
                // flag are left untouched here.
                conferenceDispatcher.scheduleHeartbeat();
                break;
            case 0: // 服务端推送消息
                // Pushes on any other route are logged and dropped.
                if ("onConference".equals(route)) {
                    handleConferenceMsg(msg);
                } else {
                    FyLog.warnRemote("[tcp] TcpManager, tcp ev=" + evS + "(" + event + "), route is not onConference, route=" + route);
                }
                break;
            case 2:
            case 6:
            case 7:
                // These events are logged with their message and route and otherwise ignored.
                FyLog.warnRemote("[tcp] TcpManager, tcp ev=" + evS + "(" + event + "), msg=" + msg + ", route=" + route);
                break;
            default:
                break;
        }
    }

    /**
     * 处理会议消息
     * 
     * @param msg 消息内容
     */
    private void handleConferenceMsg(String msg) {
        FyLog.infoRemote("[tcp] TcpManager, handleConferenceMsg: " + msg);
        try {
            JSONObject jo = new JSONObject(msg);
            // getString throws when msgId is missing, and the catch below logs it, so such a
            // message is neither acked nor dispatched.
            String msgId = jo.getString("msgId");
            // The ack is sent before the channel and duplicate checks, so repeats and messages for
            // other channels are acked too.
            sendAckRequest(msgId);
            // With no current Config2.channelId, the message is acked but not recorded as seen.
            if (TextUtils.isEmpty(Config2.channelId)) {
                FyLog.warnRemote("[tcp] handleConferenceMsg, channelId is empty, return.");
                return;
            }
            // 防重
            if (msgIdQueue.contains(msgId)) {
                FyLog.warnRemote("[tcp] handleConferenceMsg, MsgIdCache contains " + msgId + ", ignore.");
                return;
            } else {
                msgIdQueue.add(msgId);
            }
            checkMsgQueueState();
            // A missing conferenceId throws here, after the message id has already been recorded.
            String channelId = jo.getString("conferenceId");
            // Only messages whose conferenceId equals Config2.channelId reach the dispatcher.
            if (!channelId.equals(Config2.channelId)) {
                FyLog.warnRemote("[tcp] TcpManager, ChannelId not match, Cur=[" + Config2.channelId + "], Recv=["
                        + channelId + "]");
                return;
            }

            // 分发会议事件
            conferenceDispatcher.sendEvent(jo);
        } catch (Exception ex) {
            // Errors from any step above end here and are only logged; nothing is rethrown.
            FyLog.errorRemote("[tcp] TcpManager, handleConferenceMsg error: " + ex.getMessage());
        }
    }

    /**
     * 检查消息队列状态
     * 如果队列过大，清理一半
     */
    private void checkMsgQueueState() {
        // 如果队列过大，清理一半
        if (msgIdQueue.size() > 200) {

            FyLog.infoLocal("checkMsgQueueState, MsgIdQueue full, remove count: 100");
            for (int i = 0; i < 100; i++) {
                // pop removes from the head, which holds the oldest ids because add appends at the
                // tail.
                msgIdQueue.pop();
            }
        }
    }

    /**
     * 发送 ACK 请求
     * 
     * @param msgId 消息ID
     */
    private void sendAckRequest(String msgId) {
        try {
            FyLog.infoLocal("[tcp] TcpManager, sendAckRequest msgId=" + msgId);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msgId", msgId);
            jsonObject.put("from", tcpUserId);
            jsonObject.put("time", NetworkUtils2.currentTimeWithOffset());
            // The payload is sent as a JSON string, and the reply reaches only ackCallback.
            client.request("channel.channelHandler.ack",
                    jsonObject.toString(),
                    10,
                    ackCallback);
        } catch (Exception ex) {
            // If building or sending the ack fails, the error is logged here and
            // handleConferenceMsg carries on.
            FyLog.errorRemote("[tcp] TcpManager, sendAckRequest error:" + ex.getMessage());
        }
    }

    // ACK 回调
    private PomeloClient.RequestCallback ackCallback = new PomeloClient.RequestCallback() {
        @Override
        public void handle(int rc, String res) {
            // The result code and response are only logged; a failed ack is not retried.
            FyLog.infoLocal("[tcp] AckCallback, " + PomeloClient.rcToStr(rc) + "(" + rc + "), resp=" + res);
        }
    };
}
