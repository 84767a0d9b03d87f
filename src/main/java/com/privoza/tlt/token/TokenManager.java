/*
 * Sends the same refreshToken GET as TokenHandle on behalf of one screen. It stores the new tokens
 * through OtherProfileHandler and then calls the TokenListener given at construction. The two
 * overloads share one flow and differ only in whether a ViewStateListener is updated. On 901 they
 * open the login screen. On any other non-200 code, or a 200 whose data parses to null, they show
 * a toast.
 */
package com.privoza.tlt.token;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.privoza.tlt.database.other.OtherProfileHandler;
import com.privoza.tlt.model.ResponseModel;
import com.privoza.tlt.model.TokenModel;
import com.privoza.tlt.status.ViewStateListener;
import com.privoza.tlt.token.listener.TokenListener;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Refresh helper tied to one screen. Like TokenHandle.refreshToken, it stores the returned tokens,
 * but it never clears the local session. It reports through the listener and the UI.
 */
public class TokenManager {

    private static final String TAG = TokenManager.class.getSimpleName();

    private Context mContext;
    /**
     * refreshSucceed is called without a null check after every successful refresh, so a listener
     * must be supplied.
     */
    private TokenListener mTokenListener;

    public TokenManager(Context context, TokenListener listener) {
        this.mContext = context;
        this.mTokenListener = listener;
    }

    /**
     * statusView must be non-null. It is shown as a success before the listener is told, and as an
     * error only on 901.
     */
    public void refreshToken(final ViewStateListener statusView) {
        OkHttpUtils
                .get()
                .url(Config.NEW_BASE_URL + "refreshToken")
                .headers(TokenHandle.getRefreshTokenHeader())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "onError: " + e.getMessage());
                        // A network error updates neither the status view nor the listener; the
                        // user sees only the toast.
                        ToastUtil.error(mContext, e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        final ResponseModel e = JSON.parseObject(response, ResponseModel.class);
                        // The data object is turned back into text and parsed again as a
                        // TokenModel before the tokens are stored.
                        if (e.getCode() == 200) {
                            TokenModel tokenModel = JSON.parseObject(e.getData().toString(), TokenModel.class);
                            if (tokenModel != null) {
                                OtherProfileHandler.updateToken(tokenModel.getAccessToken(), tokenModel.getRefreshToken());
                                statusView.showSuccess();
                                mTokenListener.refreshSucceed();

                            } else ToastUtil.error(mContext, e.getMsg());
                        } else if (e.getCode() == 901) {
                            // Other failure codes leave statusView in whatever state it already
                            // had.
                            statusView.showError();
                            CommonUtil.startToLoginActivity(mContext);
                        } else ToastUtil.error(mContext, "服務器異常,請聯繫客服");
                    }
                });
    }

    /**
     * Same flow as the overload above, with no view updates.
     */
    public void refreshToken() {
        OkHttpUtils
                .get()
                .url(Config.NEW_BASE_URL + "refreshToken")
                .headers(TokenHandle.getRefreshTokenHeader())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "onError: " + e.getMessage());
                        ToastUtil.error(mContext, e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        final ResponseModel e = JSON.parseObject(response, ResponseModel.class);
                        if (e.getCode() == 200) {
                            TokenModel tokenModel = JSON.parseObject(e.getData().toString(), TokenModel.class);
                            if (tokenModel != null) {
                                OtherProfileHandler.updateToken(tokenModel.getAccessToken(), tokenModel.getRefreshToken());
                                // The listener is told only after OtherProfileHandler holds the
                                // new tokens, so it can issue requests with them right away.
                                mTokenListener.refreshSucceed();
                            } else ToastUtil.error(mContext, e.getMsg());
                        } else if (e.getCode() == 901) {
                            // The login screen opens without the stored tokens or the login flag
                            // being changed.
                            CommonUtil.startToLoginActivity(mContext);
                        } else ToastUtil.error(mContext, "服務器異常,請聯繫客服");
                    }
                });
    }
}
