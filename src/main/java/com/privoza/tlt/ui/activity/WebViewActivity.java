/*
 * Shows the page named by the url extra in a WebView with JavaScript and DOM storage enabled. The
 * screen is titled from the title extra or, when need_client_title is set, from each page's own
 * title. The running instance is published in the static instance field from onCreate until
 * onDestroy, and back presses walk the page history before leaving.
 */
package com.privoza.tlt.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.ui.view.TemplateTitle;

/**
 * 普通网页: 显示 url, 标题取 title; need_client_title 为 true 时用网页自己的标题
 */
public class WebViewActivity extends BaseActivity {

    /**
     * 当前打开的网页, 支付结果页等用它关闭网页
     */
    public static Activity instance;

    private WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Set on every create, so the most recently created page is the one published.
        instance = this;

        final TemplateTitle title = findViewById(R.id.title_web_view);
        mWebView = findViewById(R.id.web_view);
        String url = getIntent().getStringExtra("url");
        String titleText = getIntent().getStringExtra("title");
        final boolean needClientTitle = getIntent().getBooleanExtra("need_client_title", false);
        if (!TextUtils.isEmpty(titleText)) {
            title.setTitleText(titleText);
        }

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to a
        // browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (needClientTitle && !TextUtils.isEmpty(pageTitle)) {
                    title.setTitleText(pageTitle);
                }
            }
        });
        // Without a url extra nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the web page history; the activity closes only when no earlier
        // page remains.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points here, because a newer page may already have replaced it.
        if (instance == this) {
            instance = null;
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
