/*
 * Holds the SDK's failure codes as plain int constants for callers to compare with ==. They fall
 * into three bands: 3000xx for failures in basic call and channel operations, 3010xx for
 * call-setup outcomes such as a declined, busy or timed-out peer, and 3020xx–3021xx, spaced by
 * ten, for failed SDK operations such as joining a channel, dialing or monitoring. No two
 * constants share a value, so each code maps back to a single name; a new code should keep to its
 * band and stay unique.
 */
package com.beltanex.sdk;

/**
 * 错误码
 *
 */
public class FYErrorCode{
    /**
     * The private constructor blocks instances from outside, since the class only carries static
     * constants.
     */
    private FYErrorCode(){

    }

   	/**
   	 * 内部错误
   	 *
   	 */
   	public static final int INNER_ERROR = 300000;

   	/**
   	 * 电话接听错误
   	 *
   	 */
   	public static final int CALL_ANSWER_ERROR = 300010;

   	/**
   	 * 电话去电时就出现错误
   	 *
   	 */
   	public static final int CALL_OUTGOING_ERROR = 300011;

   	/**
   	 * end call failed
   	 *
   	 */
   	public static final int CALL_END_ERROR = 300012;

   	/**
   	 * send dtmf failed
   	 *
   	 */
   	public static final int DTMF_SEND_ERROR = 300013;

   	/**
   	 * 移除成员错误
   	 *
   	 */
   	public static final int MEMBER_REMOVE_ERROR = 300014;

   	/**
   	 * 销毁信道错误
   	 *
   	 */
   	public static final int CHANNEL_DESTROY_ERROR = 300015;

    /**
     * 呼叫基础错误
     *
     */
    public static final int CALL_ERROR = 301000;

    /**
     * 电话去电时，对方不想接受电话
     *
     */
    public static final int CALL_DECLINED = 301001;

    /**
     * 电话去电时对方的状态转为离线
     *
     */
    public static final int CALL_NOT_ONLINE = 301002;

    /**
     * The specified call id is invalid
     *
     */
    public static final int CALL_NOT_FOUND = 301003;

    /**
     * 电话去电时，对方振铃超时且没有人接听
     *
     */
    public static final int CALL_REQUEST_TIMEOUT = 301004;

    /**
     * 呼叫过程中的，对方忙
     *
     */
    public static final int CALL_BUSY_HERE = 301005;

    /**
     * 呼叫禁止，连接建立过程中的其他错误
     *
     */
    public static final int CALL_FORBIDDEN = 301006;

    /**
     * 暂时不可用
     *
     */
    public static final int CALL_TEMPORARILY_UNAVAILABLE = 301007;

    /**
     * CALL_INTERVAL_TOO_BRIEF
     *
     */
    public static final int CALL_INTERVAL_TOO_BRIEF = 301008;

    /**
     * CALL_REQUEST_TERMINATED
     *
     */
    public static final int CALL_REQUEST_TERMINATED = 301009;

    /**
     * CALL_SERVICE_UNAVAILABLE
     *
     */
    public static final int CALL_SERVICE_UNAVAILABLE = 301010;

    /**
     * 普通的配置拉取失败
     *
     */
    public static final int FETCH_CONFIG_ERROR = 302000;

    /**
     * 加入多方信道错误
     *
     */
    public static final int JOIN_CHANNEL_ERROR = 302010;

    /**
     * mute failed
     *
     */
    public static final int MUTE_ERROR = 302020;

    /**
     * Dial peer failed
     *
     */
    public static final int DIAL_PEER_ERROR = 302030;

    /**
     * calleePrepare failed
     *
     */
    public static final int CALLEE_PREPARE_ERROR = 302040;

    /**
     * 呼叫PSTN错误
     *
     */
    public static final int DIAL_PSTN_ERROR = 302050;

    /**
     * 呼回错误
     *
     */
    public static final int DIAL_BACK_ERROR = 302060;

    /**
     * monitor failed
     *
     */
    public static final int MONITOR_ERROR = 302070;

    /**
     * 移除成员错误
     *
     */
    public static final int REMOVE_MEMBER_ERROR = 302080;

    /**
     * 销毁channel失败
     *
     */
    public static final int DESTROY_CHANNEL_ERROR = 302090;

    /**
     * 邀请/呼叫  用户失败
     *
     */
    public static final int INVITE_ERROR = 302100;
}
