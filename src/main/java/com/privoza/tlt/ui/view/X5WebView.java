/*
 * WebView subclass whose two-argument constructor, the one used for XML inflation, applies a fixed
 * set of WebSettings. The settings include JavaScript and popup windows, file access, pinch zoom
 * without on-screen controls, a wide viewport, multiple windows, geolocation, DOM storage, no
 * caching and mixed-content compatibility mode.
 */
package com.privoza.tlt.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class X5WebView extends WebView {

    private static final String TAG = "X5WebView";
    private Context context = null;

    public X5WebView(Context context) {
        super(context);
        this.context = null;
        this.setBackgroundColor(85621);
    }

    public X5WebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = null;
    }

    /**
     * Only this constructor applies the settings and clickability; the other two keep WebView
     * defaults.
     */
    public X5WebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = null;
        this.context = context;
        initWebViewSettings();
        this.setClickable(true);
    }

    private void initWebViewSettings() {
        WebSettings webSetting = this.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setDomStorageEnabled(false);
        webSetting.setGeolocationEnabled(true);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // LOAD_NO_CACHE always fetches from the network and ignores cached copies.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 设置 DOM Storage 存储模式。
        // 开启 DOM storage API 功能。开启 localStorage 存储模式。如果不开可能会导致 JS 无法存储本地数据
        webSetting.setDomStorageEnabled(true);
        // Hides the on-screen zoom buttons while pinch zoom enabled by setBuiltInZoomControls
        // stays active.
        webSetting.setDisplayZoomControls(false);
        // 设置图片加载
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setDefaultTextEncodingName("utf-8"); // 编码
        webSetting.setSavePassword(true);
        webSetting.setSaveFormData(true);
        webSetting.setBlockNetworkImage(false);
        // 混合内容使用兼容模式
        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

}
