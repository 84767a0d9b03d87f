/*
 * Turns a tapped item's jump description into navigation. Each overload packs title, jumpType,
 * jumpAddress and newWebView into a JSONObject and passes it to clickEvent(Context, JSONObject),
 * some of them behind a login check. That central method first normalizes jumpType, so the numbers
 * 0, 1 and 2 become web, local and unknown. It then starts a local activity chosen by jumpAddress,
 * opens DsWebViewActivity for a web address, or shows a "developing" message for unknown. Any
 * other case falls back to an update prompt. That prompt registers a one-shot CHECK_VERSION
 * callback in CallbackManager before showing its dialog, so a version check started from the
 * dialog can report its result as a toast.
 */
package com.privoza.tlt.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.lib.utils.logger.MyLogger;
import com.privoza.tlt.AppManager.AppFlag;
import com.privoza.tlt.AppManager.user.UserTag;
import com.privoza.tlt.R;
import com.privoza.tlt.callback.CallbackManager;
import com.privoza.tlt.callback.GlobalCallbackTag;
import com.privoza.tlt.callback.IGlobalCallback;
import com.privoza.tlt.database.user.UserHandler;
import com.privoza.tlt.model.index.HomeModelItem;
import com.privoza.tlt.model.index.IndexModel;
import com.privoza.tlt.model.index.IndexModelInfo;
import com.privoza.tlt.model.multi.MultiContentEntity;
import com.privoza.tlt.model.multi.MultiDataEntity;
import com.privoza.tlt.trct.interview.JobSpecialActivity;
import com.privoza.tlt.ui.activity.DsWebViewActivity;
import com.privoza.tlt.ui.activity.FlyChatActivity;
import com.privoza.tlt.ui.activity.LifeServiceActivity;
import com.privoza.tlt.ui.activity.MoreSettingActivity;
import com.privoza.tlt.ui.activity.NotifyMessageActivity;
import com.privoza.tlt.ui.activity.NotifyTypeActivity;
import com.privoza.tlt.ui.activity.SuggestActivity;
import com.privoza.tlt.ui.activity.toutiao.NewsActivity;
import com.privoza.tlt.ui.activity.user.UserOverviewActivity;
import com.privoza.tlt.utils.storge.PreferenceUtil;

public class JumpUtils {

    /**
     * These are the jumpType strings after normalization; in clickEvent the Integer values 0, 1
     * and 2 map to WEB, LOCAL and UNKNOWN.
     */
    public static final String LOCAL = "local";
    public static final String WEB = "web";
    public static final String UNKNOWN = "unknown";
    private static final String TAG = JumpUtils.class.getSimpleName();
    /*本地跳转标记*/
    public static final String SETTING = "setting";                             //设置
    public static final String SUGGESTION = "suggestion";                       //意见回馈
    public static final String MESSAGE = "message";                             //消息
    /**
     * SHOWALLMAINBUSSINESS and LIFE_SERVICE both open LifeServiceActivity, but only the former
     * passes a back_title extra.
     */
    public static final String SHOWALLMAINBUSSINESS = "showAllMainBussiness";   //全部主要业务
    public static final String TLT_CIRCLE = "tlt_circle";                       //泰岚圈
    /**
     * INTERNSHIP and EMPLOYMENT share one case, and the address itself is passed as both newsType
     * and news_model.
     */
    public static final String EMPLOYMENT = "employment";                       //招聘
    public static final String INTERNSHIP = "internship";                       //实习
    public static final String FY_CALL = "fy_call";                             //台湾电话充值 - 发语电话
    /**
     * START_INTERVIEW has a case that creates no intent, so a local jump to it ends in the update
     * dialog.
     */
    public static final String START_INTERVIEW = "startInterview";              //面试
    public static final String START_INTERVIEW_SPECIAL_LIST = "interviewSpecialList";              //面试套餐列表
    public static final String LIFE_SERVICE = "life_service";                          //生活服务界面
    public static final String THIRD_PARTY = "thirdParty";                      //第三方H5

    /**
     * SWICH_ADDRESS and THIRD_PARTY have no case in the local switch, so a local jump to either
     * one also ends in the update dialog.
     */
    public static final String SWICH_ADDRESS = "address";                      //切换地址

    private static final String OPEN_ALIPAY = "alipays://platformapi/startapp?appId=200011235";

    //启动Alipay
    public static final void startAlipay(Context context) {
        // Fires ACTION_VIEW for the fixed OPEN_ALIPAY URI; if no installed app handles that
        // scheme, startActivity throws ActivityNotFoundException.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(OPEN_ALIPAY));//跳转到支付宝二维码付款页面
        context.startActivity(intent);

    }

    /**
     * When login is true and the LOGIN_FLAG preference is not set, the user is sent to the login
     * screen and this jump is not performed.
     */
    public static void clickEvent(@NonNull Context context, JSONObject jsonObject, boolean login) {
        if (login) {
            if (PreferenceUtil.getAppFlag(AppFlag.LOGIN_FLAG.name())) {
                clickEvent(context, jsonObject);
            } else {
                CommonUtil.startToLoginActivity(context);
            }
        } else {
            clickEvent(context, jsonObject);
        }
    }

    /**
     * Builds the jump from loose values with no login check. Because jumpType goes in as an int,
     * the central method maps 0, 1 and 2 but keeps any other number as its text form. Example: 5
     * stays "5", matches no branch and leads to the update dialog.
     */
    public static void clickEvent(@NonNull Context context, String title, int jumpType, String jumpAddress) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("title", title);
        jsonObject.put("jumpType", jumpType);
        jsonObject.put("jumpAddress", jumpAddress);
        jsonObject.put("newWebView", 1);
        clickEvent(context, jsonObject);
    }

    /**
     * Uses the "more" link of an IndexModel and keeps that model's own newWebView value; this jump
     * is never login-gated.
     */
    public static void clickEvent(@NonNull Context context, IndexModel indexModel) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("title", indexModel.getTitle());
        jsonObject.put("jumpType", indexModel.getMoreItemJumpType());
        jsonObject.put("jumpAddress", indexModel.getMoreItemJumpAddress());
        jsonObject.put("newWebView", indexModel.getMoreItemNewWeb());
        clickEvent(context, jsonObject, false);
    }

    public static void clickEvent(@NonNull Context context, HomeModelItem homeModelItem) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("title", homeModelItem.getTitle());
        jsonObject.put("jumpType", homeModelItem.getJumpType());
        jsonObject.put("jumpAddress", homeModelItem.getJumpAddress());
        jsonObject.put("newWebView", 1);
        clickEvent(context, jsonObject, false);
    }

    /**
     * Reads the more-button jump info, which must be non-null or this throws NullPointerException.
     */
    public static void clickEvent(@NonNull Context context, MultiDataEntity multiDataEntity) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("title", multiDataEntity.getTitle());
        jsonObject.put("jumpType", multiDataEntity.getMoreBtnJumpInfoDTO().getJumpType());
        jsonObject.put("jumpAddress", multiDataEntity.getMoreBtnJumpInfoDTO().getJumpAddress());
        jsonObject.put("newWebView", 1);
        clickEvent(context, jsonObject, false);
    }

    /**
     * This overload alone takes its login gate from the data: isJumpNeedLogin() decides whether
     * the gated path is used.
     */
    public static void clickEvent(@NonNull Context context, MultiContentEntity multiContentEntity) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("title", multiContentEntity.getTitle());
        jsonObject.put("jumpType", multiContentEntity.getJumpInfoDTO().getJumpType());
        jsonObject.put("jumpAddress", multiContentEntity.getJumpInfoDTO().getJumpAddress());
        jsonObject.put("newWebView", 1);
        clickEvent(context, jsonObject, multiContentEntity.isJumpNeedLogin());
    }

    public static void clickEvent(@NonNull Context context, IndexModelInfo indexModelInfo) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("title", indexModelInfo.getTitle());
        jsonObject.put("jumpType", indexModelInfo.getJumpType());
        jsonObject.put("jumpAddress", indexModelInfo.getJumpAddress());
        jsonObject.put("newWebView", indexModelInfo.getNewWebview());
        clickEvent(context, jsonObject, false);
    }

    /**
     * A null object only produces an error toast. jumpType may arrive as a string such as "web" or
     * as an Integer. getString is read first, so a number that maps to nothing keeps its text
     * form.
     */
    public static void clickEvent(@NonNull Context context, JSONObject jsonObject) {

        if (jsonObject == null) {
            ToastUtil.error(context, "json为null");
            return;
        }
        MyLogger.d(TAG, "clickEvent: JSON:" + jsonObject.toJSONString());
        String title = jsonObject.getString("title");
        String jumpType = jsonObject.getString("jumpType");
        // 数字类型与NotifyMessageActivity一致：0 web, 1 local, 2 unknown
        if (jsonObject.get("jumpType") instanceof Integer) {
            // Example: 1 gives LOCAL, while 7 leaves jumpType as "7". A string value "1" is not an
            // Integer, so it skips this mapping and reaches the final else.
            int type = jsonObject.getIntValue("jumpType");
            jumpType = type == 0 ? WEB : type == 1 ? LOCAL : type == 2 ? UNKNOWN : jumpType;
        }
        String jumpAddress = jsonObject.getString("jumpAddress");

        if (TextUtils.equals(LOCAL, jumpType)) {
            //本地跳转
            if (TextUtils.isEmpty(jumpAddress)) {
                // An empty or null address does nothing at all and shows no dialog; the web branch
                // below behaves the same way.
                return;
            }
            // Stays null when no case matches, including START_INTERVIEW and unknown addresses;
            // the check after the switch turns a null intent into the update dialog.
            Intent intent = null;
            switch (jumpAddress) {
                case SETTING:
                    intent = new Intent(context, MoreSettingActivity.class);
                    intent.putExtra("back_title", context.getString(R.string.user_profile));
                    break;
                case SUGGESTION:
                    intent = new Intent(context, SuggestActivity.class);
                    intent.putExtra("back_title", context.getString(R.string.user_profile));
                    break;
                case MESSAGE:
                    // With notifyTypeId, the messages of that type open under the given title;
                    // without it, the list of notification types opens.
                    if (jsonObject.containsKey("notifyTypeId")) {
                        intent = new Intent(context, NotifyMessageActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("notifyTypeId", jsonObject.getString("notifyTypeId"));
                    } else {
                        intent = new Intent(context, NotifyTypeActivity.class);
                    }

                    break;
                case SHOWALLMAINBUSSINESS:
                    intent = new Intent(context, LifeServiceActivity.class);
                    intent.putExtra("back_title", context.getString(R.string.home_title));
                    break;
                case TLT_CIRCLE:
                    //泰岚圈
                    if (!CommonUtil.checkLogin(context)) {
                        // When checkLogin returns false, the jump ends here and the update dialog
                        // is skipped too.
                        return;
                    }
                    intent = new Intent(context, UserOverviewActivity.class);
                    // Long.parseLong throws NumberFormatException if the stored user id is null or
                    // not numeric.
                    intent.putExtra(UserTag.USER_ID.name(), Long.parseLong(UserHandler.getUserId()));
                    intent.putExtra("back_title", context.getString(R.string.user_profile));
                    break;
                case INTERNSHIP:
                case EMPLOYMENT:
                    intent = new Intent(context, NewsActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("newsType", jumpAddress);
                    intent.putExtra("position", 0);
                    intent.putExtra("news_model", jumpAddress);
                    intent.putExtra("scrollTag", true);
                    intent.putExtra("back_title", context.getString(R.string.home_title));
                    break;
                case FY_CALL:
                    intent = new Intent(context, FlyChatActivity.class);
                    break;
                case START_INTERVIEW:
                    //没有目标界面，按不支持的功能处理
                    break;
                case LIFE_SERVICE:
                    intent = new Intent(context, LifeServiceActivity.class);
                    break;
                case START_INTERVIEW_SPECIAL_LIST:
                    intent = new Intent(context, JobSpecialActivity.class);
                    break;
            }
            // Every local address that produced no activity, whether unrecognized or deliberately
            // empty, falls back to the update prompt.
            if (intent == null) {
                updateVersionDialog(context);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else if (TextUtils.equals(WEB, jumpType)) {
            //WEB使用第三方webview
            if (TextUtils.isEmpty(jumpAddress)) {
                return;
            }
            // Every non-empty web address goes to DsWebViewActivity as is; no scheme or format
            // check is made on it.
            navToNewWebView(context, title, jumpAddress);
        } else if (TextUtils.equals(UNKNOWN, jumpType)) {
            //跳转到未知界面
            DialogUtil.showMsgDialog(context, "", context.getString(R.string.developing));
        } else {
            //旧版本的跳转类型，提示更新
            updateVersionDialog(context);
        }
    }


    /**
     * 处理老版本功能没在新版本上增加应提示更新的问题
     *
     * @param mContext
     */
    private static void updateVersionDialog(Context mContext) {

        // Registered before the dialog so that a check started from it can report back. After
        // showing one toast, the callback clears its own tag, which makes it one-shot. msgId must
        // be a string resource id. Registration happens even when the context is not an Activity
        // and no dialog is shown.
        CallbackManager.getInstance().addCallBack(GlobalCallbackTag.CHECK_VERSION, new IGlobalCallback<Integer>() {
            @Override
            public void execute(Integer msgId) {
                ToastUtil.success(mContext, mContext.getString(msgId));
                CallbackManager.getInstance().clear(GlobalCallbackTag.CHECK_VERSION);
            }
        });
        // Only an Activity can host the dialog. The button handler then casts to FragmentActivity,
        // so the Activity must be one for the version check to run.
        if (mContext instanceof Activity) {
            DialogUtil.showDialogWithBtn(mContext, "", mContext.getString(R.string.function_un_support_for_need_update), mContext.getString(R.string.version_update), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    CheckVersionUtils.checkVersion(((FragmentActivity) mContext));
                }
            });
        }
    }


    /**
     * Starts DsWebViewActivity with url and title extras; the web branch of clickEvent uses this
     * method, and other callers can too.
     */
    public static void navToNewWebView(@NonNull Context context, String title, String url) {
        //第三方h5
        Intent intent = new Intent(context, DsWebViewActivity.class);
        // As in the local branch, FLAG_ACTIVITY_NEW_TASK lets a receiver's context start it too.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

}
