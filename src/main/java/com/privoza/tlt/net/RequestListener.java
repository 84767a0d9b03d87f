/*
 * Hook that the network callback calls to resend a request after a token refresh.
 */
package com.privoza.tlt.net;

/**
 * Description: 网络请求监听
 *
 */
public interface RequestListener {
    void onReRequestData();
}
