/*
 * Extends the web UI fragment with a loading spinner, custom back handling, top-bar status reports
 * and a timeout watch on the home page. While the home page is below 100 percent, a TimeoutTask is
 * posted for 40 seconds unless onFragmentTitle has already received a non-null JSON; finishing the
 * load, or that callback, removes the task. A 408 error on the home page loads the local home URL
 * with the "dianxin" bridge, and onPageStarted strips that bridge from any other page. reloadPage
 * sets LOAD_NO_CACHE for one load, and onLoadDone restores LOAD_NORMAL.
 */
package com.daldato.wallpaper.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.AppConfig;
import com.daldato.wallpaper.activity.DXHotActivity;
import com.daldato.webui.core.WebViewHooks;
import com.daldato.launcher.exported.Logger;
import com.daldato.webui.util.NetUtils;
import com.daldato.launcher2.util.UrlBuilder;
import com.daldato.webui.fragment.WebUIFragment;
import com.daldato.launcher2.webapp.WebApp;
import com.daldato.launcher2.webapp.WebAppManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Web fragment showing the DXHot pages, with a loading indicator and a
 * timeout check for the home page.
 */
public class DXWebViewFragment extends WebUIFragment {

	/**
	 * Delay after which the home page loading is checked for a timeout.
	 */
	private static final int MAX_LOADING_TIME = 40000;
	/** Mark whether the page is loaded or not. */
	boolean homeLoaded;
	private TimeoutTask timeoutTask;
	/**
	 * Set by requestPreload; once it is true, isPermissionNeeded reports false.
	 */
	private boolean preloadSent;

	/**
	 * Hold the last values read from the query parameters in reportPage, so they keep the previous
	 * page's values when the current query lacks them.
	 */
	int level = 0;
	String manager = "";

	/**
	 * Static, so every instance shares the URL set by the latest onCreate.
	 */
	private static String homeUrl;

	private View progressBar;

	/**
	 * Set by reloadPage and cleared in onLoadDone, which at that point turns the activity's
	 * loading state off once.
	 */
	private boolean reloadRequested;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		errorPageUrl = AppConfig.getErrorPageUrl();
		homeUrl = AppConfig.getLocalHomeUrl();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		if (view instanceof FrameLayout) {
			// The spinner layout is inflated into the root only when the root is a FrameLayout;
			// otherwise progressBar stays null and showProgress and hideProgress do nothing.
			progressBar = getActivity().getLayoutInflater().inflate(
					R.layout.dxhot3_progress_layout, (ViewGroup) view)
					.findViewById(R.id.progress_bar);

			((RotateView) progressBar).setDrawable(getActivity()
					.getResources().getDrawable(R.drawable.dxhot3_loading));
			((RotateView) progressBar).setRotateView((float) 0.5, true);
			// RotateView.setVisibility stops the rotation that setRotateView just started, because
			// the view changes from visible to gone; showing it later restarts the clock.
			progressBar.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public boolean goBackIfPossible() {
		boolean res = true;

		String curUrl = webView.getUrl();

		// With BackInterceptFlag set and a URL loaded, back is dispatched into the page and true
		// is returned, so the activity does nothing further.
		if (curUrl != null && BackInterceptFlag) {
			WebViewHooks.dispatchBack(webView);
		} else if (webView.canGoBack()) {
			if (shouldInterceptUrl(curUrl)) { // Top-level page
				// Intercept back, honor go back logic in the activity
				res = false;
			} else if (String.valueOf(0).equals(
					queryParams.get("level"))) {
				res = false;
			} else {
				WebBackForwardList webList = webView.copyBackForwardList();
				// From an error page, two steps back skip the error page and the entry before it.
				// With exactly two entries that step would leave the list, so back is left to the
				// activity instead.
				if (isErrorPage(curUrl)) {
					if (webList.getSize() == 2) {
						// intercept when only two items are in the list
						res = false;
					} else {
						webView.goBackOrForward(-2);
					}
				} else {
					webView.goBack();
				}
			}
		} else {
			res = false;
		}
		return res;
	}

	@Override
	protected void onPageStarted(String url) {
		super.onPageStarted(url);

		// onPageReceived reports again once the page's own title arrives.
		reportPage(getWebView(), getWebView().getTitle());

		// The "dianxin" bridge is only for the preloaded home page; any other page loses it.
		if (!homeUrl.equals(url)) {
			getWebView().removeJavascriptInterface("dianxin");
		}

		// Level 2 pages never show the spinner.
		if (String.valueOf(2).equals(
				queryParams.get("level"))) {
			return;
		}

		if (!isErrorPage(url)) {
			showProgress();
		}
	}

	private void startTimeoutCheck() {
		if (timeoutTask == null) {
			timeoutTask = new TimeoutTask(this);
		}

		// Removing first keeps at most one check pending, and each progress update below 100 on
		// the home page restarts the 40 second delay.
		handler.removeCallbacks(timeoutTask);
		handler.postDelayed(timeoutTask, MAX_LOADING_TIME);
	}

	private void stopTimeoutCheck() {
		handler.removeCallbacks(timeoutTask);
	}

	@Override
	protected void onProgressChanged(int progress) {
		super.onProgressChanged(progress);

		if (progress == 100) {
			// onLoadDone also runs from onPageFinished, so it may run twice per load; its steps
			// only hide, stop or reset state, so a second run changes nothing further.
			onLoadDone();
		} else {
			String pageUrl = getPageUrl();

			if (shouldInterceptUrl(pageUrl)) { // Top-level page
				if (Logger.isDebug()) {
					Log.d("DXHOT3", "isHomePage Start Check Timeout");
				}

				// homeLoaded, set by onFragmentTitle, suppresses the check for the rest of this
				// load; onLoadDone clears it for the next load.
				if (!homeLoaded) {
					startTimeoutCheck();
				}
			}
		}
	}

	private void setActivityLoading(boolean loading) {
		if (webView != null) {
			DXHotActivity activity = (DXHotActivity) getActivity();
			try {
				// If posting the visibility throws, the top bar falls back to level 0 with the app
				// name.
				activity.postTopBarVisibility(loading);
			} catch (Exception e) {
				activity.postTopBarStatus(0, getString(R.string.app_name) , "","");
				Log.w("DXWebViewFragment", e);
			}
		}
	}

	private void reportPage(WebView webView, String title) {
		if (webView != null) {
			DXHotActivity activity = (DXHotActivity) getActivity();

			try {
				if(queryParams.containsKey("level")) {
					// Example: level=abc makes Integer.valueOf throw. The catch then posts the
					// previous level with the page title, or with the app name when the title is
					// null.
					level = Integer
						.valueOf(queryParams.get("level"));
				}
				if(queryParams.containsKey("manager")) {
					manager = queryParams.get("manager");
				}
				
				activity.postTopBarStatus(level,
						title, manager, webView.getUrl());
			} catch (Exception e) {
				activity.postTopBarStatus(
						level,
						( webView.getTitle() == null ) ? ( getString(R.string.app_name) ) 
								: ( webView.getTitle() ),"","");
				Log.w("DXWebViewFragment", e);
			}
		}
	}

	@Override
	protected void onPageReceived(WebView view, String title) {
		reportPage(view, title);
	}

	@Override
	protected void onPageFinished(String url) {
		super.onPageFinished(url);

		onLoadDone();
	}

	private void onLoadDone() {
		hideProgress();

		if (shouldInterceptUrl(webView.getUrl())) {
			if (Logger.isDebug()) {
				Log.d("DXHOT3", "isHomePage onLoadFinished stop Check Timeout");
			}

			stopTimeoutCheck();

			homeLoaded = false;
		}

		WebSettings s = webView.getSettings();
		// Runs only while the cache mode differs from LOAD_NORMAL, as it does after reloadPage, so
		// later loads skip this block.
		if (s.getCacheMode() != WebSettings.LOAD_NORMAL) {
			s.setCacheMode(WebSettings.LOAD_NORMAL);

			// Flush changes to WebView, but without any callback.
			webView.postInvalidateDelayed(1000);
			// Older platforms need an explicit postSync to apply the change.
			if (Build.VERSION.SDK_INT < 15) {
				try {
					// Every reflection failure is ignored, which leaves the new mode set without
					// the sync.
					Class<?> clazz = s.getClass();
					Method method = clazz.getDeclaredMethod("postSync");
					method.setAccessible(true);
					method.invoke(s);
					Logger.log("WebSettings postSync done.");
				} catch (SecurityException e) {
				} catch (IllegalArgumentException e) {
				} catch (NoSuchMethodException e) {
				} catch (IllegalAccessException e) {
				} catch (InvocationTargetException e) {
				}
			}
		}

		if (reloadRequested) {
			setActivityLoading(false);
			reloadRequested = false;
		}
	}

	@Override
	public void setDownloadHandler(WebView webView) {
		webView.setDownloadListener(new DownloadHandler(this));
	}

	/**
	 * Posts the cached level and manager with the given URL; it reads no query parameters itself.
	 */
	final void parseQueryParams(String url) {
		try {
			((DXHotActivity) getActivity()).postTopBarStatus(level, webView.getTitle(), 
					manager, url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoadingChanged(boolean isLoading) {
		if (isLoading) {
			showProgress();
		} else {
			hideProgress();
		}

	}

	private void showProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	private void hideProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void showExtraToast(int result) {

		int resId = 0;

		// Codes other than 1 to 3 leave resId at 0 and show no toast.
		switch (result) {
		case 1:
			resId = R.string.dxhot3_toast_set_wallpaper;
			break;
		case 2:
			resId = R.string.dxhot3_toast_set_wallpaper_success;
			break;
		case 3:
			resId = R.string.dxhot3_toast_set_wallpaper_failed;
			break;
		}

		if (resId != 0) {
			this.showShortToast(getActivity().getResources().getString(resId));
		}
	}

	@Override
	public void showErrorPage(int errorCode) {
		if (webView != null) {
			String pageUrl = getPageUrl();

			if (shouldInterceptUrl(pageUrl)) { // Top-level page
				// A 408 on the top-level page loads the local home page instead. The bridge is
				// added before loadUrl so that page can reach it, and onPageStarted keeps the
				// bridge only for homeUrl.
				if (errorCode == 408) {
					webView.stopLoading();

					webView.addJavascriptInterface(new DianxinBridge(this),
							"dianxin");
					webView.loadUrl(homeUrl);
				} else {
					// Other error codes use the default handling.
					super.showErrorPage(errorCode);
				}
			} else {
				super.showErrorPage(errorCode);
			}
		}

	}

	public int getLevel() {

		int level;

		// Returns -1 when there are no query parameters or no level. Unlike the level field, it
		// reads the current parameters on each call.
		if (queryParams != null) {
			String queryLevel = queryParams.get("level");

			if (queryLevel != null) {
				level = Integer.valueOf(queryLevel);
			} else {
				level = -1;
			}

		} else {
			level = -1;
		}

		return level;
	}

	@Override
	public void reloadPage() {
		reloadRequested = true;

		// On homeUrl, AppConfig.HOME_PAGE_URL with common parameters is loaded instead of the
		// local page. Any other non-error URL is reloaded with the cache bypassed until
		// onLoadDone.
		String url = webView.getUrl();
		if (!errorPageUrl.equals(url)) {
			webView.getSettings()
					.setCacheMode(WebSettings.LOAD_NO_CACHE);
			
			if (homeUrl.equals(url)) { // reload local page
				webView.loadUrl(UrlBuilder.appendCommonParams(getActivity(), AppConfig.HOME_PAGE_URL));
			} else { // reload network page
				webView.reload();
			}
		} else {
			super.reloadPage();
		}	
	}

	@Override
	protected boolean shouldInterceptUrl(String url) {
		return AppConfig.isHomeUrl(url) && ! isErrorPage(url);
	}

	@Override
	public boolean isPermissionNeeded() {
		return super.isPermissionNeeded() && !preloadSent;
	}

	public void requestPreload() {
		// Broadcast a preload request to this package
		getActivity().sendBroadcast(
				new Intent("com.daldato.dxhome.intent.PRELOAD").setPackage(
						getActivity().getPackageName()).putExtra(
						"load_now", true));
		preloadSent = true;

		if (AppConfig.DEBUG)
			Log.d("DXHOT3", "need getPermission");
	}

	@Override
	public void onFragmentTitle(String json) {

		if (Logger.isDebug()) {
			Log.d("DXHOT3", "webOnPageStarted jsonis :" + json);
		}
		// Any non-null JSON counts as the home page having responded and ends the timeout watch.
		if (json != null) {
			homeLoaded = true;
			stopTimeoutCheck();
		}
	}

	@Override
	public String getEmptyTitle() {
		return "dxhot";
	}

	@Override
	protected void startWebApp(WebView webView, Intent intent) {
		// Intents without a type extra are ignored. The five listed types load the web app's URL,
		// with common parameters added, in this WebView; any other type goes to the parent.
		if (intent.hasExtra("type")) {
			String type = intent.getStringExtra("type");
			if ("app".equals(type) || "game".equals(type)
					|| "lockscreen".equals(type) || "theme".equals(type)
					|| "wallpaper".equals(type)) {
				String webAppId = intent.getStringExtra("webappid");
				if (webAppId != null) {
					WebApp webApp = WebAppManager.getInstance(getActivity())
							.getWebApp(webAppId);
					String url = webApp.url;
					if (url != null) {
						if (AppConfig.DEBUG) {
							Log.i("webapp",
									"start inside webapp : " + type
											+ "   url: " + webApp.url);
						}
						url = UrlBuilder.appendCommonParams(webView.getContext(), url);
						webView.loadUrl(url);
					}
				}
			} else {
				super.startWebApp(webView, intent);
			}
		}
	}
	
}
