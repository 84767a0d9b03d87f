/*
 * Bridges H5 pages running in a DSBridge WebView to native features: payments, token storage,
 * login, title-bar control, sharing, downloads, phone calls and user or support-chat data. Each
 * @JavascriptInterface method receives the page's argument (usually JSON text, sometimes an
 * array), acts on the host Activity, and replies through the CompletionHandler with a
 * fastjson-serialized ResponseModel carrying 200, 400 or 900. The methods share the host Activity,
 * an optional TitleListener and an optional WebView. Methods that hand out tokens, support
 * credentials or install packages first hop to the UI thread, then check that the WebView's
 * current URL lies under Config.NEW_WEB_BASE_URL. The pay entry points also write the static
 * Config result URLs that later screens read.
 */
package com.privoza.tlt.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.lib.update.IVersionEntity;
import com.lib.update.UpdateController;
import com.lib.update.listener.IUpdateListener;
import com.lib.utils.events.EventUtils;
import com.lib.utils.logger.MyLogger;
import com.privoza.tlt.AppManager.AppFlag;
import com.privoza.tlt.R;
import com.privoza.tlt.callback.CallbackManager;
import com.privoza.tlt.callback.GlobalCallbackTag;
import com.privoza.tlt.callback.IGlobalCallback;
import com.privoza.tlt.database.other.OtherProfile;
import com.privoza.tlt.database.other.OtherProfileHandler;
import com.privoza.tlt.database.user.UserHandler;
import com.privoza.tlt.database.user.UserProfile;
import com.privoza.tlt.event.UserEvent;
import com.privoza.tlt.event.UserEventMessage;
import com.privoza.tlt.listener.TitleListener;
import com.privoza.tlt.model.ResponseModel;
import com.privoza.tlt.model.TokenModel;
import com.privoza.tlt.model.VersionModel;
import com.privoza.tlt.model.share.ShareModel;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.pay.PayCenter;
import com.privoza.tlt.permission.PermissionRequest;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.ui.activity.DsWebViewActivity;
import com.privoza.tlt.ui.activity.OrderPayActivity;
import com.privoza.tlt.ui.activity.login.QuickLoginActivity;
import com.privoza.tlt.utils.sign.SignUtils;
import com.privoza.tlt.utils.storge.PreferenceUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import wendu.dsbridge.CompletionHandler;

/**
 * 处理前端 H5 调用本地的功能
 */
public class DsBridgeJavaScriptFunction {

    private static final String TAG = DsBridgeJavaScriptFunction.class.getSimpleName();

    /**
     * Response codes sent back to the page: 200 for success and 400 for a bad or unhandled
     * request.
     */
    private static final int SUCCESS_CODE = 200;
    private static final int FAILURE_CODE = 400;
    /**
     * Token-specific failure code, returned by getToken and setToken when no usable token can be
     * produced or stored; the page can tell it apart from a generic 400.
     */
    private static final int TOKEN_FAILURE_CODE = 900;

    /**
     * Host Activity used to start screens and dialogs, to finish the page, and as the context for
     * stores and preferences.
     */
    private Activity mContext;
    private TitleListener titleListener;

    /**
     * Stays null when the two-argument constructor is used. In that case onAppPage is always
     * false, so getToken, downloadApk and getEasemobimConfig refuse, and clearCache returns
     * without replying.
     */
    private WebView mWebView = null;

    /**
     * Creates a bridge with no WebView, so page-origin checks and cache clearing are unavailable.
     */
    public DsBridgeJavaScriptFunction(Activity mContext, TitleListener titleListener) {
        this.mContext = mContext;
        this.titleListener = titleListener;
    }

    /**
     * Creates a bridge that can read the hosting WebView's URL for origin checks and clear its
     * cache and history.
     */
    public DsBridgeJavaScriptFunction(Activity mContext, TitleListener titleListener, WebView webView) {
        this.mContext = mContext;
        this.titleListener = titleListener;
        mWebView = webView;
    }

    /**
     * Legacy payment entry. Like payV1, it branches on the order total, but it also records the
     * page-supplied success and failure URLs in Config first.
     */
    @JavascriptInterface
    public void pay(Object msg, final CompletionHandler handler) {
        MyLogger.i("pay", "pay: " + msg);
        if (msg == null) {
            handler.complete(JSON.toJSONString(new ResponseModel(FAILURE_CODE, "參數為空")));
            return;
        }

        // A null map from parsing means no screen is started and no reply is sent.
        Map map = JSON.parseObject(msg.toString(), new TypeReference<Map<String, Object>>() {
        });

        if (map != null) {
            double total = 0;
            if (map.containsKey("total")) {
                // "total" may be a number or a numeric string. For example, "12.50" parses to 12.5
                // and opens the order payment screen, while "0" or "0.00" becomes 0.0.
                total = Double.valueOf(map.get("total").toString());
            }
            if (map.containsKey("successedUrl")) {
                // Stored in static Config fields, so they outlive this page. payV1 and any later
                // screen read whatever value the last pay call left here.
                Config.SUCCESSED_URL = map.get("successedUrl").toString();
            }
            if (map.containsKey("failureUrl")) {
                Config.FAILURE_URL = map.get("failureUrl").toString();
            }
            // A zero total needs no payment step and goes straight to the success page; any other
            // total, negative included, goes to OrderPayActivity with the raw order JSON.
            if (total == 0) {
                Intent intent = new Intent(mContext, DsWebViewActivity.class);
                intent.putExtra("url", Config.SUCCESSED_URL);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, OrderPayActivity.class);
                intent.putExtra("orderInfo", msg.toString());
                mContext.startActivity(intent);
            }
            // The current page closes unless the page explicitly passes isClose:false.
            boolean isClose = true;
            if (map.containsKey("isClose")) {
                // The cast needs a JSON boolean. A string such as "false" would throw
                // ClassCastException rather than be read as false.
                isClose = (Boolean) map.get("isClose");
            }
            if (isClose) {
                mContext.finish();
            }
            ResponseModel responseModel = new ResponseModel(SUCCESS_CODE);
            handler.complete(JSON.toJSONString(responseModel));
        }
    }

    /**
     * 支付逻辑
     *
     * @param orderInfo params
     * @param handler
     */
    @JavascriptInterface
    public void payV1(Object orderInfo, final CompletionHandler handler) {
        // Newer payment entry. Unlike pay, it does not touch Config.SUCCESSED_URL, so a zero total
        // opens whatever success URL an earlier pay call stored.
        if (checkParamsIsNull(orderInfo, handler)) return;
        MyLogger.i(TAG, "payV1 params:" + orderInfo.toString());
        // After checkParamsIsNull, the argument is non-empty text. A non-object text would fail
        // here or give a null object.
        JSONObject jsonObject = JSON.parseObject(orderInfo.toString());
        double total = 0;
        if (jsonObject.containsKey("total")) {
            total = Double.valueOf(jsonObject.get("total").toString());
        }
        // Same routing as pay: a total of 0.0 shows the success page, anything else opens
        // OrderPayActivity with the original order string.
        if (total == 0) {
            Intent intent = new Intent(mContext, DsWebViewActivity.class);
            intent.putExtra("url", Config.SUCCESSED_URL);
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, OrderPayActivity.class);
            intent.putExtra("orderInfo", orderInfo.toString());
            mContext.startActivity(intent);
        }
        // Defaults to closing the page. Only an explicit JSON false keeps it open.
        boolean isClose = true;
        if (jsonObject.containsKey("isClose")) {
            isClose = (Boolean) jsonObject.get("isClose");
        }
        if (isClose) {
            mContext.finish();
        }
        ResponseModel responseModel = new ResponseModel(SUCCESS_CODE);
        handler.complete(JSON.toJSONString(responseModel));
    }

    /**
     * Shared guard: null or empty text counts as missing. It sends the 400 reply itself when a
     * handler is given, and returns true so the caller just returns.
     */
    private final boolean checkParamsIsNull(Object orderInfo, CompletionHandler handler) {
        // toString is checked rather than the object, so an argument whose text is "" is also
        // rejected.
        boolean isNull = orderInfo == null || TextUtils.isEmpty(orderInfo.toString());
        if (isNull && handler != null) {//参数为空
            handler.complete(JSON.toJSONString(new ResponseModel(FAILURE_CODE, "參數為空")));
        }
        return isNull;
    }

    @JavascriptInterface
    public void getToken(final Object msg, final CompletionHandler handler) {
        // getUrl must be read on the UI thread, so the call re-enters itself on the main thread
        // with the same arguments. The reply is then sent from there.
        if (!ThreadUtils.isMainThread()) { // 页面地址只能在UI线程读取
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getToken(msg, handler);
                }
            });
            return;
        }
        // A token is released only when the login flag is set, a stored profile exists and the
        // page is on the app's own origin. Any other case replies 900 with no data.
        OtherProfile otherProfile = OtherProfileHandler.getInfo();
        if (mContext != null && PreferenceUtil.getAppFlag(AppFlag.LOGIN_FLAG.name()) && otherProfile != null
                && onAppPage()) { // 令牌只交给本应用后台的页面
            String refreshToken = otherProfile.getRefreshToken();
            String accessToken = otherProfile.getAccessToken();
            MyLogger.i(TAG, "getToken");
            // Both tokens must be present. A profile with only one of them is reported as 900, the
            // same as being logged out.
            if (TextUtils.isEmpty(refreshToken) || TextUtils.isEmpty(accessToken)) {
                handler.complete(JSON.toJSONString(new ResponseModel(TOKEN_FAILURE_CODE)));
            } else {
                TokenModel tokenEntity = new TokenModel(accessToken, refreshToken);
                ResponseModel responseModel = new ResponseModel(SUCCESS_CODE, "", tokenEntity);
                handler.complete(JSON.toJSONString(responseModel));
            }
        } else {
            handler.complete(JSON.toJSONString(new ResponseModel(TOKEN_FAILURE_CODE)));
        }
    }

    /**
     * Tokens from the page are written both to the OtherProfile store, which getToken reads, and
     * to CommonUtil's preferences, so the two stores stay in step. A null argument gets no reply.
     */
    @JavascriptInterface
    public void setToken(Object msg, final CompletionHandler handler) {
        if (msg != null) {
            MyLogger.i(TAG, "setToken");
            // The token fields come from the page's JSON via TokenModel. If parsing yields null,
            // the stores are left unchanged and 900 is returned.
            TokenModel tokenEntity = JSON.parseObject(msg.toString(), TokenModel.class);
            if (tokenEntity != null) {
                OtherProfileHandler.updateToken(tokenEntity.getAccessToken(), tokenEntity.getRefreshToken());
                CommonUtil.setAccessToken(mContext, tokenEntity.getAccessToken());
                CommonUtil.setRefreshToken(mContext, tokenEntity.getRefreshToken());
                handler.complete(JSON.toJSONString(new ResponseModel(SUCCESS_CODE)));
            } else {
                handler.complete(JSON.toJSONString(new ResponseModel(TOKEN_FAILURE_CODE)));
            }
        }
    }

    /**
     * Logout counterpart of setToken. It deletes the stored profile and blanks both preference
     * tokens, after which getToken replies 900 because no profile is found.
     */
    @JavascriptInterface
    public void clearToken(Object msg, final CompletionHandler handler) {
        OtherProfileHandler.delete();
        CommonUtil.setAccessToken(mContext, "");
        CommonUtil.setRefreshToken(mContext, "");
        handler.complete(JSON.toJSONString(new ResponseModel(SUCCESS_CODE)));
    }


    /**
     * 跳转到登录界面
     *
     * @param msg
     */
    @JavascriptInterface
    public void startLogin(Object msg, final CompletionHandler handler) {
        MyLogger.i("DsBridgeJavaScript", "startLogin: startLogin");
        if (mContext != null) {
            // The login flag is cleared before the login screen opens. Until something sets it
            // again, getToken answers 900 even if a profile is still stored.
            PreferenceUtil.setAppFlag(AppFlag.LOGIN_FLAG.name(), false);
            Intent intent = new Intent(mContext, QuickLoginActivity.class);
            // Started for result, so the hosting activity receives the login outcome under
            // DsWebViewActivity.REQUEST_LOGIN_CODE. The page gets 200 as soon as the screen is
            // launched, not when login finishes.
            mContext.startActivityForResult(intent, DsWebViewActivity.REQUEST_LOGIN_CODE);
            handler.complete(JSON.toJSONString(new ResponseModel(SUCCESS_CODE)));
        } else {
            handler.complete(JSON.toJSONString(new ResponseModel(FAILURE_CODE)));
        }
    }

    /**
     * 关闭当前webview页面
     *
     * @param msg
     */
    @JavascriptInterface
    public void closeWebView(Object msg, final CompletionHandler handler) {
        // Finishes the host Activity. No reply is sent through the handler.
        MyLogger.i(TAG, "closeWebView: ");
        if (mContext != null) {
            mContext.finish();
        }
    }

    /**
     * 隐藏标题
     *
     * @param msg
     * @param handler
     */
    @JavascriptInterface
    public void hideTitle(Object msg, final CompletionHandler handler) {
        // Both title calls share showClientTitle, which replies 400 when the bridge was built
        // without a TitleListener.
        showClientTitle(false, handler);
    }

    /**
     * 显示标题
     *
     * @param msg
     * @param handler
     */
    @JavascriptInterface
    public void showTitle(Object msg, final CompletionHandler handler) {
        showClientTitle(true, handler);
    }

    /**
     * Dispatches to the listener's show or hide method based on the flag, then replies 200. The
     * listener is the only way this bridge changes the native title bar.
     */
    private void showClientTitle(boolean isShow, final CompletionHandler handler) {
        if (titleListener != null) {
            if (isShow) {
                titleListener.showTitle();
            } else {
                titleListener.hideTitle();
            }
            MyLogger.i(TAG, "showClientTitle: " + isShow);
            handler.complete(JSON.toJSONString(new ResponseModel(SUCCESS_CODE)));
        } else {
            handler.complete(JSON.toJSONString(new ResponseModel(FAILURE_CODE)));
        }
    }

    /**
     * 下载app，参数{"appname":"xxx","url":"xxx"}
     *
     * @param msg
     * @param handler
     */
    @JavascriptInterface
    public void downloadApk(final Object msg, final CompletionHandler handler) {
        // Same UI-thread hop as getToken, because the origin check below reads the WebView URL.
        if (!ThreadUtils.isMainThread()) { // 页面地址只能在UI线程读取
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    downloadApk(msg, handler);
                }
            });
            return;
        }
        // Pages outside the app's origin get 400 and nothing is downloaded.
        if (!onAppPage()) { // 只有本应用后台的页面可以下载安装包
            handler.complete(JSON.toJSONString(new ResponseModel(FAILURE_CODE)));
            return;
        }
        MyLogger.i(TAG, "downloadApk: " + msg.toString());
        JSONObject jsonObject = JSON.parseObject(msg.toString());
        // The "appname" value is stored as the VersionModel's version and also used as the
        // notification title for the download.
        String fileName = jsonObject.getString("appname");
        MyLogger.i(TAG, "downloadApk: url=" + jsonObject.getString("url"));
        String url = jsonObject.getString("url");
        VersionModel apk = new VersionModel();
        apk.setVersion(fileName);
        apk.setDownloadUrl(url);
        // UpdateController gets the application context, so the download is not tied to this
        // Activity's lifetime. Only failures are surfaced, as an error toast. The other listener
        // callbacks are left empty.
        UpdateController.getInstance().initNotificationBuilder(R.mipmap.logo, "tlt_ticker", fileName,
                mContext.getString(R.string.download_notify_content)).download(mContext.getApplicationContext(), apk, new IUpdateListener() {
            @Override
            public void onFailure(String error) {
                ToastUtil.error(mContext, error);
            }
            @Override
            public void onCurrentIsLasted() {
            }
            @Override
            public void onSuccess() {
            }
            @Override
            public void onNeedUpdateFromGoogle(IVersionEntity version) {
            }
            @Override
            public void OnDenyUnSourceInstall() {
            }
        });
        // The reply is sent once the download has been handed off, so 200 means started, not
        // finished.
        handler.complete(JSON.toJSONString(new ResponseModel(SUCCESS_CODE)));
    }

    /**
     * 打开一个新的webview
     *
     * @param msg     参数 msg，json格式的{'url':'xxx','title':'xxx','isClose':'1 或 0'}
     * @param handler
     */
    @JavascriptInterface
    public void openNewWebView(Object msg, final CompletionHandler handler) {
        // Expects an object with url, title and isClose. isClose is compared as the string "1", so
        // a JSON number 1 is read as "1" by getString, while 0 or absence keeps this page open.
        MyLogger.i(TAG, "openNewWebView: " + msg.toString());
        JSONObject jsonObject = JSON.parseObject(msg.toString());
        String url = jsonObject.getString("url");
        String title = jsonObject.getString("title");
        String isClose = jsonObject.getString("isClose");
        // The page is answered before the new screen starts and before this Activity may finish,
        // so the reply still reaches this WebView.
        handler.complete(JSON.toJSONString(new ResponseModel(SUCCESS_CODE)));

        Intent intent = new Intent(mContext, DsWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        mContext.startActivity(intent);
        if (TextUtils.equals(isClose, "1")) {
            mContext.finish();
        }
    }

    /**
     * Builds a ShareModel from title, content, icon and shareUrl. miniId and miniPath default to
     * empty strings when absent. On missing or unparsable input it sends 400 itself and returns
     * null, so callers must stop on null without replying again.
     */
    private ShareModel getShareModel(Object msg, CompletionHandler handler) {
        if (!checkParamsIsNull(msg, handler)) {
            MyLogger.i(TAG, "getShareModel: params:" + msg.toString());
            JSONObject jsonObject = JSON.parseObject(msg.toString());
            if (jsonObject != null) {
                String shareTitle = jsonObject.getString("title");
                String shareContent = jsonObject.getString("content");
                String shareIcon = jsonObject.getString("icon");
                String shareUrl = jsonObject.getString("shareUrl");
                // An empty miniId or miniPath lets ShareModel.isSupportWXMini decide whether the
                // mini-program path is used.
                String miniId = "";
                if(jsonObject.containsKey("miniId")){
                    miniId = jsonObject.getString("miniId");
                }

                String miniPath = "";
                if(jsonObject.containsKey("miniPath")){
                    miniPath = jsonObject.getString("miniPath");
                }
                return new ShareModel(shareUrl, shareTitle, shareIcon, shareContent, miniPath, miniId);

            }
        }
        // Reached both when checkParamsIsNull already sent its 400 and when the text parsed to
        // null, so the page may receive a failure reply here.
        handler.complete(JSON.toJSONString(new ResponseModel(FAILURE_CODE, "参数错误")));
        return null;
    }

    /**
     * Shared dispatcher for the share entry points. Shown callers pass "all", "alipay" and
     * "wechat". "fb" and "line" fall through doing nothing but still reply 200.
     */
    private void shareByPlatform(String channel, Object msg, final CompletionHandler handler) {
        ShareModel shareModel = getShareModel(msg, handler);
        if (shareModel == null) return;
        switch (channel) {
            case "all":
                ShareUtils.share(mContext, shareModel);
                break;
            case "alipay":
                ShareUtils.shareAlipay(mContext, shareModel);
                break;
            case "wechat":
                // The "wechat" channel uses the mini-program share when the model supports it.
                // Otherwise it falls back to a plain web-link share built from the URL, title,
                // thumbnail and description.
                if (shareModel.isSupportWXMini()) {
                    ShareUtils.shareWechat(mContext, shareModel);
                } else {
                    ShareUtils.shareWeb(mContext, shareModel.getShareUrl(), shareModel.getShareTile()
                            , shareModel.getShareThumb(), shareModel.getShareDescription());
                }
                break;
            case "fb":

                break;
            case "line":

                break;
        }
        // Sent after the share UI is triggered, so 200 reports that sharing was started, not that
        // the user completed it.
        handler.complete(JSON.toJSONString(new ResponseModel(SUCCESS_CODE)));
    }

    /**
     * 显示第三方分享view
     *
     * @param msg
     * @param handler
     */
    @JavascriptInterface
    public void share(Object msg, final CompletionHandler handler) {
        shareByPlatform("all", msg, handler);
    }

    /**
     * 分享微信
     *
     * @param msg
     * @param handler
     */
    @JavascriptInterface
    public void shareWechat(Object msg, final CompletionHandler handler) {
        shareByPlatform("wechat", msg, handler);
    }

    /**
     * 分享支付宝
     *
     * @param msg
     * @param handler
     */
    @JavascriptInterface
    public void shareAlipay(Object msg, final CompletionHandler handler) {
        shareByPlatform("alipay", msg, handler);
    }

    @JavascriptInterface
    public void callKeFuDialog(final Object msg, final CompletionHandler handler) {
        // Opens a phone call to support. A null argument skips the call but still gets 200.
        if (msg != null) {
            // Permission requests and dialogs need the UI thread. Only FragmentActivity hosts can
            // run the permission flow; other hosts silently skip the call.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mContext instanceof FragmentActivity) {
                        PermissionRequest.create(mContext, new PermissionRequest.PermissionCallback() {

                            @Override
                            public void onSuccessful() {
                                JSONObject jsonObject = JSON.parseObject(msg.toString());
                                // Fallback number, used when the argument has no "biz" key or does
                                // not parse to an object.
                                String phoneNumber = "400-000-0000";
                                if (jsonObject != null && jsonObject.containsKey("biz")) {
                                    phoneNumber = jsonObject.getString("biz");
                                }
                                // Runs only after CALL_PHONE is granted. A denial reaches the
                                // empty onFailure, and no call is placed.
                                Intent intent = IntentUtils.getCallIntent(phoneNumber);
                                mContext.startActivity(intent);
                            }

                            @Override
                            public void onFailure(List<String> failurePermissions) {

                            }
                        }).request(new String[]{"android.permission.CALL_PHONE"}, (FragmentActivity) mContext,
                                mContext.getString(R.string.phone_apply_permission_describe),
                                mContext.getString(R.string.phone_apply_permission_describe));
                    }
                }
            });
        }
        // The reply does not wait for the posted UI work or the permission result; 200 only means
        // the request was accepted.
        handler.complete(JSON.toJSONString(new ResponseModel(SUCCESS_CODE)));
    }

    /**
     * 显示隐藏 分享和提交按钮
     *
     * @param msg
     * @param handler
     */
    @JavascriptInterface
    public void showBtn(Object msg, final CompletionHandler handler) {
        MyLogger.i(TAG, "showBtn " + "类型:" + msg.getClass());
        MyLogger.i(TAG, "showBtn:" + "参数 " + msg.toString());
        // Configures the share and submit buttons through the TitleListener. A text that does not
        // parse to an object gets no reply.
        JSONObject jsonObject = JSON.parseObject(msg.toString());
        if (jsonObject != null) {
            // getBooleanValue yields false for a missing key, so omitting the flag hides the
            // button.
            boolean showShareFlag = jsonObject.getBooleanValue("showShareFlag");
            // shareConfig is read back as a string and re-parsed, so it can arrive as a nested
            // object or as JSON text. The share button receives a built ShareModel only when the
            // flag is true and a config exists; otherwise it gets an empty model.
            JSONObject shareConfig = JSON.parseObject(jsonObject.getString("shareConfig"));
            if (showShareFlag && shareConfig != null) {
                ShareModel shareModel = getShareModel(shareConfig, handler);
                titleListener.showShareBtn(showShareFlag, shareModel);
            } else {
                titleListener.showShareBtn(showShareFlag, new ShareModel());
            }

            // Submit button works the same way: text, action and color come from submitConfig when
            // the flag is true and the config exists, otherwise empty strings are passed.
            boolean showSubmitBtn = jsonObject.getBooleanValue("showSubmitBtn");
            JSONObject submitConfig = JSON.parseObject(jsonObject.getString("submitConfig"));
            if (showSubmitBtn && submitConfig != null) {
                String title = submitConfig.getString("text");
                String action = submitConfig.getString("action");
                String color = submitConfig.getString("color");
                titleListener.showSubmitBtn(showSubmitBtn, title, action, color);
            } else {
                titleListener.showSubmitBtn(showSubmitBtn, "", "", "");
            }
            handler.complete(JSON.toJSONString(new ResponseModel(SUCCESS_CODE)));
        }
    }

    /**
     * 获取当前app的版本
     *
     * @param msg
     * @param handler
     */
    @JavascriptInterface
    public void getAppVersion(Object msg, final CompletionHandler handler) {

        // Starts from CommonUtil's version map and adds the field names the page expects:
        // "appVersion" is copied from "app-version" and "platForm" is fixed to "1". When the map
        // is null, the reply is 200 with no data.
        Map response = CommonUtil.getVersionInfo(mContext);
        ResponseModel responseModel = new ResponseModel();
        if (response != null) {
            response.put("appVersion", response.get("app-version"));
            response.put("channel", response.get("channel"));
            response.put("platForm", "1");
            MyLogger.i(TAG, "getAppVersion=" + JSON.toJSONString(response));
            responseModel.setData(response);
        }
        responseModel.setCode(SUCCESS_CODE);
        handler.complete(JSON.toJSONString(responseModel));
    }


    @JavascriptInterface
    public void getUser(Object msg, final CompletionHandler handler) {
        MyLogger.i(TAG, "getUser 参数:" + msg.toString());
        // DSBridge can deliver a JS array as org.json.JSONArray; it is converted to String[] so
        // the key filter below can walk it. Other argument types are not answered.
        if (msg instanceof org.json.JSONArray) msg = JSON.parseArray(msg.toString(), String.class).toArray(new String[0]);
        if (msg instanceof String[]) {
            // The reply starts as 400 and is switched to 200 only when the user is logged in, a
            // stored user exists and the JSON round trip succeeds.
            ResponseModel responseModel = new ResponseModel();
            responseModel.setCode(FAILURE_CODE);
            responseModel.setMsg("用户信息获取失败");
            if (CommonUtil.getIsLogin(mContext)) {
                String[] array = (String[]) msg;
                Map<String, Object> map = new HashMap<>();
                UserProfile user = UserHandler.getUser();
                if (user != null) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(user));
                        // Only the requested keys present in the user's JSON are returned. For
                        // example, asking for ["name","mobile","nope"] returns at most name and
                        // mobile, and unknown keys are skipped silently.
                        for (int i = 0; i < array.length; i++) {
                            String key = array[i];
                            if (jsonObject.containsKey(key)) {
                                map.put(key, jsonObject.get(key));
                            }
                        }
                        responseModel.setCode(SUCCESS_CODE);
                        responseModel.setMsg("用户信息获取成功");
                        responseModel.setData(map);
                    } catch (Exception e) {
                        MyLogger.e(TAG, "getUser e:" + e.getMessage());
                    }
                }
            }
            // Sent for every array argument, so a logged-out user still gets the 400 reply.
            handler.complete(JSON.toJSONString(responseModel));
        }
    }

    @JavascriptInterface
    public void getEasemobimConfig(final Object msg, final CompletionHandler handler) {
        // Same UI-thread hop and origin check as getToken, because the reply includes support-chat
        // account credentials.
        if (!ThreadUtils.isMainThread()) { // 页面地址只能在UI线程读取
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getEasemobimConfig(msg, handler);
                }
            });
            return;
        }
        if (!onAppPage()) { // 账号密码只交给本应用后台的页面
            handler.complete(JSON.toJSONString(new ResponseModel(FAILURE_CODE)));
            return;
        }
        // isLogin reflects CommonUtil's login state; the user profile is read only when logged in.
        boolean isLogin = false;
        UserProfile user = null;
        if (CommonUtil.getIsLogin(mContext)) {
            isLogin = true;
            user = UserHandler.getUser();
        }

        String trueName = "";
        String phone = "";
        String userNickname = "";
        String email = "";
        // A logged-out visitor's description is just the device line. A logged-in user's becomes
        // "sex:…,birthday:…," followed by the device line.
        String description = getDeviceInfo();
        if (user != null) {
            trueName = user.getName();
            phone = user.getMobile();
            userNickname = user.getName();
            email = user.getEmail();
            String des = "sex:" + user.getSex() + ",birthday:" + user.getBirthday();
            description = des + ",";
            description += getDeviceInfo();
        }
        // The reply nests two objects under isLogin: "user", holding the support-chat account and
        // password from CommonUtil, and "visitor", holding the contact fields. The qq and
        // companyName fields are always empty.
        JSONObject userContent = new JSONObject();
        userContent.put("username", CommonUtil.getKefuAccount(mContext));
        userContent.put("password", CommonUtil.getKefuPsw(mContext));

        JSONObject visitorContent = new JSONObject();
        visitorContent.put("trueName", trueName);
        visitorContent.put("qq", "");
        visitorContent.put("phone", phone);
        visitorContent.put("companyName", "");
        visitorContent.put("userNickname", userNickname);
        visitorContent.put("description", description);
        visitorContent.put("email", email);

        JSONObject responseContent = new JSONObject();
        responseContent.put("isLogin", isLogin);
        responseContent.put("user", userContent);
        responseContent.put("visitor", visitorContent);
        ResponseModel responseModel = new ResponseModel(SUCCESS_CODE, "", responseContent);
        handler.complete(JSON.toJSONString(responseModel));
    }

    /**
     * Builds a one-line device summary from the manufacturer, model and SIM operator.
     */
    private String getDeviceInfo() {
        String simOperatorName = PhoneUtils.getSimOperatorName();
        // When the SIM operator name is empty, the operator is derived from the MNC instead.
        if (TextUtils.isEmpty(simOperatorName)) {
            simOperatorName = PhoneUtils.getSimOperatorByMnc();
        }
        String info = "设备厂商:" + DeviceUtils.getManufacturer()
                + ",设备型号:" + DeviceUtils.getModel()
                + ",Sim卡运营商名称:" + simOperatorName;

        MyLogger.i(TAG, "getDeviceInfo: " + info);

        return info;
    }

    /**
     * Accepts the call and always answers 200 without doing anything else.
     */
    @JavascriptInterface
    public void requestInAppPurchase(Object msg, final CompletionHandler handler) {

        handler.complete(JSON.toJSONString(new ResponseModel(SUCCESS_CODE)));
    }

    /**
     * 绑定第三方平台接口--微信-支付宝
     *
     * @param msg
     * @param handler
     */
    @JavascriptInterface
    public void bindThirdPlatForm(Object msg, final CompletionHandler handler) {
        // When checkLogin reports not logged in, the method returns with no reply. An empty
        // argument only shows a toast and also gets no reply.
        if (!CommonUtil.checkLogin(mContext)) return;

        MyLogger.i(TAG, "bindThirdPlatForm: " + msg);
        if (msg == null || TextUtils.isEmpty(msg.toString())) {
            ToastUtil.warning(mContext, "params is null");
            return;
        }
        JSONObject jsonObject = JSON.parseObject(msg.toString());
        if (jsonObject != null) {
            String platForm = jsonObject.getString("plat_form");
            // Only the wechat platform value starts a flow. The alipay value breaks out and is
            // answered 200. Any other value is sent a 400, followed by the 200 below.
            switch (platForm) {
                case KEY_PLAT_FORM_WECHAT:
                    // The wechat login result arrives later through CallbackManager under
                    // WX_QUICK_LOGIN. This callback must be registered before wxLogin starts, so
                    // the result has a listener.
                    IGlobalCallback<Map<String, String>> callback = new IGlobalCallback<Map<String, String>>() {
                        @Override
                        public void execute(Map<String, String> result) {
                            bindWx(result);
                        }
                    };
                    CallbackManager.getInstance().addCallBack(GlobalCallbackTag.WX_QUICK_LOGIN, callback);
                    ShareUtils.wxLogin(mContext);
                    break;
                case KEY_PLAT_FORM_ALIPAY:
                    break;
                default:
                    handler.complete(JSON.toJSONString(new ResponseModel(FAILURE_CODE, "暂不支持该方式")));
                    break;
            }
            // Sent right after the login flow is launched. The actual binding happens
            // asynchronously in bindWx.
            handler.complete(JSON.toJSONString(new ResponseModel(SUCCESS_CODE)));
        }
    }

    /**
     * Posts the "uid" from the wechat login result as wxUnionid to the bind endpoint, with the
     * access-token header and signed params. On success it broadcasts BIND_THIRD_PLAT_FORM
     * carrying the whole login result map as JSON.
     */
    private void bindWx(Map<String, String> map) {
        String wx = map.get("uid");
        Map<String, String> params = new HashMap<>();
        params.put("wxUnionid", wx);
        OkHttpUtils.post().
                url(Config.URL_USER_BIND_WX)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(params))
                .build()
                .execute(new CustomerCallback(mContext, new RequestListener() {
                    // CustomerCallback can ask for the request to be repeated; it is re-sent with
                    // the same login result map.
                    @Override
                    public void onReRequestData() {
                        bindWx(map);
                    }
                }) {
                    @Override
                    public void success(Object response) {
                        MyLogger.i(TAG, "success: " + response);
                        // The event payload is the original login result converted to JSON, not
                        // the server response, which is only logged.
                        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(map));
                        EventUtils.post(new UserEventMessage(UserEvent.BIND_THIRD_PLAT_FORM, jsonObject));
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

    @JavascriptInterface
    public void clearCache(Object msg, final CompletionHandler handler) {
        // Without a WebView, nothing is cleared and no reply is sent.
        if (mWebView == null) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // WebView methods must run on the UI thread. The reply is sent only after cache,
                // form data and history are cleared, and clearCache(true) also removes disk-cached
                // files.
                mWebView.clearCache(true);
                mWebView.clearFormData();
                mWebView.clearHistory();
                handler.complete(JSON.toJSONString(new ResponseModel(SUCCESS_CODE)));
            }
        });
    }

    /**
     * 支付宝支付
     *
     * @param orderInfo params
     * @param handler
     */
    @JavascriptInterface
    public void aliPay(Object orderInfo, final CompletionHandler handler) {
        // Both app-pay entries go through payEntry, which checks login and the argument before
        // calling PayCenter.
        payEntry("aliAppPay", orderInfo, handler);
    }

    /**
     * 微信支付
     *
     * @param orderInfo params
     * @param handler
     */
    @JavascriptInterface
    public void wxPay(Object orderInfo, final CompletionHandler handler) {
        payEntry("weChatAppPay", orderInfo, handler);
    }

    /**
     * Hands the raw parameter text to PayCenter along with a fixed request code, and replies 200
     * once the payment has been started.
     */
    @JavascriptInterface
    public void payTaoBao(Object params, final CompletionHandler handler) {
        if (checkParamsIsNull(params, handler)) return;
        PayCenter.create(mContext).payTaoBao(params.toString(), 1001);
        handler.complete(JSON.toJSONString(new ResponseModel(SUCCESS_CODE)));
    }

    @JavascriptInterface
    public void digitalRMBPay(Object params, final CompletionHandler handler) {
        // Checks whether the digital-currency app package is installed before starting payment.
        // When it is missing, the user is told to install it instead.
        if (checkParamsIsNull(params, handler)) return;
        MyLogger.i(TAG, "digitalRMB params:" + params.toString());
        boolean buf = com.blankj.utilcode.util.AppUtils.isAppInstalled("cn.gov.pbc.dcep");
        if (!buf) {
            // Builds other than the Google Play channel get a button that opens the download page
            // in a viewer app. The Google Play channel only shows a message.
            boolean googlePlayChannel = CommonUtil.isGooglePlayChannel(mContext);
            if (!googlePlayChannel) {

                DialogUtil.showDialogWithBtn(mContext, mContext.getString(R.string.title_kind_tips)
                        , mContext.getString(R.string.please_download_digital_app_first)
                        , mContext.getString(R.string.go_download),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                Uri uri = Uri.parse("https://pilot.app.ecny.pbcdci.cn/download/index.html");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                mContext.startActivity(intent);
                            }
                        });
            } else {
                DialogUtil.showMsgDialog(mContext, mContext.getString(R.string.title_kind_tips)
                        , mContext.getString(R.string.please_download_digital_app_first));
            }

        } else {
            // With the app present, PayCenter starts the payment with the raw parameter text and
            // its own request code.
            PayCenter.create(mContext).digitalRMB(params.toString(), 1002);
        }
        // Every branch answers 200, including the ones that only show an install prompt.
        handler.complete(JSON.toJSONString(new ResponseModel(SUCCESS_CODE)));
    }

    /**
     * Common body for aliPay and wxPay: it requires login, rejects empty input with 400, and maps
     * the channel name to the matching PayCenter call. 200 is sent once the payment has been
     * started, not when it completes.
     */
    private void payEntry(String channel, Object orderInfo, final CompletionHandler handler) {
        // A failed login check returns without replying to the page.
        if (!CommonUtil.checkLogin(mContext)) return;
        if (checkParamsIsNull(orderInfo, handler)) return;
        if (TextUtils.equals("aliAppPay", channel)) {
            PayCenter.create(mContext).aliPay(orderInfo.toString());
        } else if (TextUtils.equals("weChatAppPay", channel)) {
            PayCenter.create(mContext).weChatPay(orderInfo.toString());
        } else {
            handler.complete(JSON.toJSONString(new ResponseModel(FAILURE_CODE)));
            return;
        }
        handler.complete(JSON.toJSONString(new ResponseModel(SUCCESS_CODE)));
    }

    /**
     * 当前页面是否为本应用后台的页面；页面地址只能在UI线程读取
     */
    private boolean onAppPage() {
        // Must be called on the UI thread because it reads WebView.getUrl. It returns false when
        // there is no WebView or no current URL.
        return mWebView != null && isAppUrl(mWebView.getUrl());
    }

    /**
     * 地址是否为本应用后台的页面（与Config中各base同一协议、主机和端口）
     *
     * @param url
     * @return
     */
    public static boolean isAppUrl(String url) {
        Uri own = Uri.parse(Config.NEW_WEB_BASE_URL);
        // Matches by prefix on the base URL's scheme, "://", encoded authority and a trailing "/".
        // Scheme, host, port and any user info must all match exactly, so a page on a different
        // port fails. A URL equal to the bare origin without the slash also fails.
        return url != null && url.startsWith(own.getScheme() + "://" + own.getEncodedAuthority() + "/");
    }

    /**
     * h5传递的平台参数
     */
    public static final String KEY_PLAT_FORM = "plat_form";
    /**
     * Values the page sends as "plat_form" to bindThirdPlatForm; the switch there compares against
     * these two constants.
     */
    public static final String KEY_PLAT_FORM_WECHAT = "plat_form_wechat";
    public static final String KEY_PLAT_FORM_ALIPAY = "plat_form_ali_pay";

}
