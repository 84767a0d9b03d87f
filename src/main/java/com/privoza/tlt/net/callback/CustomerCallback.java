/*
 * Base response handler for OkHttpUtils calls that shows a loading dialog, unwraps the server's
 * JSON envelope and routes it by status code. onBefore logs the request and, when a Context is
 * given, shows the loader; parseNetworkResponse hands the raw body text on; onResponse parses it
 * into ResponseModel, converts the data to T for the subclass's success on code 200 and handles
 * token refresh, upgrade and alert codes itself, sending every other code to onError. Both
 * onResponse and onError end by scheduling the loader's close.
 */
package com.privoza.tlt.net.callback;

import android.content.Context;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.load.HttpException;
import com.lib.utils.logger.MyLogger;
import com.privoza.tlt.MyApplication;
import com.privoza.tlt.R;
import com.privoza.tlt.callback.CallbackManager;
import com.privoza.tlt.callback.GlobalCallbackTag;
import com.privoza.tlt.callback.IGlobalCallback;
import com.privoza.tlt.model.ResponseModel;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.RequestParamsUtils;
import com.privoza.tlt.status.ViewStateListener;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.utils.CheckVersionUtils;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.DialogUtil;
import com.privoza.tlt.utils.ToastUtil;
import com.privoza.tlt.utils.loader.TltLoaderManager;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description: 自定义回调
 */
public abstract class CustomerCallback<T> extends Callback<T> {
    private static final String TAG = "CustomerCallback";
    public static final int SUCCESS_CODE = 200;
    public static final int REFRESH_CODE = 900;
    public static final int UPDATE_APP_CODE = 800;
    public static final int ALERT_CODE = 801;
    public static final int BIND_WX_CODE = 902;
    public static final int HANDLE_ACCOUNT_CLASH_CODE = 905;//账号冲突
    /**
     * 902 and 905 have no branch in onResponse, so they reach the generic error path.
     */
    public static final int CLEAR_LOCAL_TOKEN_CODE = 906;//token过期

    private Context mContext = null;

    //回调的方法具体数据类型
    private Type type;
    private RequestListener mRequestListener = null;
    private ViewStateListener mViewStateListener = null;

    public CustomerCallback() {
        this(null, null, null,null);
    }

    public CustomerCallback(Context context) {
        this(context, null, null,null);
    }

    public CustomerCallback(RequestListener requestListener) {
        this(null, requestListener, null,null);
    }

    public CustomerCallback(RequestListener requestListener, Type type) {
        this(null, requestListener, null,type);
    }

    public CustomerCallback(Context context, RequestListener requestListener) {
        this(context, requestListener, null,null);
    }

    public CustomerCallback(Context context, RequestListener requestListener, Type type) {
        this(context, requestListener, null,type);
    }


    public CustomerCallback(Context context, ViewStateListener viewStateListener) {
        this(context, null, viewStateListener,null);
    }

    public CustomerCallback(Context context, RequestListener requestListener, ViewStateListener viewStateListener) {
        this(context, requestListener, viewStateListener,null);
    }

    /**
     * Every other constructor delegates here; any argument may be null, a null Context disables
     * the loader and the view-state callbacks, and a null type is resolved later from the
     * subclass's generic argument.
     */
    public CustomerCallback(Context context, RequestListener requestListener, ViewStateListener viewStateListener, Type type) {
        mContext = context;
        mRequestListener = requestListener;
        mViewStateListener = viewStateListener;
        this.type = type;
    }

    @Override
    public void onBefore(Request request, int id) {
        printRequest(request);
        if(mContext!=null){
            // Showing is posted to the main looper so the dialog is created on the UI thread
            // whichever thread runs onBefore.
            ThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    TltLoaderManager.showLoading(mContext, mContext.getString(R.string.loading));
                }
            });
        }
        super.onBefore(request, id);
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        // The unchecked cast stores the body text whatever T is; onResponse reads it back with
        // String.valueOf and does the typed conversion itself.
        return (T) response.body().string();
    }

    @Override
    public void onError(Call call, Exception e, int id) {

        // call is null when onResponse forwards a server error code here, so it must not be
        // dereferenced; the toast shows in every case, the view error only with both a Context and
        // a ViewStateListener.
        MyLogger.e(TAG, "onError: " + e.getMessage());
        ToastUtils.showLong(e.getMessage());
        if (mContext != null && mViewStateListener != null) {
            mViewStateListener.showError();
        }
        onRequestFinish();
    }

    @Override
    public void onResponse(T response, int id) {
        // Runs before the code is checked, so a non-success code reports success to the listener
        // and then, on the error path, error as well.
        if (mViewStateListener != null && mContext != null) {
            mViewStateListener.showSuccess();
        }
        // A null or empty body skips all parsing and only schedules the loader's close.
        if (response != null && !TextUtils.isEmpty(String.valueOf(response))) {
            ResponseModel responseModel = JSON.parseObject(String.valueOf(response), ResponseModel.class);
            MyLogger.e(TAG, "CustomerCallback onResponse responseModel: " + JSON.toJSONString(responseModel));
            if (responseModel.getCode() == SUCCESS_CODE) {
                T data = null;
                if (responseModel.getData() != null) {
                    // Without an explicit type, the first generic argument of the concrete
                    // subclass is used and cached in the field: new
                    // CustomerCallback<UserInfo>(ctx){...} gives UserInfo.class, while a subclass
                    // that is not directly parameterized makes the cast fail with
                    // ClassCastException.
                    if (type == null) {
                        Type t1 = getClass().getGenericSuperclass();
                        type = ((ParameterizedType) t1).getActualTypeArguments()[0];
                    }
                    // Simple wrapper types are taken from the data object as is; anything else is
                    // turned into text with toString and parsed as JSON into type, and data stays
                    // null when the envelope carries none.
                    if (type == String.class || type == Integer.class ||
                            type == Long.class || type == Boolean.class) {
                        data = (T) responseModel.getData();
                    } else {
                        data = JSON.parseObject(responseModel.getData().toString(), type);
                    }
                }
                success(data);
            } else if (responseModel.getCode() == REFRESH_CODE || responseModel.getCode() == CLEAR_LOCAL_TOKEN_CODE) {
                // Falls back to the application context because the token refresh below is given
                // mContext.
                if (mContext == null) {
                    mContext = MyApplication.getContext();
                }
                MyLogger.d(TAG, "access token is valid code:"+responseModel.getCode());
                // The re-request hook is registered under REFRESH_TOKEN before
                // TokenHandle.refreshToken is called; when that tag's callback executes, the
                // request is resent through mRequestListener, and nothing is resent if it is null.
                CallbackManager.getInstance().addCallBack(GlobalCallbackTag.REFRESH_TOKEN, new IGlobalCallback() {
                    @Override
                    public void execute(Object o) {
                        MyLogger.d(TAG,"refresh token");
                        if(mRequestListener!=null){
                            mRequestListener.onReRequestData();
                        }
                    }
                });
                TokenHandle.refreshToken(mContext);
            } else if (responseModel.getCode() == UPDATE_APP_CODE) {
                if (mContext == null) {
                    mContext = MyApplication.getContext();
                }
                DialogUtil.showDialogWithBtn(mContext,
                        "", responseModel.getMsg(), mContext.getString(R.string.upgrade), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // The upgrade button only acts on the Google Play channel; on
                                // other channels the click does nothing here.
                                if (CommonUtil.isGooglePlayChannel(mContext)) {
                                    CheckVersionUtils.updateAppByGooglePlay(mContext);
                                }
                            }
                        });

            } else if (responseModel.getCode() == ALERT_CODE) {
                // With no Context the alert falls back to a toast on the application context.
                if (mContext != null) {
                    DialogUtil.showMsgDialog(mContext, "", responseModel.getMsg());
                } else {
                    ToastUtil.warning(MyApplication.getContext(), responseModel.getMsg());
                }
            } else {
                if (mContext != null) {
                    mContext = MyApplication.getContext();
                }
                MyLogger.e(TAG, "onError:" + responseModel.getMsg());
                // Other codes become an HttpException carrying the server message, so the user
                // sees it as a toast through onError.
                onError(null, new HttpException(responseModel.getMsg()), id);
            }
        }
        // Runs for every response, including those already passed to onError, which schedules its
        // own close.
        onRequestFinish();

    }

    private void onRequestFinish() {
        // Closing is delayed by 200 ms on the main handler and is posted even when no loader was
        // shown.
        ThreadUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TltLoaderManager.closeLoadingDialog();
            }
        }, 200);

    }

    /**
     * 处理成功操作
     */
    public abstract void success(T data);

    /**
     * Only GET query and POST form parameters are logged, since getParams returns nothing else.
     */
    private void printRequest(Request request) {
        MyLogger.i(TAG, "printRequest url:" + request.url());
        Map<String, String> params = RequestParamsUtils.getParams(request);
        if (params != null && !params.isEmpty()) {
            MyLogger.i(TAG,"printRequest params:" + JSON.toJSONString(params));
        }
    }
}
