/*
 * Hosts a web app's page inside WebUIFragment and takes its settings from the arguments
 * WebAppClientActivity builds: the app id, cache mode and permission list. It reports each load
 * and redirect, relays page titles and loading state to the hosting activity, and records the last
 * URL of an installed app for syncLastUrl. While a home page URL loads, a 40-second timeout task
 * is rescheduled on each progress update; a finished load or a non-null title JSON cancels it, and
 * a 408 error on the home page swaps in a local page with a JavaScript bridge. After every
 * finished load, the configured cache mode is reapplied, undoing the no-cache setting that
 * reloadPage forces.
 */
package com.daldato.launcher2.webapp;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.AppConfig;
import com.daldato.webui.fragment.WebUIFragment;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.StatsReporter;
import com.daldato.launcher.exported.Logger;
import com.daldato.webui.fragment.DownloadListener;
import com.daldato.launcher2.util.UrlBuilder;
import com.daldato.webui.core.WebViewHooks;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebAppFragment extends WebUIFragment {

    private boolean loadingInProgress = false;

    /**
     * Refreshed from the "level" and "manager" query parameters in updateActivityTitle and passed
     * on to the activity's title update.
     */
    int errorLevel = 0;
    String managerName = "";

    private String appId = null;

    /**
     * Static and shared by all instances; onCreate assigns it the local error page URL, and
     * showErrorPage loads it after a home page timeout.
     */
    private static String homeUrl;

    private String openType;

    /**
     * Set by reloadPage and cleared by the next onLoadFinished, after the activity has been
     * notified.
     */
    private boolean pendingCacheReset;

    /**
     * True once a home page has delivered its title JSON; while it is true, progress updates start
     * no timeout, and a finished home page load resets it.
     */
    boolean pageLoaded;

    private TimeoutTask timeoutTask;

    /**
     * Last real page of an installed app; empty until one loads.
     */
    String lastUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        errorPageUrl = getErrorPageUrl();
        homeUrl = getErrorPageUrl();
        mode = 2;
        // appId is kept if already set; otherwise it comes from the "extra_webappid" argument.
        if (null == appId) {
            appId = getArguments().getString("extra_webappid");
        }
    }

    @Override
    protected void reportLoadUrl(String url) {
        try {
            // [{"tag": "webapp"}, {"pkg": "$pkg$"}, {"url": "$url$"}]
            JSONArray data = new JSONArray();
            JSONObject tag = new JSONObject();
            JSONObject pkg = new JSONObject();
            JSONObject urlJson = new JSONObject();
            tag.put("tag", "webapp");
            pkg.put("pkg", appId);
            urlJson.put("url", url);
            data.put(tag);
            data.put(pkg);
            data.put(urlJson);
            String message = buildJsonMessage("loadurl", data);
            StatsReporter.report("webapp", message);
        } catch (Exception e) {
            e.printStackTrace();
            // 如果产生错误，只上报url
            String message = buildTextMessage("loadurl", url);
            StatsReporter.report("webapp", message);
        }
    }

    @Override
    protected void reportRedirect(String url) {
        try {
            // [{"tag": "webapp"}, {"pkg": "$pkg$"}, {"url": "$url$"}]
            JSONArray data = new JSONArray();
            JSONObject tag = new JSONObject();
            JSONObject pkg = new JSONObject();
            JSONObject urlJson = new JSONObject();
            tag.put("tag", "webapp");
            pkg.put("pkg", appId);
            urlJson.put("url", url);
            data.put(tag);
            data.put(pkg);
            data.put(urlJson);
            String message = buildJsonMessage("redirecturl", data);
            StatsReporter.report("webapp", message);
        } catch (Exception e) {
            e.printStackTrace();
            // 如果产生错误，只上报url
            String message = buildTextMessage("redirecturl", url);
            StatsReporter.report("webapp", message);
        }
    }

    @Override
    protected void onWebViewReady() {
        // The activity always supplies an array, possibly holding a single "", which becomes the
        // set of allowed native features.
        String[] permissions = getArguments().getStringArray("extra_webapp_permission");
        if (permissions != null) {
            HashSet<String> permissionSet = new HashSet<>(permissions.length);
            for (int i = 0; i < permissions.length; i++) {
                permissionSet.add(permissions[i]);
            }
            nativeStateSet = permissionSet;
        }

    }

    @Override
    public boolean goBackIfPossible() {
        boolean ret = true;
        String url = webView.getUrl();
        if (null != url && BackInterceptFlag) {
            WebViewHooks.dispatchBack(webView);

        } else if (webView.canGoBack()) {
            if (shouldInterceptUrl(url)) {
                ret = false;
            } else {
                Object errorLevel = queryParams.get("level");
                if (String.valueOf(0).equals(errorLevel)) {
                    ret = false;
                } else {
                    WebBackForwardList list = webView.copyBackForwardList();
                    // On an error page the walk steps back two entries instead of one. When the
                    // history has exactly two entries, there is nowhere left to go, so the
                    // activity closes.
                    if (isErrorPage(url)) {
                        if (list.getSize() == 2) {
                            ret = false;
                        } else {
                            webView.goBackOrForward(-2);
                        }
                    } else {
                        webView.goBack();
                    }
                }
            }
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * 同步这个应用的最后页面
     */
    public void syncLastUrl() {
        // Saves lastUrl, which stays empty if no qualifying page has loaded.
        WebAppManager.getInstance(getActivity()).saveLastUrl(appId, lastUrl);
    }

    @Override
    protected void onPageStarted(String url) {
        super.onPageStarted(url);

        // The open type is read once from the activity's intent; "" marks an intent without one,
        // so the lookup is not repeated.
        if (openType == null) {
            // 取得Type
            if (null != getActivity() && getActivity().getIntent().hasExtra("extra_open_type")) {
                openType = getActivity().getIntent().getStringExtra("extra_open_type");
            } else {
                openType = "";
            }
        }

        // 初始化Title为当前页面的Title
        updateActivityTitle(getWebView(), getWebView().getTitle());

        // Pages with "level" 2 and error pages neither show progress nor count as the last URL.
        // The last URL is recorded only for installed apps whose manager is not "ad" or "preview",
        // and only when the URL contains neither "nonetwork" nor "timeout".
        if (!String.valueOf(2).equals(queryParams.get("level"))
                && !isErrorPage(url)) {
            loadingInProgress = true;
            showActivityProgress();
            // 记录访问的最后页面
            if (WebAppManager.getInstance(getActivity()).isInstalled(appId)
                    && !"ad".equals(managerName) && !"preview".equals(managerName)) {
                if (url.indexOf("nonetwork") == -1 && url.indexOf("timeout") == -1) {
                    lastUrl = url;
                }
            }
        }
    }

    /**
     * Removing any pending callback before posting keeps at most one timeout scheduled, so each
     * call pushes the deadline 40000 ms past the latest call.
     */
    private void startTimeoutCheck() {
        if (null == timeoutTask)
            timeoutTask = new TimeoutTask(this);
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, 40000);
    }

    private void stopTimeoutCheck() {
        handler.removeCallbacks(timeoutTask);
    }

    @Override
    protected void onProgressChanged(int progress) {

        super.onProgressChanged(progress);

        // 100 percent is treated as load complete, so onLoadFinished can run both here and from
        // onPageFinished; any lower value on an unloaded home page restarts the timeout.
        if (progress == 100) {
            onLoadFinished();
        } else {
            if (shouldInterceptUrl(getPageUrl())) {
                if (DebugConfig.DEBUG_SHOWLOG)
                    Log.d("DXHOT3", "isHomePage Start Check Timeout");
                if (!pageLoaded)
                    startTimeoutCheck();
            }
        }
    }

    private void notifyActivityLoading(boolean loading) {
        if (webView != null) {
            WebAppClientActivity activity = (WebAppClientActivity) getActivity();
            // If the call throws, the bar falls back to the app name as its title.
            try {
                activity.showLoadError(loading);
            } catch (Exception e) {
                activity.updateTopBarTitle(0, getString(R.string.app_name), "", "");
                Log.w("WebAppFragment", e);
            }
        }
    }

    private void updateActivityTitle(WebView webView, String title) {
        if (webView != null) {
            WebAppClientActivity activity = (WebAppClientActivity) getActivity();
            try {
                // A non-numeric "level" makes Integer.valueOf throw; the catch then uses the page
                // title, or the app name when that is null, with an empty manager and URL.
                if (queryParams.containsKey("level")) {
                    errorLevel = Integer.valueOf(queryParams.get("level"));
                }
                if (queryParams.containsKey("manager")) {
                    managerName = queryParams.get("manager");
                }
                activity.updateTopBarTitle(errorLevel, title, managerName, webView.getUrl());
            } catch (Exception e) {
                activity.updateTopBarTitle(errorLevel, (null == webView.getTitle()) ? getString(R.string.app_name) : webView.getTitle(), "", "");
                Log.w("WebAppFragment", e);
            }
        }
    }

    @Override
    protected void onPageReceived(WebView view, String title) {
        updateActivityTitle(view, title);
    }

    @Override
    protected void onPageFinished(String url) {
        super.onPageFinished(url);
        onLoadFinished();
    }

    private void onLoadFinished() {

        loadingInProgress = false;
        hideActivityProgress();

        // A finished home page load cancels the pending timeout.
        if (shouldInterceptUrl(webView.getUrl())) {
            if (DebugConfig.DEBUG_SHOWLOG)
                Log.d("DXHOT3", "isHomePage onLoadFinished stop Check Timeout");
            stopTimeoutCheck();
            pageLoaded = false;
        }

        WebSettings settings = webView.getSettings();
        int cacheMode = getCacheMode();
        // The cache mode is reset only when it differs, for example after reloadPage has forced
        // LOAD_NO_CACHE, and the view is redrawn a second later.
        if (settings.getCacheMode() != cacheMode) {
            settings.setCacheMode(cacheMode);
            webView.postInvalidateDelayed(1000);

            // Before API 15 the hidden postSync method is called through reflection to apply the
            // new settings; every reflection failure is ignored.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                try {
                    Method method = settings.getClass().getDeclaredMethod("postSync");
                    method.setAccessible(true);
                    method.invoke(settings);
                    Logger.debug("WebSettings postSync done.");
                } catch (SecurityException e) {
                } catch (IllegalArgumentException e) {
                } catch (NoSuchMethodException e) {
                } catch (IllegalAccessException e) {
                } catch (InvocationTargetException e) {
                }
            }
        }
        if (pendingCacheReset) {
            notifyActivityLoading(false);
            pendingCacheReset = false;
        }
    }

    @Override
    protected void setDownloadHandler(WebView webView) {
        webView.setDownloadListener(new DownloadListener(this));
    }

    /**
     * 以当前页面标题和给定的URL更新Activity的标题栏
     */
    final void parseQueryParams(String url) {
        try {
            WebAppClientActivity activity = (WebAppClientActivity) getActivity();
            activity.updateTopBarTitle(errorLevel, webView.getTitle(), managerName, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadingChanged(boolean enable) {
        if (enable) {
            showActivityProgress();
        } else {
            hideActivityProgress();
        }
    }

    private void showActivityProgress() {
        if (getActivity() != null)
            ((WebAppClientActivity) getActivity()).showProgress();
    }

    private void hideActivityProgress() {
        if (getActivity() != null)
            ((WebAppClientActivity) getActivity()).hideProgress();
    }

    @Override
    public void showExtraToast(int extra) {
        int stringId = 0;
        switch (extra) {
            case 1:
                stringId = R.string.dxhot3_toast_set_wallpaper;
                break;

            case 2:
                stringId = R.string.dxhot3_toast_set_wallpaper_success;
                break;
            case 3:
                stringId = R.string.dxhot3_toast_set_wallpaper_failed;
                break;

            default:
                break;
        }
        if (stringId != 0) {
            showShortToast(getActivity().getResources().getString(stringId));
        }
    }

    /**
     * Used both as errorPageUrl and as homeUrl in onCreate.
     */
    public static String getErrorPageUrl() {
        return "file:///android_asset/home/zh/public/webapp_home/nonetwork.html";
    }

    @Override
    public String getEmptyTitle(){
       // appId serves as the title when a page has none.
       return appId;
    }

    @Override
    public void onFragmentTitle(String json) {
        if (DebugConfig.DEBUG_SHOWLOG)
            Log.d("DXHOT3", "webOnPageStarted jsonis :" + json);
        // A non-null title JSON marks the home page as loaded and cancels its timeout.
        if (null != json) {
            pageLoaded = true;
            stopTimeoutCheck();
        }
    }

    @Override
    public void showErrorPage(int errorCode) {
        if (null != webView) {
            // Only a 408 on an intercepted home page stops loading, exposes JsBridge to scripts as
            // "dianxin" and loads homeUrl; every other error uses the base error page.
            if (shouldInterceptUrl(getPageUrl()) && errorCode == 408) {
                webView.stopLoading();
                webView.addJavascriptInterface(new JsBridge(this), "dianxin");
                webView.loadUrl(homeUrl);
            } else {
                super.showErrorPage(errorCode);
            }
        }
    }

    @Override
    public void notifyFailedRegists() {

    }

    @Override
    protected int getCacheMode() {
        int cacheMode = WebSettings.LOAD_NORMAL;
        String strCacheMode = getArguments().getString("extra_webapp_caches");
        if (null != strCacheMode) {
            if (strCacheMode.equalsIgnoreCase("CACHE_ELSE_NETWORK")) {
                cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK;
            } else if (strCacheMode.equalsIgnoreCase("NO_CACHE")) {
                cacheMode = WebSettings.LOAD_NO_CACHE;
            } else if (strCacheMode.equalsIgnoreCase("CACHE_ONLY")) {
                cacheMode = WebSettings.LOAD_CACHE_ONLY;
            } else if (strCacheMode.equalsIgnoreCase("NORMAL")) {
                cacheMode = WebSettings.LOAD_NORMAL;
            }
        }
        return cacheMode;
    }

    @Override
    public void reloadPage() {
        pendingCacheReset = true;
        String currentUrl = webView.getUrl();
        if (!errorPageUrl.equals(currentUrl)) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            if (homeUrl.equals(currentUrl)) {
                webView.loadUrl(UrlBuilder.appendCommonParams(getActivity(), AppConfig.HOME_PAGE_URL));
            } else {
                webView.reload();
            }
        } else {
            super.reloadPage();
        }
    }

    @Override
    protected boolean shouldInterceptUrl(String url) {
        return AppConfig.isHomePage(url) && !isErrorPage(url);
    }

    @Override
    public boolean isPermissionNeeded() {
        return false;
    }
}
