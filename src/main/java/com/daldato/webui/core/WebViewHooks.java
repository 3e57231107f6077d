package com.daldato.webui.core;

import android.webkit.WebView;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * Tells the page of the native events it registered for (by the codes of
 * WebUIFragment.registNativeStateListener), through its script hook {@code window.dxNativeState(code, arg)}.
 */
public class WebViewHooks {

    static final int BACK = 10;
    static final int RELOAD = 20;
    static final int FORWARD = 30;
    static final int LOAD_URL = 40;
    static final int LIGHT_TOUCH = 60;
    static final int RESUME = 70;
    static final int STOP = 90;
    static final int PAUSE = 100;
    static final int DESTROY = 110;

    public static void dispatchBack(WebView webView) {
        dispatch(webView, BACK, null);
    }

    public static void dispatchReload(WebView webView) {
        dispatch(webView, RELOAD, null);
    }

    public static void dispatchForward(WebView webView) {
        dispatch(webView, FORWARD, null);
    }

    public static void dispatchLoadUrl(WebView webView, String url) {
        dispatch(webView, LOAD_URL, url);
    }

    public static void dispatchLightTouch(WebView webView, boolean enable) {
        dispatch(webView, LIGHT_TOUCH, Boolean.valueOf(enable));
    }

    public static void dispatchResume(WebView webView) {
        dispatch(webView, RESUME, null);
    }

    public static void dispatchStop(WebView webView) {
        dispatch(webView, STOP, null);
    }

    public static void dispatchPause(WebView webView) {
        dispatch(webView, PAUSE, null);
    }

    public static void dispatchDestroy(WebView webView) {
        dispatch(webView, DESTROY, null);
    }

    /** Turns the web view's light-touch mode on or off, where its settings still have it. */
    public static void setLightTouch(WebView webView, Boolean on) {
        if (webView == null) {
            return;
        }
        try {
            Method m = webView.getSettings().getClass().getMethod("setLightTouchEnabled", boolean.class);
            m.invoke(webView.getSettings(), on);
        } catch (Exception e) {
            // gone from this platform's settings
        }
    }

    static void dispatch(WebView webView, int code, Object arg) {
        if (webView == null) {
            return;
        }
        String value = arg == null ? "null" : JSONObject.quote(String.valueOf(arg));
        webView.loadUrl("javascript:window.dxNativeState&&window.dxNativeState(" + code + "," + value + ")");
    }
}
