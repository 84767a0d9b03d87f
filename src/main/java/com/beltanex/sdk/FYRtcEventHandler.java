package com.beltanex.sdk;

/**
 * {@link FYRtcEngine} 的回调接口类。
 * <p>
 * 此类是 {@link FYRtcEngine} 的回调接口类。
 * | **方法名称** | **说明** |
 * |  --------------|----------------------------
 * | \ref onIncomingCall(String)  |来电
 * | \ref onOutgoingCall(String, String)|去电
 * | \ref onCallConnect(String) | 会话建立
 * | \ref onCallEnd(RtcStats)|会话结束
 * | \ref onUserJoined(String)   | 用户加入
 * | \ref onUserOffline(String)   | 用户断线或下线
 * | \ref onUserMuteAudio(String, boolean)   | 禁音
 * | \ref onDtmfReceived(char)   | 接收呼叫方发送的 DTMF 码
 * | \ref onJoinChannelSuccess(String, String)   | 加入多方信道成功回调
 * | \ref onCalleePrepareSuccess()   | 被叫预配置成功回调
 * | \ref onLeaveChannel(RtcStats)   | 离开多方信道回调
 * | \ref onDialBackSuccess()   | 呼回方法回调
 * | \ref onMonitorSuccess(String, String)   | 监听信道成功回调
 * | \ref onError(FYError)   | 错误回调
 * | \ref onRtcStats(RtcStats)   | 统计数据回调
 * 
 */
public abstract class FYRtcEventHandler {

    /**
     * 来电
     *
     * @param callid 会话 ID
     */
    public void onIncomingCall(String callid) {
        // do nothing
    }

    /**
     * 去电
     *
     * @param peer 被叫的用户 ID
     * @param callid 会话 ID
     */
    public void onOutgoingCall(String peer, String callid) {
        // do nothing
    }

    /**
     * 会话建立
     *
     * @param callid 会话 ID
     */
    public void onCallConnect(String callid) {
        // do nothing
    }

    /**
     * 会话结束
     * <p>
     * 在开始通话和结束通话之间的所有数据，都将在此函数中汇总返回。
     * <p>
     * @param stats 汇总数据
     */
    public void onCallEnd(RtcStats stats) {
        // do nothing
    }

    /**
     * 用户加入
     *
     * @param userid 用户 ID
     */
    public void onUserJoined(String userid) {
        // do nothing
    }

    /**
     * 用户断线或下线
     *
     * @param userid 用户 ID
     */
    public void onUserOffline(String userid) {
        // do nothing
    }

    /**
     * 禁音
     * <p>
     * 当用户禁音后，在信道中的其他用户将会收到此回调信息。
     * <p>
     * @param userid 禁音用户的 ID
     * @param muted 是否被禁音，true 代表禁音，false 代表没有禁音
     */
    public void onUserMuteAudio(String userid, boolean muted) {
        // do nothing
    }

    /**
     * 接收呼叫方发送的 DTMF 码
     *
     * @param dtmf 收到 DTMF 码的键盘按键
     */
    public void onDtmfReceived(char dtmf) {
        // do nothing
    }

    /**
     * 加入多方信道成功回调
     *
     * @param channel
     * @param channelname
     */
    public void onJoinChannelSuccess(String channel,String channelname) {
        // do nothing
    }

    /**
     * 被叫预配置成功回调
     *
     */
    public void onCalleePrepareSuccess() {
        // do nothing
    }

    /**
     * 离开多方信道回调
     *
     * @param stats 统计数据
     */

    public void onLeaveChannel(RtcStats stats) {
        // do nothing
    }


    /**
     * 呼回方法回调
     *
     */
    public void onDialBackSuccess() {
        // do nothing
    }

    /**
     * 监听信道成功回调
     *
     * @param monitorid
     * @param channel
     */

    public void onMonitorSuccess(String monitorid,String channel) {
        // do nothing
    }
        /**
     * 错误回调
     *
     * @param error 错误
     */

    public void onError(FYError error) {
        // do nothing
    }


    /**
     * 统计数据回调
     *
     * @param stats 统计数据
     */

    public void onRtcStats(RtcStats stats) {
        // do nothing
    }

    /**
     *
     * 统计数据
     * <p>
     * */
    public static class RtcStats {
        /** 发送丢包率 */
        public float sendLossRate;
        /** 发送带宽 */
        public float upBandWidth;
        /** 发送数据量 */
        public  long sendBytes;
        /** 接收丢包率 */
        public float recvLossRate;
        /** 接收带宽 */
        public float downBandWidth;
        /** 接收数据量 */
        public  long recvBytes;
    }

}
