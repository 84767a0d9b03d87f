/*
 * Central table of constants and process-wide state for the app: server endpoint URLs built from
 * three base addresses supplied by AppManager, storage key strings, permission sets, local photo
 * file paths, and payment, channel and label text. Every base-derived URL is computed once, in
 * declaration order, when the class is first initialized, so the bases must already be available
 * from AppManager.getInstance() at that moment, and later changes to them are not seen here. Most
 * endpoint strings are final; a group of circle and service URLs and several session fields (order
 * id, pay type, area codes, flags, service list) are plain public statics that any code may
 * overwrite and that live only as long as the process.
 */
package com.privoza.tlt.utils;

import android.Manifest;
import android.os.Environment;

import com.privoza.tlt.AppManager.AppManager;
import com.privoza.tlt.model.newMain.MainModelInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every member is static, so the class is only read as Config.NAME; static initializers run top to
 * bottom the first time any member is touched, which is why each base field must be declared above
 * the URLs built from it.
 */
public class Config {
	/**
	 * Compared as a plain int; keep the value if callers switch on it.
	 */
	public static final int CALLTYPE = 1;
	/**
	 * Package name of the Play Store app, the value to compare with an installer or a target
	 * package name.
	 */
	public static final String GOOGLE_PLAY_STORE = "com.android.vending";
	/**
	 * App ids are kept as plain strings and passed on unchanged; the two fields exist so each
	 * build can carry its own id.
	 */
	public static final String WX_APP_PAY_ID = "YOUR_WX_APP_ID";//微信支付AppID
	public static final String WX_APP_PAY_ID_BY_GOOGLE = "YOUR_WX_APP_ID_BY_GOOGLE";//微信支付AppID
	/**
	 * The payment labels below are plain text values, so any code comparing against them must use
	 * exactly the same characters.
	 */
	public static final String WX_PAY = "微信支付";//微信支付
	public static final String ALI_PAY = "支付宝支付";//支付宝支付
	public static final String ALI_PAY_QR = "支付宝二维码支付";//支付宝二维码支付
	public static final String WX_PAY_QR = "微信二维码支付";//微信二维码支付
	public static final String NATIVE_PHONE = "话费";//话费
	public static final String NATIVE_FLOW = "流量";//流量
	/**
	 * Alpha as a fraction on a 0 to 1 scale: 0.1f means ten percent opacity.
	 */
	public static final float STATEBAR_ALPHA = 0.1f;

	/**
	 * Kept as the text "2" rather than an int, so it must be compared with equals against string
	 * values, not with ==.
	 */
	public static final String GET_POINTS_FORM_NEWS_CHANNEL = "2";

	/**
	 * Not final and not initialized, so it starts false and any code may flip it; the value is
	 * lost when the process ends.
	 */
	public static boolean is_open_sign_remind;

	/**
	 * String.equals is case-sensitive, so a channel value of "GooglePlay" would not match this
	 * lowercase text.
	 */
	public static final String GOOGLE_PLAY_CHANNEL = "googleplay";//google play渠道
	public static final String TOU_TIAO = "toutiao";//头条
	public static final String QUESTION = "问答";//问答
	public static final String TTNEWS = "头条";
	public static final String TCOMMENT = "新闻评论";
	public static final String QCOMMENT = "问题评论";
	/**
	 * Distinct from SDK_AUTH_FLAG so the two results can be told apart when compared.
	 */
	public static final int SDK_PAY_FLAG = 1;
	public static final int SDK_AUTH_FLAG = 2;

	//分页大小
	public static final int PAGE_SIZE = 10;
	//资讯相关接口路径
	public static final String NEWS_LIST = "/list";
	/**
	 * These relative paths begin with a slash, unlike the suffixes joined to URL_BASE further
	 * down, so a base they are joined to should not end in one: base "x" plus "/my_labels" gives
	 * "x/my_labels".
	 */
	public static final String MY_LABELS = "/my_labels";
	public static final String LIST_COMMENT = "/list_comment";
	public static final String PUBLISH_COMMENT = "/publish_comment";
	public static final String DELETE_COMMENT = "/delete_comment";
	public static final String COMMENT_LIKE = "/comment_like";
	public static final String CANCEL_COMMENT_LIKE = "/cancel_comment_like";
	public static final String ADD_FAVORITE = "/add_favorite";
	public static final String CANCEL_FAVORITE = "/cancel_favorite";
	/**
	 * base_url
	 */
	public static final String URL_BASE = AppManager.getInstance().getBaseUrl();

	/**
	 * Second base, used for web pages such as the privacy, order and invite pages. Like URL_BASE
	 * it is read once at class init, so a later change in AppManager does not reach the constants
	 * built from it.
	 */
	public static final String NEW_WEB_BASE_URL = AppManager.getInstance().getNewWebBaseURL();

	/**
	 * Third base, used by the newer API endpoints (login, user, circle, video, interview). If
	 * AppManager returns null here, Java string concatenation still succeeds and every URL below
	 * built from it starts with the text "null".
	 */
	public static final String NEW_BASE_URL = AppManager.getInstance().getNewBaseUrl();
	/**
	 * 获取新闻列表
	 */
	public static final String URL_TOUTIAO_LIST = URL_BASE + "toutiao/list";
	/**
	 * 新闻评论列表
	 */
	public static final String URL_TOUTIAO_COMMENT = URL_BASE + "get_news_comment_list";
	/**
	 * 发表新闻评论
	 */
	public static final String URL_PUSH_TOUTIAO_COMMENT = URL_BASE + "publish_news_comment";
	/**
	 * 获取首页相关链接接口
	 */
	public static final String URL_MAIN = URL_BASE + "main";
	//获取首页相关链接接口 new
	public static final String URL_NEW_MAIN = URL_BASE + "newMain";
	/**
	 * 获取问答标签
	 */
	public static final String URL_ASK_LABLE = URL_BASE + "get_question_labels";
	/**
	 * 获取问答列表
	 */
	public static final String URL_Questions = URL_BASE + "get_questions";
	/**
	 * 发布问答
	 */
	public static final String URL_RELEASE_QUESTIONS = URL_BASE + "release_question";
	/**
	 * 获取问答收藏列表
	 */
	public static final String URL_COLLECTED_QUESTIONS = URL_BASE + "get_collected_questions";
	/**
	 * 添加收藏问答
	 */
	public static final String URL_ADD_QUESTIONS = URL_BASE + "collect_question";
	/**
	 * 取消收藏问答
	 */
	public static final String URL_CANCEL_QUESTIONS = URL_BASE + "del_collect_question";
	/**
	 * 问题评论列表
	 */
	public static final String URL_QUESTION_COMMENT = URL_BASE + "get_question_comments";
	/**
	 * 问题评论点赞
	 */
	public static final String URL_QUESTION_COMMENT_PRAISE = URL_BASE + "add_question_comment_like";
	/**
	 * 发表问题评论
	 */
	public static final String URL_ADD_QUESTION_COMMENT = URL_BASE + "release_question_comment";
	/**
	 * 资讯评论点赞
	 */
	public static final String URL_PRAISE = URL_BASE + "comment_like";
	/**
	 * 返回“我的资讯”列表
	 */
	public static final String URL_MY_COLLECT = URL_BASE + "my_favorites";
	/**
	 * 是否收藏资讯
	 */
	public static final String URL_IS_COLLECT = URL_BASE + "favorite_status";
	/**
	 * 取消收藏资讯
	 */
	public static final String URL_CANCEL_COLLECT = URL_BASE + "cancel_favorite";
	/**
	 * 获取问答提示和资讯更新提示
	 */
	public static final String URL_NOTIFY_NEWS = URL_BASE + "tlt-askanswer/notifynews";
	/**
	 * 充值接口
	 */
	public static final String URL_RECHARGE = URL_BASE + "tlt-recharge/recharge";
	/**
	 * 注册接口
	 */
	public static final String URL_REGISTER = URL_BASE + "reg";
	/**
	 * 支付宝支付
	 */
	public static final String URL_ALI_PAY = URL_BASE + "TltPay/alipay";
	/**
	 * 返回微信参数接口
	 */
	public static final String URL_PAY = URL_BASE + "pay";
	/**
	 * 返回微信二维码参数接口
	 */
	public static final String URL_PAY_QR = URL_BASE + "pay_qr";
	/**
	 * 密码修改接口
	 */
	public static final String URL_UPDATE_PSW = URL_BASE + "update_pwd";
	/**
	 * 找回密码接口
	 */
	public static final String URL_RESET_PSW = URL_BASE + "reset_pwd";
	/**
	 * 登陆接口
	 */
	public static final String URL_USER_LOGIN = URL_BASE + "login";
	/**
	 * 通天塔获取标签列表
	 */
	public static final String URL_TT_LABS = URL_BASE + "my_news_labels";
	/**
	 * 通天塔点赞评论
	 */
	public static final String URL_TT_COMMENT_LIKE = URL_BASE + "comment_like";
	/**
	 * 通天塔添加收藏
	 */
	public static final String URL_ADD_COLLECT = URL_BASE + "add_favorite";
	/**
	 * 查看我的钱包余额
	 */
	public static final String URL_MY_WALLET = URL_BASE + "get_mywallet";
	/**
	 * 提交飞语充值订单
	 */
	public static final String URL_SUBMIT_FYORDER = URL_BASE + "submit_fy_recharge";
	/**
	 * 飞语充值订单回调接口
	 */
	public static final String URL_UPDATE_FYORDER = URL_BASE + "update_fy_recharge";
	/**
	 * 通话回调接口
	 */
	public static final String URL_CALLED_UPDATE = URL_BASE + "phone_called_update";
	/**
	 * 已完成订单查询接口
	 */
	public static final String URL_FINISHED_ORDER = URL_BASE + "get_finished_order";
	/**
	 * Derived like its neighbours: URL_BASE with the suffix appended and no separator added, so
	 * URL_BASE must end in a slash for a well-formed URL.
	 */
	public static final String URL_NOTPAY_ORDER = URL_BASE + "get_notpay_order";
	/**
	 * 修改用户名的接口
	 */
	public static final String URL_UPDATE_USER_NAME = URL_BASE + "update_username";
	/**
	 * 绑定手机号接口
	 */
	public static final String URL_BIND_USER_MOBILE = URL_BASE + "get_notpay_order";
	/**
	 * 绑定邮箱接口
	 */
	public static final String URL_BIND_USER_EMAIL = URL_BASE + "get_notpay_order";
	/**
	 * 图片上传接口
	 */
	public static final String URL_UPLOAD_FILE = URL_BASE + "upload";
	/**
	 * 提交港澳台护照订单
	 */
	public static final String URL_SUBMIT_MTP = URL_BASE + "submit_mtp_card";
	/**
	 * 港澳台护照更新订单
	 */
	public static final String URL_UPDATE_MTP = URL_BASE + "update_mtp_card";
	/**
	 * 提交临时驾驶证订单
	 */
	public static final String URL_TEMP_DRIVING = URL_BASE + "submit_temp_driving";
	/**
	 * 下单成功预览页
	 */
	public static final String URL_SHOW_ORDER_SUCCESS = URL_BASE + "pages/order/order_temp_driving_result.html";
	/**
	 * 提交来往内地流量包订单
	 */
	public static final String URL_SUBMIT_FLOW = URL_BASE + "submit_recharge_flow";
	/**
	 * 来往内地流量包订单支付回调
	 */
	public static final String URL_UPDATE_FLOW = URL_BASE + "update_recharge_flow";
	/**
	 * 提交爱秀卡订单
	 */
	public static final String URL_SUBMIT_AIXIU = URL_BASE + "submit_aixiu_card";
	/**
	 * 爱秀卡订单支付回调
	 */
	public static final String URL_UPDATE_AIXIU = URL_BASE + "update_aixiu_card";
	/**
	 * 获取最新版本信息
	 */
	public static final String URL_LAST_VERSION = NEW_BASE_URL + "version/info";
	/**
	 * Paired with URL_END_CALL below; both hang off URL_BASE, not NEW_BASE_URL, unlike the later
	 * voice-call endpoints.
	 */
	public static final String URL_SUBMIT_CALL = URL_BASE + "submit_call";
	public static final String URL_END_CALL = URL_BASE + "end_call";
	/**
	 * 提交入台证订单
	 */
	public static final String URL_SUBMIT_ENTER_PERMIT = URL_BASE + "submit_enterpermit";
	/**
	 * 入台证订单支付回调
	 */
	public static final String URL_UPDATE_ENTER_PERMIT = URL_BASE + "update_enterpermit";
	/**
	 * 提交保险订单
	 */
	public static final String URL_SUBMIT_INSURANCE = URL_BASE + "submit_insurance";
	/**
	 * 保险订单支付回调
	 */
	public static final String URL_UPDATE_INSURANCE = URL_BASE + "update_insurance";
	/**
	 * 提交手机卡订单
	 */
	public static final String URL_SUBMIT_PHONE_CARD = URL_BASE + "submit_phone_card";
	/**
	 * 手机卡支付回调
	 */
	public static final String URL_UPDATE_PHONE_CARD = URL_BASE + "update_phone_card";

	/**
	 * 法律申明接口
	 */
	public static final String URL_LAW_DECLARE = NEW_WEB_BASE_URL + "tlt/dns";
	/**
	 * 隐私协议
	 */
	public static final String URL_TLT_PRIVACY = NEW_WEB_BASE_URL + "applist/privacy";
	/**
	 * 了解通天塔
	 */
	public static final String URL_WHAT_TLT = URL_BASE + "pages/order/tlt_content.html";

	/**
	 * 通天塔服务列表banner
	 */
	public static final String URL_TLT_BANNER = URL_BASE + "images/order/img_tlt_banner.png";
	/**
	 * 签到接口
	 */
	public static final String URL_SIGN = URL_BASE
			+ "sign";
	/**
	 * 邀请注册接口
	 */
	public static final String URL_INVITE = URL_BASE
			+ "invite";
	/**
	 * 移动随行 和 WiFi 多合一支付接口 预支付
	 */
	public static final String URL_SUBMIT_WIFI = URL_BASE + "submit_wifi";
	/**
	 * 移动随行 和 WiFi 多合一支付接口 支付成功回调
	 */
	public static final String URL_UPDATE_WIFI = URL_BASE + "update_wifi";
	/**
	 * 游轮客票更新接口
	 */
	public static final String URL_UPDATE_BOAT_TICKET =
			URL_BASE + "update_boat_ticket";

	/**
	 * 删除未支付订单
	 */
	public static final String URL_DEL_NOT_PAY_ORDER =
			URL_BASE + "del_notpay_order";
	/**
	 * Post and update endpoints for order pay information, used as a pair of sibling paths on
	 * URL_BASE.
	 */
	public static final String URL_POST_ORDER_INFO =
			URL_BASE + "orderPayInfo";
	public static final String URL_UPDATE_ORDER_INFO =
			URL_BASE + "updateOrderPayInfo";
	/**
	 * Built from URL_BASE, so it follows the base that AppManager reported at class load.
	 */
	public static final String URL_VERIFY_VERSION =
			URL_BASE + "verify";
	/**
	 * The list endpoint for the same infoFavorite resource is MY_COLLECT_LIST further down.
	 */
	public static final String MY_COLLECT_DELETE =
			URL_BASE + "infoFavorite/delete";
	//分享获取积分
	public static final String GET_POINTS_FROM_SHARE_NEWS =
			URL_BASE + "bonusPointHistory/submit_bonus_points";

	//消息列表 根据类型获取
	public static final String NOTIFY_TYPES =
			URL_BASE + "notifyInfo/type";
	/**
	 * Older URL_BASE form of the notify endpoints; the NEW_ pair below points at NEW_BASE_URL with
	 * different path names.
	 */
	public static final String NOTIFY_LIST_BY_TYPE =
			URL_BASE + "notifyInfo/notify_list";

	/**
	 * Same purpose as NOTIFY_TYPES but on the newer base with the path "notifyInfo/typeList", so
	 * switching between the two also changes the server path.
	 */
	public static final String NEW_NOTIFY_TYPES = NEW_BASE_URL + "notifyInfo/typeList";
	public static final String NEW_NOTIFY_LIST_BY_TYPE = NEW_BASE_URL + "notifyInfo/list";

	//通天塔Logo路径
	public static final String URL_ICON_LOGO_PATH = URL_BASE + "images/logo/logo.png";
	//分享使用的Icon
	public static final String URL_ICON_SHARE_LOGO_PATH = URL_BASE + "images/logo/img_share_logo.png";
	/**
	 * Ends with "userid=" and an empty value, so callers append the id: for id 42 the final URL
	 * ends with "invite.html?userid=42".
	 */
	public static final String URL_INVITE_REGISTER_H5 = URL_BASE + "pages/invite/invite.html?userid=";

	//	我的钱包
	public static final String URL_WEB_MY_WALLET =
			URL_BASE + "pages/wallet/wallet-home-page.html";
	/**
	 * A static page path under URL_BASE, opened as a web page rather than called as an API.
	 */
	public static final String URL_WEB_ORDER =
			URL_BASE + "pages/setup/order-items-details.html";
	//	新订单
	public static final String URL_NEW_WEB_ORDER =
			NEW_WEB_BASE_URL + "order?source=tlt";
	//	我的通天塔号
	public static final String URL_MY_PHONE =
			URL_BASE + "pages/wallet/Telephone_door_number.html";
	/**
	 * Companion of MY_COLLECT_DELETE on the same infoFavorite path prefix.
	 */
	public static final String MY_COLLECT_LIST =
			URL_BASE + "infoFavorite/list";
	//	显示邀请注册人数
	public static final String URL_SHOW_INVITE_REG_NUM =
			URL_BASE + "pages/invite/invites-courtesy.html";

	//意见反馈
	public static final String URL_SUBMIT_SUGGESTION =
			URL_BASE + "tltSuggestion/submit";
	//提交养老卡订单
	public static final String URL_SUBMIT_ELDERLY_CARD_ORDER =
			URL_BASE + "orderElderlyCard/submit";
	/**
	 * Image address, not an API: the file is fetched from the URL_BASE server directly.
	 */
	public static final String URL_ELDERLY_CARD_TITLE =
			URL_BASE + "images/elderly/elderly_third_title.png";
	/**
	 * Built from the older base, unlike URL_NEW_SELF_MODULE, which serves a similar list from
	 * NEW_BASE_URL.
	 */
	public static final String URL_USER_CENTER_MODEL =
			URL_BASE + "selfModel/list";
	//注销帐号接口
	public static final String URL_INVALID_ACCOUNT =
			URL_BASE + "invalidateAccount";

	/**
	 * Already carries a query string, so any extra parameter must be appended with "&", not "?".
	 */
	public static final String URL_PHONE_RECHARGE =
			NEW_WEB_BASE_URL + "wallet/fly-chat?source=tlt";
	/**
	 * The download and list endpoints for ads share the "ad/" prefix on URL_BASE.
	 */
	public static final String URL_AD = URL_BASE + "ad/download";
	public static final String URL_AD_LIST = URL_BASE + "ad/list";

	//字符串url
	public static String SUCCESSED_URL;
	/**
	 * Not final and not initialized, so it is null until some code assigns it; a reader should
	 * check for null before use.
	 */
	public static String FAILURE_URL;

	//微信验证码一键登录
	public static final String URL_WX_SIGN_IN_SMS_VERCODE =
			URL_BASE + "getQuickLoginVerCode";
	/**
	 * Part of the WeChat quick-login flow on the older base; the newer bind and unbind calls sit
	 * under NEW_BASE_URL further down.
	 */
	public static final String URL_BIND_WX_CLIENT =
			URL_BASE + "newBindWXClient";
	public static final String URL_UPDATE_PWD =
			URL_BASE + "WXRegUpdatePwd";

	/**
	 * Search and its recommendation endpoint share the "toutiao/" prefix on URL_BASE.
	 */
	public static final String URL_SEARCH_NEWS =
			URL_BASE + "toutiao/search";
	public static final String URL_SEARCH_NEWS_RECOMMENDS =
			URL_BASE + "toutiao/searchRecommend";
	/**
	 * The newer equivalent list is URL_ALL_BUSINESS_LIST on NEW_BASE_URL.
	 */
	public static final String URL_SHOW_ALL_BUSINESS =
			URL_BASE + "mainBussiness/list";
	/**
	 * Each key's value equals its own name, so renaming the constant without touching the string
	 * keeps stored values readable.
	 */
	public static final String KEY_AD_PICTURE_PATH = "KEY_AD_PICTURE_PATH";
	public static final String KEY_AD_DATA = "KEY_AD_DATA";
	public static final String KEY_SHOW_AD_LASTED_TIME = "KEY_SHOW_AD_LASTED_TIME";
	/**
	 * Time keys only name a slot; the format of what is stored under them is decided by the code
	 * that writes them.
	 */
	public static final String KEY_OPEN_APP_LASTED_TIME = "KEY_OPEN_APP_LASTED_TIME";
	public static final String KEY_SHOW_NEW_AD = "KEY_SHOW_NEW_AD";
	public static final String KEY_USE_NEW_AD_FLAG = "KEY_USE_NEW_AD_FLAG";

	//发送登录验证码
	public static final String URL_SEND_CAPTCHA_BEFORE_LOGIN =
			NEW_BASE_URL + "sendCaptchaBeforeLogin";
	/**
	 * Login on the newer base; URL_USER_LOGIN above is the older URL_BASE login.
	 */
	public static final String URL_LOGIN =
			NEW_BASE_URL + "login";
	/**
	 * Separate from login, for the case where an account conflict has to be resolved with its own
	 * request.
	 */
	public static final String URL_RESOLVE_ACCOUNT_CONFLICT =
			NEW_BASE_URL + "resolveAccountConflict";
	//用户绑定微信
	public static final String URL_USER_BIND_WX =
			NEW_BASE_URL + "user/bindWx";
	/**
	 * Unbind counterpart of URL_USER_BIND_WX, sharing the "user/" prefix.
	 */
	public static final String URL_USER_UNBIND_WX =
			NEW_BASE_URL + "user/unbindWx";
	//用户绑定支付宝
	public static final String URL_USER_BIND_ALIPAY =
			NEW_BASE_URL + "user/bindAliPay";
	/**
	 * Unbind counterpart of URL_USER_BIND_ALIPAY.
	 */
	public static final String URL_USER_UNBIND_ALIPAY =
			NEW_BASE_URL + "user/unbindAliPay";

	//注册
	public static final String URL_NEW_REGISTER =
			NEW_BASE_URL + "register";
	//发送注册验证码
	public static final String URL_SEND_CAPTCHA_BEFORE_REGISTER =
			NEW_BASE_URL + "sendCaptchaBeforeRegister";
	//	退出登录
	public static final String URL_LOGOUT =
			NEW_BASE_URL + "logout";
	//	获取用户基本信息
	public static final String URL_GET_USER_INFO =
			NEW_BASE_URL + "user/info";

	/**
	 * The captcha endpoint and URL_NEW_UPDATE_PWD below form a pair under "user/".
	 */
	public static final String URL_SEND_CAPTCHA_BEFORE_UPDATE_PASSWORD =
			NEW_BASE_URL + "user/sendCaptchaBeforeUpdatePassword";
	/**
	 * Newer password update on NEW_BASE_URL; URL_UPDATE_PSW and URL_UPDATE_PWD above use the older
	 * base.
	 */
	public static final String URL_NEW_UPDATE_PWD =
			NEW_BASE_URL + "user/updatePassword";
	//	更新微信绑定信息
	public static final String URL_UPDATE_WX_USER_INFO =
			NEW_BASE_URL + "user/updateWxUserInfo";
	/**
	 * General profile update; the avatar image goes through its own endpoint on the next constant.
	 */
	public static final String URL_UPDATE_USER_INFO =
			NEW_BASE_URL + "user/update";
	public static final String URL_UPDATE_USER_AVATAR =
			NEW_BASE_URL + "user/uploadAvatar";
	/**
	 * Looks a user up by a TC user id; the interview flow has its own lookup of the same kind
	 * under "videoInterview/".
	 */
	public static final String URL_GET_USER_BY_TC_USER_ID =
			NEW_BASE_URL + "user/getUserByTcUserId";
	/**
	 * Builds the same string as URL_NEW_REGISTER, so both constants reach a single endpoint.
	 */
	public static final String URL_BIND_WX =
			NEW_BASE_URL + "register";
	/**
	 * Shorter path than URL_USER_UNBIND_WX, though both are under "user/".
	 */
	public static final String URL_UNBIND_WECHAT =
			NEW_BASE_URL + "user/unbind";
	//	在线客服
	public static String ONLINE_CUSTOMER_SERVER =
			NEW_WEB_BASE_URL + "service?source=tlt&title=";

	//	圈子首页帖子数据
	public static String URL_CIRCLE_HOME_LIST = NEW_BASE_URL + "circleHome/list";

	//	圈子标签列表
	public static String URL_ARTICLE_LABEL_LIST = NEW_BASE_URL + "circleLabel/list";
	//	圈子-话题
	public static String URL_ARTICLE_TIP_LIST = NEW_BASE_URL + "circleTopic/list";

	//	热门话题列表
	public static String URL_ARTICLE_HOT_TIP_LIST = NEW_BASE_URL + "circleTopic/listHot";

	//	圈子热搜
	public static String URL_CIRCLE_HOT_SEARCH = NEW_BASE_URL + "circleHotSearch/hotSearch";

	//	圈子搜索结果
	public static String URL_CIRCLE_SEARCH_RESULT = NEW_BASE_URL + "circleArticle/search";


	/**
	 * Circle URLs from here on are not final, so any code may reassign them at run time; the
	 * initial value is still fixed at class load from NEW_BASE_URL.
	 */
	public static String URL_USER_CENTER_LABEL_LIST = NEW_BASE_URL + "circleUserCentre/labelList";

	//话题关注
	public static String URL_CIRCLE_FOLLOW_TOPIC = NEW_BASE_URL + "circleTopicFollow/follow";
	/**
	 * Follow and cancel share the "circleTopicFollow/" prefix; only the last segment differs.
	 */
	public static String URL_CIRCLE_CANCEL_FOLLOW_TOPIC = NEW_BASE_URL + "circleTopicFollow/cancelFollow";

	//圈子帖子列表，根据标签获取帖子列表，圈子
	public static String URL_ARTICLE_LIST = NEW_BASE_URL + "circleArticle/list";
	//	个人中心我赞过的帖子列表
	public static String URL_ARTICLE_LIKE_LIST = NEW_BASE_URL + "circleArticle/likeList";
	//	删除帖子
	public static String URL_DELETE_ARTICLE = NEW_BASE_URL + "circleArticle/deleteArticle";
	//	举报帖子
	public static String URL_ARTICLE_TIP_OFF = NEW_BASE_URL + "circleTipOff/tipOff";
	//圈子获取帖子详情
	public static String URL_FIND_ONE_ARTICLE = NEW_BASE_URL + "circleArticle/findOne";
	//	圈子个人中心的帖子数据
	public static String URL_ARTICLE_LIST_FOR_USER_CENTER = NEW_BASE_URL + "circleUserCentre/list";
	//增加圈子帖子浏览量
	public static String URL_ARTICLE_INCREASE_BROWSE_COUNT = NEW_BASE_URL + "circleArticle/increaseBrowseCount";

	//发表圈子帖子
	public static String URL_ARTICLE_POST = NEW_BASE_URL + "circleArticle/post";

	//	圈子帖子评论
	public static String URL_ARTICLE_POST_COMMENT = NEW_BASE_URL + "circleComment/comment";
	//	圈子帖子删除评论
	public static String URL_ARTICLE_DELETE_COMMENT = NEW_BASE_URL + "circleComment/deleteComment";
	//圈子帖子评论列表
	public static String URL_ARTICLE_COMMENT_LIST = NEW_BASE_URL + "circleComment/list";

	//圈子我的帖子评论列表
	public static String URL_MY_ARTICLE_COMMENT_LIST = NEW_BASE_URL + "circleComment/userCommentList";

	//圈子取消收藏帖子
	public static String URL_ARTICLE_CANCEL_COLLECT = NEW_BASE_URL + "circleArticleCollection/cancelCollect";
	//圈子收藏帖子
	public static String URL_ARTICLE_COLLECT = NEW_BASE_URL + "circleArticleCollection/collect";
	//圈子帖子取消点赞
	public static String URL_ARTICLE_CANCEL_LIKE = NEW_BASE_URL + "circleArticleLike/cancelLike";
	//	帖子点赞
	public static String URL_ARTICLE_LIKE = NEW_BASE_URL + "circleArticleLike/like";
	//	圈子取消关注用户
	public static String URL_CIRCLE_CANCEL_FOLLOW_USER = NEW_BASE_URL + "circleUserFollow/cancelFollow";
	/**
	 * Mirror of the cancel-follow URL above, also non-final.
	 */
	public static String URL_CIRCLE_FOLLOW_USER = NEW_BASE_URL + "circleUserFollow/follow";
	/**
	 * Lists friends from the same "circleUserFollow/" resource as the follow calls.
	 */
	public static String URL_CIRCLE_FRIEND_LIST = NEW_BASE_URL + "circleUserFollow/friendList";

	//	圈子帖子评论取消点赞
	public static String URL_ARTICLE_COMMENT_CANCEL_LIKE = NEW_BASE_URL + "circleCommentLike/cancelLike";
	//	圈子帖子评论点赞
	public static String URL_ARTICLE_COMMENT_LIKE = NEW_BASE_URL + "circleCommentLike/like";

	//	圈子用户关注用户列表
	public static String URL_USER_FOLLOWED_USER_LIST = NEW_BASE_URL + "circleUserFollow/followedUserList";
	/**
	 * Fans list; the followed-user list just above uses the same resource prefix.
	 */
	public static String URL_USER_FOLLOW_FANS_LIST = NEW_BASE_URL + "circleUserFollow/fanUserList";

	//	打赏金额列表
	public static String URL_REWARD_LIST_FOR_FORUM = NEW_BASE_URL + "rewardAmount/amountList";
	//	新的支付通道列表
	public static String URL_NEW_PAY_LIST = NEW_BASE_URL + "rewardPayType/list";
	//打赏文章
	public static String URL_REWARD = NEW_BASE_URL + "reward/reward";
	//	文章打赏列表
	public static String URL_REWARDER_LIST = NEW_BASE_URL + "reward/articleList";
	//	新的个人中心列表
	public static String URL_NEW_SELF_MODULE = NEW_BASE_URL + "personalCenter/list";

	/**
	 * Web page on NEW_WEB_BASE_URL, not an API; reassignable because it is not final.
	 */
	public static String URL_ABOUT_US = NEW_WEB_BASE_URL + "tlt/about";

	//	获取首页列表
	public static String URL_NEW_HOME_LIST = NEW_BASE_URL + "homePage/list";

	//	业务列表
	public static String URL_ALL_BUSINESS_LIST = NEW_BASE_URL + "allService/list";

	//签到
	public static String URL_NEW_SIGN_IN =
			NEW_BASE_URL + "signIn";

	/**
	 * Final, unlike the circle URLs above, so it keeps the value computed at class load.
	 */
	public static final String URL_CREATE_FY_CALL = NEW_BASE_URL + "voipCall/create";

	//飞语充值
	public static final String URL_RECHARGE_FY =
			NEW_WEB_BASE_URL + "wallet/fly-chat?source=tlt";

	//	邀请页面
	public static final String URL_SHOW_INVITE_ADDRESS =
			NEW_WEB_BASE_URL + "invite?source=tlt";

	//充值页支付方式列表
	public static final String URL_PAY_TYPE_LIST =
			NEW_BASE_URL + "payType/list";

	//提交反馈
	public static final String URL_FEED_BACK_ADD =
			NEW_BASE_URL + "feedback/add";
	//反馈列表
	public static final String URL_FEED_BACK_LIST =
			NEW_BASE_URL + "feedback/list";

	//通天塔广告接口
	public static final String URL_ADVERTISEMENT_LIST =
			NEW_BASE_URL + "advertisement/list";

	//获取点播视频播放凭证
	public static final String URL_VIDEO_PLAY_AUTH = NEW_BASE_URL + "video/getVideoPlayAuth";
	//	获取vod视频上传凭证
	public static final String URL_VIDEO_UPLOAD_AUTH = NEW_BASE_URL + "video/createUploadVideo";

	//腾讯云视频上传 签名
	public static final String URL_TC_VIDEO_UPLOAD_SIGN =
			NEW_BASE_URL + "video/genVideoUploadSignature";

	//	获取UserSig
	public static final String URL_GET_IM_USERSIG =
			NEW_BASE_URL + "tencentcloud/genTestUserSig";
	//	通话所需权限
	public static final String CALL_PERMISSIONS[] = new String[]{
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.RECORD_AUDIO
	};
	/**
	 * Same three permissions as CALL_PERMISSIONS, wrapped by Arrays.asList: the list is
	 * fixed-size, so add or remove throws UnsupportedOperationException, while set still changes
	 * an element.
	 */
	public static final List<String> CALL_PERMISSIONS_LIST = Arrays.asList(new String[]{
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.RECORD_AUDIO
	});

	/**
	 * Arrays declared final can still have their elements replaced; only the reference is fixed.
	 */
	public static final String TAKE_FILE_PERMISSIONS[] = new String[]{
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA
	};
	/**
	 * READ_MEDIA_IMAGES is the image permission the platform introduced with its Tiramisu release,
	 * so this set is for devices at that level; the other sets ask for the older storage
	 * permissions.
	 */
	public static final String TAKE_IMAGE_PERMISSIONS_TIRAMISU[] = new String[]{
			Manifest.permission.READ_MEDIA_IMAGES,
			Manifest.permission.CAMERA
	};
	//	分享所需权限
	public static final String SHARE_PERMISSIONS[] = new String[]{
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE
	};
	//	搜索用户电话列表
	public static final String URL_SEARCH_USER_BY_MOBILE =
			NEW_BASE_URL + "user/list";
	//	视频面试 根据腾讯云id搜索用户 URL
	public static final String URL_SEARCH_INTERVIEW_USER_BY_TC_USER_ID =
			NEW_BASE_URL + "videoInterview/getUserByTcUserId";
	//	视频面试 创建面试
	public static final String URL_CREATE_INTERVIEW =
			NEW_BASE_URL + "videoInterview/create";
	//	视频面试 加入面试URL
	public static final String URL_JOIN_INTERVIEW =
			NEW_BASE_URL + "videoInterview/join";
	//	视频面试 退出面试
	public static final String URL_EXIT_INTERVIEW =
			NEW_BASE_URL + "videoInterview/exit";
	//	视频面试 特殊邀请列表
	public static final String URL_SPECIAL_INTERVIEW_LIST =
			NEW_BASE_URL + "videoInterviewSpecial/list";
	/**
	 * Separate check endpoint alongside URL_CREATE_INTERVIEW under "videoInterview/".
	 */
	public static final String URL_INTERVIEW_CHECK_BEFORE_CREATE =
			NEW_BASE_URL + "videoInterview/checkBeforeCreate";
	//	视频面试 房间内参会人列表
	public static final String URL_INTERVIEW_IN_ROOM_USERS =
			NEW_BASE_URL + "videoInterview/listRoomUsers";

	//	视频面试 房间移除参会人
	public static final String URL_INTERVIEW_REMOVE_USER =
			NEW_BASE_URL + "videoInterview/removeUser";

	//	房间中邀请参会人列表
	public static final String URL_INTERVIEW_USER_LIST =
			NEW_BASE_URL + "videoInterviewUser/list";
	//	房间中邀请参会人
	public static final String URL_INTERVIEW_INVITE_USER =
			NEW_BASE_URL + "videoInterview/invite";

	//	头条分类列表
	public static final String URL_TOUTIAO_CATEGORY_LIST =
			NEW_BASE_URL + "toutiaoCategory/list";
	//	头条分类下的文章列表
	public static final String URL_TOUTIAO_ARTICLE_LIST =
			NEW_BASE_URL + "toutiaoArticle/articleList";
	//	头条搜索
	public static final String URL_TOUTIAO_ARTICLE_SEARCH =
			NEW_BASE_URL + "/toutiaoArticle/search";
	/**
	 * Appended exactly as written, leading slash included, like the search path just above.
	 */
	public static final String URL_TOUTIAO_ARTICLE_HOT_SEARCH =
			NEW_BASE_URL + "/toutiaoHotSearch";
	//	文章点击统计
	public static final String URL_TOUTIAO_INCREASE_READ_COUNT =
			NEW_BASE_URL + "toutiaoArticle/increaseReadCount";
	//文章分享统计
	public static final String URL_TOUTIAO_INCREASE_SHARE_COUNT =
			NEW_BASE_URL + "toutiaoArticle/increaseShareCount";

	/**
	 * Voice call creation on the newer base; URL_CREATE_FY_CALL uses a different path,
	 * "voipCall/create".
	 */
	public static final String URL_CALL_CREATE =
			NEW_BASE_URL + "voiceCall/create";
	//	通话记录列表
	public static final String URL_CALL_RECORD_LIST =
			NEW_BASE_URL + "voiceCall/list";
	//	拍照文件存放目录
	public static final String cameraPath =
			Environment.getExternalStorageDirectory() + File.separator;
	//	头像图片
	public static final String AVATAR_IMAGE_FILE_LOCATION = cameraPath + "_avatar.jpg";

	/**
	 * Built like the avatar path: cameraPath plus a fixed file name, so every capture of this kind
	 * reuses one file and overwrites the last.
	 */
	public static final String INCH_COLOR_PHOTO_FILE_LOCATION = cameraPath + "_inch_color_photo.jpg";
	//	台湾身份证正面
	public static final String TW_IDCARD_POSITIVE_FILE_LOCATION = Config.cameraPath + "_tw_idcard_positive.jpg";
	//	台湾身份证反面
	public static final String TW_IDCARD_NEGATIVE_FILE_LOCATION = Config.cameraPath + "_tw_idcard_negativeurl.jpg";
	//	台湾身份手持身份证
	public static final String TW_IDCARD_HANDHELD_FILE_LOCATION = Config.cameraPath + "_tw_idcard_handheld.jpg";
	//	港澳台护照照片正面
	public static final String MTP_CARD_POSITIVE_FILE_LOCATION = Config.cameraPath + "_mtp_card_positive.jpg";
	//	港澳台护照照片反面
	public static final String MTP_CARD_NEGATIVE_FILE_LOCATION = Config.cameraPath + "_mtp_card_negative.jpg";
	//	港澳台护照照片手持护照
	public static final String MTP_CARD_HANDHELD_FILE_LOCATION = Config.cameraPath + "_mtp_card_handheld.jpg";


	/**
	 * Not final and starts empty, so callers see "" until some code stores a district.
	 */
	public static String FyPhone_district = "";

	/**
	 * The value is "back_title"; lookups match on this string, not on the constant's name.
	 */
	public static final String KEY_BACK_TILE = "back_title";

	/**
	 * Shared process-wide with no synchronization; starts empty and resets only when the process
	 * restarts.
	 */
	public static String order_id = "";
	/**
	 * Starts at -1 until assigned; like order_id it is a plain static any code may change.
	 */
	public static int pay_type = -1;
	/**
	 * These key strings are package-private, so only classes in com.privoza.tlt.utils can see them.
	 * Changing a string value stops lookups from finding anything saved under the old string.
	 */
	final static String KEY_LOGIN_USERID = "key_login_userid";
	/**
	 * Like the keys around it, readable only inside com.privoza.tlt.utils because it has no access
	 * modifier.
	 */
	final static String KEY_LOGIN_NAME = "key_login_name";
	/**
	 * Account keys are only names for storage slots; what is saved under them is decided by the
	 * code that writes them.
	 */
	final static String KEY_FyAccountId = "key_fyAccountId";
	final static String KEY_FyAccountPwd = "key_fyAccountPwd";
	final static String KEY_USER_VIP_LEVEL = "key_user_vip_level";
	final static String KEY_LOGIN_USER = "key_login_user";
	/**
	 * Name and value match apart from case.
	 */
	final static String KEY_IS_LOGIN = "key_is_login";
	final static String KEY_IS_SHOW_NUMBER = "key_is_show_number";
	final static String KEY_SIGN_TIME = "key_sign_time";
	/**
	 * Public, unlike most keys here, so code outside this package can use it.
	 */
	public final static String KEY_FIRST_OPEN = "key_first_open";

	/**
	 * Public, so classes in other packages can read and write this flag by the same key.
	 */
	public final static String KEY_IS_AGREE_SHARE = "key_is_agree_share";
	//隐私协议
	public final static String KEY_IS_AGREE_PRIVACY_20210619 = "key_is_agree_privacy_20210619";
	/**
	 * Public like the two agree keys above it.
	 */
	public final static String KEY_NOTIFY_SHARE_DESCRIBE = "key_notify_share_describe";

	/**
	 * Package-private again, like KEY_LOGIN_USERID.
	 */
	final static String KEY_SYS_LANGUAGE = "key_sys_language";
	final static String KEY_JG_USER_ALIAS = "key_jg_user_alias";
	final static String KEY_USER_POINTS = "key_user_points";
	final static String KEY_KEFU_PSW = "key_kefu_psw";
	final static String KEY_KEFU_ACCOUNT = "key_kefu_account";
	final static String KEY_IS_REMIND_TIME = "key_is_remind_time";
	final static String KEY_REG_MOBILE_DISTRICT = "key_reg_mobile_district";

	/**
	 * Value is "key_LandMins" with mixed case; lookups are case-sensitive, so the exact casing
	 * matters.
	 */
	final static String KEY_LandMins = "key_LandMins";
	final static String KEY_TwMins = "key_TwMins";
	final static String KEY_MyMoney = "key_MyMoney";
	/**
	 * The access and refresh tokens are stored under two separate keys, so clearing one leaves the
	 * other in place.
	 */
	final static String KEY_ACCESS_TOKEN = "key_access_token";
	final static String KEY_REFRESH_TOKEN = "key_refresh_token";
	/**
	 * Stored under "key_user_image", not a string echoing the constant name, so searching storage
	 * for the name finds nothing.
	 */
	final static String KEY_LOGIN_IMAGE_URL = "key_user_image";
	/**
	 * Stored under "key_user_email", like the image key a value that differs from the constant
	 * name.
	 */
	final static String KEY_LOGIN_Email = "key_user_email";
	//客服电话
	public final static String KEFU_PHONE = "4000000000";
	//通天塔客服帐号
	public final static String CUSTOMER_SERVICE_LINE = "10000000000";
	//客服安卓 app key
	public static final String KEFU_APP_KEY = "YOUR_KEFU_APP_KEY";
	//客服安卓 Tenant Id
	public static final String KEFU_APP_TENANTID = "YOUR_KEFU_TENANT_ID";
	/**
	 * Not final; holds a date as text in the same dash-separated form as its initial value until
	 * reassigned.
	 */
	public static String last_sign_time = "2017-09-01";
	//下载APP二维码
	public static final String URL_DOWNLOAD_QR_CODE = "http://www.app-resource.example:8080/tlt_resource/picture/downloadAppQrCode/download_app_qrcode.png";
	/**
	 * Absolute and fixed, so unlike the base-derived constants it does not follow a change of
	 * server base.
	 */
	public static final String URL_QR_CODE = "https://www.app-resource.example/tlt_resource/picture/downloadAppQrCode/download_app_qrcode.png";
	/**
	 * Also an absolute image address outside the three AppManager bases.
	 */
	public static final String URL_FLY_CHAT_CHARGE = "https://www.app-resource.example/tlt_resource/picture/charge/img_flychat_charge.png";
	//通天塔选择地区码 默认值为大陆地区码
	public static String cl_area = "86";
	/**
	 * Area codes are kept as text, so leading zeros survive: us_area stays "001", while parsing it
	 * to an int would give 1.
	 */
	public static String tw_area = "886";
	public static String hk_area = "852";
	public static String am_area = "853";
	public static String us_area = "001";
	/**
	 * Defaults false; the flags below are plain statics shared by every caller in the process.
	 */
	public static boolean showVersionMsg = false;
	/**
	 * Starts false and any code can set it; it is not reset automatically.
	 */
	public static boolean fromPayResult = false;
	/**
	 * Empty until assigned, like order_id.
	 */
	public static String order_type = "";
	/**
	 * Kept only in memory, so it reverts to false after the process restarts.
	 */
	public static boolean isVerified = false;

	/**
	 * Uninitialized int, so it reads 0 until some code assigns an id.
	 */
	public static int call_id;

	//业务列表数据临时保存
	public static List<MainModelInfo> thirdServiceList = new ArrayList<>();

}
