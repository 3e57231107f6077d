/*
 * Wraps an Android WebView for web app pages. A host calls applySettings once to copy optional
 * WebViewSettings values and fixed storage and viewport options onto the view, and to attach
 * client objects bound to a callback. Pages then load through loadUrlWithProgress, which first
 * posts message 0 to a WebViewMessageHandler; that handler maps it to onState(2) on this same
 * view. destroy detaches everything before releasing the view.
 */
package com.nd.hilauncherdev.webapp.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ScrollView;

/**
 * 加载webapp的网络页面的公用控件
 *
 */
public class CommonWebView extends WebView {

    boolean loading;
    // 消息解析器
    Handler handler = new WebViewMessageHandler(this);

    public CommonWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonWebView(Context context) {
        super(context);
    }

    /**
     * 自行指定XML文件中未指定的设置项目
     */
    public void applySettings(final WebViewSettings webappWebviewSettings,
                              final WebViewCallback callback) {
        getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 设置WebView垂直滚动条风格
        setScrollBarStyle(ScrollView.SCROLLBARS_INSIDE_OVERLAY);
        // A null settings object keeps the WebView defaults for script, file access, image
        // blocking, cache mode and zoom, while the steps below apply either way.
        if (webappWebviewSettings != null) {
            getSettings().setJavaScriptEnabled(
                    webappWebviewSettings.javaScriptEnabled);
            getSettings().setAllowFileAccess(
                    webappWebviewSettings.allowFileAccess);
            getSettings().setBlockNetworkImage(
                    webappWebviewSettings.blockNetworkImage);
            getSettings().setCacheMode(webappWebviewSettings.cacheMode);
            getSettings().setBuiltInZoomControls(
                    webappWebviewSettings.zoomEnabled);
            getSettings().setSupportZoom(webappWebviewSettings.zoomEnabled);
        }
        getSettings().setDatabaseEnabled(true);
        // The database path is a private app directory named database, created by getDir if it is
        // absent.
        final String dir = getContext().getApplicationContext().getDir(
                "database", Context.MODE_PRIVATE).getPath();
        getSettings().setDatabasePath(dir);
        // LocalStorage
        getSettings().setDomStorageEnabled(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        setScrollContainer(true);
        setWebViewClient(new WebViewClientImpl(this, callback));
        setWebChromeClient(new WebChromeClientImpl(this, callback));
    }

    /**
     * 载入状态变化（空实现）
     */
    void onState(int state) {
    }

    /**
     * 发送载入消息并加载url
     */
    public void loadUrlWithProgress(String url) {
        if (url != null) {
            handler.sendEmptyMessage(0);
            loadUrl(url);
        }
    }

    /**
     * 不使用缓存刷新
     */
    public void reloadWithCache() {
        // The no-cache mode stays set on the shared settings, so later loads also skip the cache
        // until something sets the mode again.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // If getUrl returns null nothing reloads, since loadUrlWithProgress ignores a null url.
        loadUrlWithProgress(this.getUrl());
    }

    @Override
    public void destroy() {
        this.setVisibility(View.GONE);
        getSettings().setJavaScriptEnabled(false);
        // Detaching the clients before stopLoading means events raised while stopping no longer
        // reach the callback given to applySettings.
        setWebViewClient(null);
        setWebChromeClient(null);
        stopLoading();
        super.destroy();
    }

}
