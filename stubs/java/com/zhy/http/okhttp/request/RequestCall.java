// Stand-in for zhy okhttputils 2.x: a built request; execute(Callback) sends it through OkHttp
// and hands the result to the callback on the main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final OkHttpRequestBuilder builder;

    public RequestCall(OkHttpRequestBuilder builder) {
        this.builder = builder;
    }

    public void execute(final Callback callback) {
        // Callbacks always get id 0 in this stub. In okhttputils, the id is the one set with the
        // request builder's id(int).
        final int id = 0;
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        final Request request;
        try {
            request = builder.buildRequest();
        } catch (final RuntimeException e) {
            if (callback != null) {
                utils.deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(null, e, id);
                        callback.onAfter(id);
                    }
                });
            }
            return;
        }
        if (callback != null) {
            callback.onBefore(request, id);
        }
        utils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFail(callback, call, e, id);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendFail(callback, call, new IOException("Canceled!"), id);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        sendFail(callback, call, new IOException("request failed, response's code is : " + response.code()), id);
                        return;
                    }
                    if (callback == null) {
                        return;
                    }
                    final Object result = callback.parseNetworkResponse(response, id);
                    utils.deliver(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                            callback.onAfter(id);
                        }
                    });
                } catch (Exception e) {
                    sendFail(callback, call, e, id);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private static void sendFail(final Callback callback, final Call call, final Exception e, final int id) {
        if (callback == null) {
            return;
        }
        OkHttpUtils.getInstance().deliver(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
                callback.onAfter(id);
            }
        });
    }
}
