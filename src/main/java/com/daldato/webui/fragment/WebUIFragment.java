/*
 * Hosts one DXWebView in a support Fragment. onCreateView builds the view, configures it, attaches
 * a WebViewHelper and loads a start URL taken from the Intent, saved state or arguments. Page
 * events update the page, base and current URLs, and show a local error page when the device is
 * offline. Pages switch native hooks on or off by numeric code, and those flags decide whether
 * back, reload, forward, load and lifecycle events go to the page through WebViewHooks.
 * Registrations that failed are stored per page URL and replayed when that page finishes loading.
 */
package com.daldato.webui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.daldato.webui.session.SessionCache;
import com.daldato.webui.core.WebViewHelper;
import com.daldato.webui.core.WebViewHooks;
import com.daldato.webui.core.controller.WebViewController;
import com.daldato.webui.util.AppInfo;
import com.daldato.launcher.exported.Logger;
import com.daldato.webui.util.NetUtils;
import com.daldato.webui.util.NetworkListener;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.exported.ToastUtils;
import com.daldato.launcher2.util.UrlBuilder;
import com.daldato.webui.util.WebUICallback;
import com.daldato.webui.util.WebViewRegistry;
import com.daldato.webui.util.NetworkRegistry;
import com.daldato.launcher.exported.StatsReporter;
import com.daldato.webui.webapp.IntentHandler;
import com.daldato.webui.bridge.ListenerRegistry;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 持有WebView的Fragment，管理WebView的生命周期、页面加载事件以及H5页面注册的native状态监听。
 */
public class WebUIFragment extends Fragment implements WebUICallback, NetworkListener {
	/**
	 * Read in loadStartUrl from saved state or the Intent extra and written back in
	 * onSaveInstanceState; isPermissionNeeded only logs it.
	 */
	public boolean fromHome=false;

	public String getCurrentUrlWithId() {
	    if (mSessionID == null) {
	        return mBaseURL;
	    } else {
	        if (mBaseURL != null) {
	            if (mBaseURL.lastIndexOf('?') != -1) {
	 	            return mBaseURL + "&_id=" + mSessionID;
	            } else {
	            	return mBaseURL + "?_id=" + mSessionID;
	            }
	        } else {
	        	return mBaseURL;
	        }
	    }
	}
	
	/**
	 * 返回键拦截监听标识
	 */
	protected boolean BackInterceptFlag = false;
	
	/**
	 * 刷新状态监听标识
	 */
	protected boolean ReloadFlag = false;
	
	/**
	 * 停止监听标识
	 */
	protected boolean forwardFlag = false;
	
	/**
	 * 加载URL监听标识
	 */
	protected boolean urlLoadFlag = false;
	
	/**
	 * 注册码50对应的监听标识
	 */
	protected boolean pageScrollFlag = false;
	
	/**
	 * 屏幕灭屏监听标识
	 */
	protected boolean lightTouchFlag = false;
	
	/**
	 * 生命周期onResume状态监听标识
	 */
	protected boolean resumeHookFlag = false;
	
	/**
	 * 生命周期onStop状态监听标识
	 */
	protected boolean pauseHookFlag = false;
	
	/**
	 * 生命周期onDestroy状态监听标识
	 */
	protected boolean destroyHookFlag = false;
	
	/**
	 * 生命周期onPause状态监听标识
	 */
	protected boolean stopHookFlag = false;
	
	/**
	 * 注册码80对应的监听标识
	 */
	protected boolean baseFlag = false;
	
	/**
	 * 注册码120对应的监听标识
	 */
	protected boolean extraFlag = false;

	boolean pendingFlag = false;
	
	/**
	 * 浏览页面的url
	 */
	private String mCurrentURL;
	
	/**
	 * Fragment创建时生成的Handler
	 */
	protected Handler handler;
	
	/**
	 * 默认内嵌的错误页面url
	 */
	public static String errorPageUrl;
	
	/**
	 * 打开的url中相关的参数
	 */
	protected HashMap<String, String> queryParams = new HashMap<String, String>();
	
	/**
	 * 运行模式，默认为1
	 */
	protected int mode = 1;
	
	/**
	 * 错误码
	 */
	protected int errorCode;
	
	/**
	 * 当加载页面时调用native注册监听注册失败时，需要重新注册的事件队列
	 */
	protected Hashtable<String, HashSet<String>> failedRegists;
	
	/**
	 * 记录pageStarted时间的变量，用于测速统计
	 */
	long pageStartTS = -1;

	/**
	 * Static, so it is shared by every instance and counts every onCreateView. Each new WebView
	 * gets the id idBase plus this count, for example 0x7a000001 for the first view in the
	 * process.
	 */
	static int viewCounter = 0;
	final int idBase = 0x7a000000;

	/**
	 * WebUIFragment持有的WebView
	 */
	protected DXWebView webView;

	private WebViewHelper mWebViewHelper;

	private Bundle bundle;

	private String mSessionID;

	/**
	 * Last non-error URL seen by onPageStarted, including file: URLs, which mCurrentURL skips.
	 */
	private String mBaseURL;

	/**
	 * Last URL passed to onPageStarted or onPageFinished, including the error page; it keys
	 * failedRegists and is matched in notifyFailedRegists.
	 */
	private String mPageURL;

	/**
	 * True from onCreateView until onDestroyView. Outside that window getWebView returns null,
	 * even though webView stays alive until onDestroy.
	 */
	private boolean isAttached;
	
	private NetworkReceiver netWorkListener;
	private IntentFilter filter;
	//webApp install receiver
	private InstallReceiver tpls_apkInstallListener;
	private IntentFilter apkInstallFilter;
	public HashSet nativeStateSet;
	
	/**
	 * Fallback user-agent formats, newest platform first, chosen by API level in setUserAgent; the
	 * %s receives the built version, locale, model and build string.
	 */
	public static String[] USER_AGENT_TEMPLATE = {
		"Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30",
		"Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/534.13 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.13",
		"Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1",
		"Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17"
	};


	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        // The receivers and filters must exist before onResume registers them.
        initReceiver();
        // A static field that every instance overwrites. It must be set before any page event,
        // because isErrorPage and showErrorPage call equals on it.
        errorPageUrl = AppInfo.getLocalUrl(getActivity(), 4);
    }

	/**
	 * onResume registers the network receiver with the wallpaper-changed filter and the install
	 * receiver with the webapp install action; onPause unregisters both.
	 */
	private void initReceiver() {
		//wallpaper changed broadcast
		filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		netWorkListener = new NetworkReceiver(this);
		//webApp install broadcast
		apkInstallFilter = new IntentFilter("com.daldato.webapp.WEBAPP_INSTALL_SUCCESSED");
		tpls_apkInstallListener = new InstallReceiver(this);
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		
		Logger.debug(toString());
		
		viewCounter++;
		// After onDestroyView the fragment still holds the previous WebView until onDestroy, so a
		// recreated view destroys it before replacing it.
		if (webView != null) {
			webView.destroy();
			Logger.debug("old webView exists, destroy it ...");
		}
		
		FragmentActivity activity = getActivity();
		webView = new DXWebView(activity);
		webView.setId(idBase + viewCounter);
		
		// Must run after webView is assigned, because it wires the listeners, clients and helper
		// and then loads the start URL.
		initWebView(savedInstanceState);
		
		FrameLayout root = new FrameLayout(activity);
		root.addView(webView);
		
		isAttached = true;
		// Paired with the unregister calls in onDestroyView.
		WebViewRegistry.register(this);
		NetworkRegistry.register(this);
		return root;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Here stopHookFlag (code 100) gates the pause hook, while pauseHookFlag (code 90) gates
		// the stop hook in onStop.
		if(stopHookFlag) {
			WebViewHooks.dispatchPause(this.webView);
		}
		// These unregister calls pair with the registrations in onResume.
		// Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered.
		getActivity().unregisterReceiver(netWorkListener);
		getActivity().unregisterReceiver(tpls_apkInstallListener);
		try {
			// Calls the WebView's onPause through reflection; every reflection exception is caught
			// and ignored, so the fragment's pause always completes.
			Method m = webView.getClass().getDeclaredMethod("onPause");
			m.setAccessible(true);
			m.invoke(webView, (Object[]) null);
			
			Logger.debug("WebViewFragment onPause done.");
		} catch (SecurityException e) {
		} catch (IllegalArgumentException e) {
		} catch (NoSuchMethodException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}
	}
	
	@Override
	public void onResume() {
		// With resumeHookFlag (code 70) set, the page hears about the resume before the WebView
		// itself resumes.
		if(resumeHookFlag) {
			WebViewHooks.dispatchResume(webView);			
		}
		
		// WebView的onResume通过反射调用
		try {
			Method m = webView.getClass().getDeclaredMethod("onResume");
			m.setAccessible(true);
			m.invoke(webView, (Object[]) null);

			Logger.debug("WebViewFragment onResume done.");
		} catch (SecurityException e) {
		} catch (IllegalArgumentException e) {
		} catch (NoSuchMethodException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}
		
		// Receivers are registered after super.onResume, mirroring the unregister calls in
		// onPause.
		super.onResume();
		getActivity().registerReceiver(netWorkListener, filter);
		getActivity().registerReceiver(tpls_apkInstallListener, apkInstallFilter);
		WebView.enablePlatformNotifications();
	}
	
	@Override
	public void onStop() {
		// pauseHookFlag (code 90) gates the stop hook.
		if(pauseHookFlag) {
			WebViewHooks.dispatchStop(webView);			
		}
		super.onStop();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// From here on getWebView returns null, although webView is only destroyed in onDestroy.
		isAttached = false;
		WebViewRegistry.unregister(this);
		NetworkRegistry.unregister(this);
		
		Logger.debug(toString());
	}

	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    if (webView != null) {
	    	// The listeners and clients that were given this fragment are detached before the
	    	// WebView is destroyed and the field cleared.
	    	webView.setOnKeyListener(null);
	    	webView.setOnClickListener(null);
	    	webView.setWebChromeClient(null);
	    	webView.setWebViewClient(null);
	    	webView.destroy();
	    	webView = null;
	    }
	    // Assumes initWebView has run, since mWebViewHelper is only created there.
	    mWebViewHelper.destroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (this.webView != null) {
			this.webView.freeMemory();
		}
	}
	
	public void invokeDestroyHook() {
		// Called from release; destroyHookFlag (code 110) decides whether the page is told about
		// the destroy.
		if(this.destroyHookFlag) {
			WebViewHooks.dispatchDestroy(webView);
		}
	}

	/**
	 * 获取webFragment中持有的WebView，未附着时返回null
	 */
	public WebView getWebView() {
		return isAttached ? webView : null;
	}
	
	/**
	 * 返回当前的页面URL
	 */
	public String getBaseUrl() {
		return mBaseURL;
	}

	/**
	 * 返回当前的页面URL
	 */
	public String getCurrentUrl() {
		return mCurrentURL;
	}

	public String getPageUrl() {
		return mPageURL;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The WebView state, currentUrl, fromHome and helper state share one bundle. loadStartUrl
		// reads them back only when the Intent carries neither url nor type.
		webView.saveState(outState);
		outState.putString("currentUrl", mCurrentURL);
		outState.putBoolean("fromHome", fromHome);
		mWebViewHelper.saveState(outState);
	}

	/**
	 * 初始化WebView
	 */
	@SuppressWarnings("deprecation")
	private void initWebView(Bundle savedInstanceState) {
	    webView.setOnKeyListener(new KeyListener(this));
	    webView.setOnLongClickListener(new LongClickListener(this));
	    webView.setOnFocusChangeListener(new FocusListener(this));
        
	    // Over-scroll modes exist only from API 9 onward.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
	        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
	    }
		webView.setVerticalScrollBarEnabled(false);

	    setDownloadHandler(webView);

	    configureSettings(webView);
	    
	    ChromeClient wcc = new ChromeClient(this);
	    webView.setWebChromeClient(wcc);
	    ViewClient wvc = new ViewClient(this);
	    webView.setWebViewClient(wvc);
		
		// A helper left from an earlier view is destroyed before a new one is attached to the new
		// WebView.
		if (mWebViewHelper != null) {
			mWebViewHelper.destroy();
		}
		mWebViewHelper = new WebViewHelper(this);
		mWebViewHelper.attach(webView);

		// A subclass hook that runs once settings, clients and helper are in place, before any URL
		// is loaded.
		onWebViewReady();

	    loadStartUrl(savedInstanceState, getActivity().getIntent());
	}

	protected void onWebViewReady() {
	}

	/**
	 * 通过Intent决定打开哪些URL
	 */
	protected void loadStartUrl(Bundle savedInstanceState, Intent intent) {
		
		// Sources are tried in fixed order: the Intent url extra, then the Intent type extra
		// (webapp launch), saved state, then fragment arguments. If none applies, nothing is
		// loaded.
		bundle = this.getArguments();
		if (intent.getStringExtra("url") != null) {
            String intentUrl = intent.getStringExtra("url");
            
			webView.loadUrl(intentUrl);
            reportLoadUrl(intentUrl);
    	} else if (intent.getStringExtra("type") != null){
    		startWebApp(webView, intent);
    	} else if (savedInstanceState != null) {
			this.mCurrentURL = savedInstanceState.getString("currentUrl");
			mWebViewHelper.restoreState(savedInstanceState);
			webView.loadUrl(this.mCurrentURL);
            reportLoadUrl(this.mCurrentURL);
		} else if(bundle != null) {
			String paramUrl = bundle.getString("url");
			// Common parameters are appended only when the arguments set dxinfo and the URL is not
			// a file: URL. The arguments must carry a non-null url, because startsWith is called
			// on it.
			if(bundle.getBoolean("dxinfo", false) && !paramUrl.toString().startsWith("file:")) {
				paramUrl = UrlBuilder.appendCommonParams(getActivity(), paramUrl);
				webView.loadUrl(paramUrl);
				reportLoadUrl(paramUrl);
			} else {
				webView.loadUrl(paramUrl);
				reportLoadUrl(paramUrl);
			}
			
		}
		// fromHome comes from saved state when restoring, otherwise from the Intent, defaulting to
		// false.
		if (savedInstanceState != null) {
			fromHome=savedInstanceState.getBoolean("fromHome");
		} else {
			fromHome=intent.getBooleanExtra("fromHome", false);
		}
	}
	
	protected void startWebApp(WebView webView, Intent intent) {
		// The Intent's type extra names the webapp that IntentHandler launches.
		Logger.info("start inside webapp : " + intent.getStringExtra("type"));
    	IntentHandler.launch(this.webView, intent.getStringExtra("type"));
	}
	

	protected void reportLoadUrl(String url) {
		StatsReporter.report("webui", buildJsonMessage("loadurl", url));
	}
	
	/**
	 * A null k or a non-finite number passed as url makes put throw. The stack trace is printed
	 * and null is returned.
	 */
	public static String buildJsonMessage(String k, Object url) {
		String json = null;
		try {
			JSONArray array = new JSONArray();
			JSONObject obj = new JSONObject();
			obj.put("k", k);
			obj.put("url", url);
			array.put(obj);
			json = array.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/** The message of buildJsonMessage written out by hand, for when the JSON can't be built. */
	public static String buildTextMessage(String k, String url) {
		// JSONObject.quote escapes each value and wraps it in double quotes, so k "loadurl" with
		// url a"b gives [{"k":"loadurl","url":"a\"b"}].
		return "[{\"k\":" + JSONObject.quote(k) + ",\"url\":" + JSONObject.quote(url) + "}]";
	}

	/**
	 * 设置WebView的downloadListener
	 */
	protected void setDownloadHandler(WebView mWebView) {
		DownloadListener listener = new DownloadListener(this);
	    mWebView.setDownloadListener(listener);
	}
	
	/**
	 * 配置WebView的settings
	 */
	@SuppressWarnings("deprecation")
	private void configureSettings(WebView mWebView) {
		WebSettings settings = mWebView.getSettings();

		// The user agent is set first, from the settings' current default.
		setUserAgent(mWebView);

	    settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(false);
		
	    // JavaScript, DOM storage, database and geolocation are enabled; zoom, password and form
	    // saving, plugins, multiple windows and script-opened windows are disabled.
	    settings.setJavaScriptEnabled(true);
	    settings.setSavePassword(false);
	    settings.setSaveFormData(false);
	    settings.setLoadWithOverviewMode(true);
	    settings.setUseWideViewPort(false);
	    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
	    
	    settings.setLightTouchEnabled(false);
	    settings.setPluginsEnabled(false);
	    settings.setSupportMultipleWindows(false);
	    settings.setGeolocationEnabled(true);
	    settings.setDatabaseEnabled(true);
	    settings.setDomStorageEnabled(true);
	    
	    // The app cache limit is 100 MB (104857600 bytes) when NetUtils reports a cache location,
	    // otherwise 10 MB.
	    if (NetUtils.getCacheLocation(mWebView.getContext()) != null) {
			settings.setAppCacheMaxSize(100 * 1024 * 1024);
	    } else {
			settings.setAppCacheMaxSize(10 * 1024 * 1024);
	    }
		// getCacheMode can be overridden. showErrorPage switches to LOAD_NO_CACHE, and
		// onPageFinished restores this mode once the error page has loaded.
		settings.setCacheMode(getCacheMode());
		settings.setAllowFileAccess(true);
	    settings.setAppCacheEnabled(true);
	}

	protected synchronized void setUserAgent(WebView mWebView) {
		WebSettings settings = mWebView.getSettings();
        String defaultAgent = settings.getUserAgentString();
        StringBuffer dxUAgent = new StringBuffer();
        // A default agent that starts with Mozilla is kept as is; otherwise one is built from the
        // platform properties.
        if (defaultAgent == null || !defaultAgent.startsWith("Mozilla")) {
            Locale locale = Locale.getDefault();
            String androidVersion = Build.VERSION.RELEASE;
            // With release 4.4.2, locale zh_CN, model M and build id K1, the string is "4.4.2;
            // zh-cn; M Build/K1". An empty country still adds the dash, giving "en-".
            if (androidVersion.length() > 0) {
                dxUAgent.append(androidVersion);
            } else {
                dxUAgent.append("1.0");  // Android version should never be empty but we have a default in case it is.
            }
            dxUAgent.append("; ");
            String language = locale.getLanguage();
            if (language != null) {
                dxUAgent.append(language.toLowerCase());
                String country = locale.getCountry();
                if (country != null) {
                    dxUAgent.append("-");
                    dxUAgent.append(country.toLowerCase());
                }
            } else {
                // default to "en"
                dxUAgent.append("en");
            }
        
            // The model is added only on release builds, whose codename is REL.
            if ("REL".equals(Build.VERSION.CODENAME)) {
                String model = Build.MODEL;
                if (model.length() > 0) {
                    dxUAgent.append("; ");
                    dxUAgent.append(model);
                }
            }
            String id = Build.ID;
            if (id.length() > 0) {
                dxUAgent.append(" Build/");
                dxUAgent.append(id);
            }
            
            // The template is picked by API level: 14 and up uses index 0, 11 and up index 1, 8
            // and up index 2, anything lower index 3.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            	defaultAgent = String.format(USER_AGENT_TEMPLATE[0], dxUAgent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            	defaultAgent = String.format(USER_AGENT_TEMPLATE[1], dxUAgent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            	defaultAgent = String.format(USER_AGENT_TEMPLATE[2], dxUAgent);
            } else {
            	defaultAgent = String.format(USER_AGENT_TEMPLATE[3], dxUAgent);
            }
        }

        // The fixed suffix is appended to whichever agent was chosen, kept or built.
        String agent = defaultAgent + " TAPAS-DXHOT";
        Logger.info("default agent is :" + settings.getUserAgentString());
        settings.setUserAgentString(agent);
        Logger.info("after set agent is :" + settings.getUserAgentString());
    }

	@Override
	public void onNetworkChanged(NetworkInfo networkInfo) {
		// networkInfo must be non-null because it is logged with toString. The handling runs as a
		// NetworkChangeTask posted to TaskExecutor, not on the calling thread.
		Logger.info(networkInfo.toString());
		TaskExecutor.post(new NetworkChangeTask(this, networkInfo));
	}

	@Override
	public void onLightTouchChanged(boolean enable) {
		// lightTouchFlag is registration code 60.
		if(lightTouchFlag) {
			WebViewHooks.dispatchLightTouch(this.webView, enable);
		}
	}
	
	/**
	 * Clears queryParams and refills it from the text after the first '?'. For example
	 * "a=1&b&c=x=y" gives a=1, b="" and c="x=y". Values are not URL-decoded, later duplicates
	 * overwrite earlier ones, and a '#' fragment stays in the last value. Synchronized so that
	 * parses do not interleave on the shared map.
	 */
	private synchronized void parseQueryParams(String url) {
		try {
			this.queryParams.clear();
			if (url.indexOf("?") == -1) {
				return;
			}
			url = url.substring(url.indexOf("?") + 1);
			String[] params = url.split("&");
			for (String param : params) {
				if (param.indexOf("=") == -1) {
					this.queryParams.put(param, "");
					continue;
				}
				String name = param.substring(0, param.indexOf("="));
				String value = param.substring(param.indexOf("=") + 1);
				this.queryParams.put(name, value);
			}
		} catch (Exception e) {
			Logger.error("parseUrl failed ! " + e.getMessage());
		}
	}

	/**
	 * 页面开始加载事件
	 * @param url
	 */
	protected void onPageStarted(String url) {
		// set start time
		pageStartTS = System.currentTimeMillis();
		
		// pageStartTS supplies the elapsed times logged by onProgressChanged and onPageFinished.
		Logger.info("onPageStarted url is :" + url);
		mPageURL = url;
		// The error page leaves mCurrentURL, mBaseURL and queryParams untouched, so they still
		// describe the page that failed. file: URLs update mBaseURL but not mCurrentURL.
		if (!isErrorPage(url)) {
		    parseQueryParams(url);
			if(!url.startsWith("file:")) {
				mCurrentURL = url;
			}
			mBaseURL = url;
			// A remote URL while offline is replaced by the error page with code -2; local file:
			// pages load even offline.
			if (!NetUtils.isNetworkAvailable() && !url.startsWith("file:")) {
				showErrorPage(-2);
			}
		}
	}
	
	protected boolean shouldInterceptUrl(String url) {
		return false;
	}

	/**
	 * 页面加载完成事件
	 * @param url
	 */
	protected void onPageFinished(String url) {
		Logger.info("onPageFinished url is :" + url +" \n use time is :"+ (System.currentTimeMillis()-pageStartTS));
		mPageURL = url;
		if (!isErrorPage(url)) {
		    if((!url.startsWith("file:"))){
				    mCurrentURL = url;
		    }
             
		}
		
		// Once the error page finishes, the LOAD_NO_CACHE mode set by showErrorPage is put back to
		// getCacheMode().
		if (isErrorPage(url) && webView != null) {
			webView.getSettings().setCacheMode(getCacheMode());
		}
		
		Logger.info("mCurrentURL is :" + mCurrentURL);
		
		// Now that the page has finished, registrations saved for it are replayed.
		notifyFailedRegists();
	}
	
	/**
	 * 页面进度改变
	 * @param newProgress
	 */
	protected void onProgressChanged(int newProgress) {
		Logger.info("onProgressChanged newProgress is :" + newProgress +" \n use time is :"+ (System.currentTimeMillis()-pageStartTS));
	}
	
	protected boolean shouldOverrideUrl(WebView view, String url) {
		reportRedirect(url);
		
		// phone handler, email handler, sms handler
		if (url.startsWith("tel:")) {
			try {
				Intent dial = new Intent(Intent.ACTION_DIAL);
				dial.setData(Uri.parse(url));
				getActivity().startActivity(dial);
			} catch (ActivityNotFoundException ex) {
				Logger.error("Error dialing " + url + ": " + ex.toString());
			}
		} else if (url.startsWith("geo:")) {
			try {
				String query = url;
				Intent map = new Intent(Intent.ACTION_VIEW);
				map.setData(Uri.parse(query));
				getActivity().startActivity(map);
			} catch (ActivityNotFoundException ex) {
				Logger.error("Error showing map " + url + ": " + ex.toString());
			}
		} else if (url.startsWith("mailto:")) {
			try {
				String query = url;
				Intent mail = new Intent(Intent.ACTION_VIEW);
				mail.setData(Uri.parse(query));
				getActivity().startActivity(mail);
			} catch (ActivityNotFoundException ex) {
				Logger.error("Error sending email " + url + ": " + ex.toString());
			}
		} else if (url.startsWith("sms:")) {
			try {
				Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				String address = null;
				// The address is the text between "sms:" and the first '?', or the rest of the
				// URL. A body is added only when the parsed query starts with body=.
				int parmIndex = url.indexOf('?');
				if (parmIndex == -1) {
					address = url.substring(4);
				} else {
					address = url.substring(4, parmIndex);
				
					// If body, then set sms body
					Uri uri = Uri.parse(url);
					String query = uri.getQuery();
					if (query != null) {
						if (query.startsWith("body=")) {
							String body = query.substring(5);
							sendIntent.putExtra("sms_body", body);
						}
					}
				}
				sendIntent.setData(Uri.parse("sms:" + address));
				sendIntent.putExtra("address", address);
				sendIntent.setType("vnd.android-dir/mms-sms");
				getActivity().startActivity(sendIntent);
			} catch (ActivityNotFoundException ex) {
				Logger.error("Error sending sms " + url + ":" + ex.toString());
			}
		} else if (url.startsWith("wtai://wp/")) {
			// Custom handler for a wtai link.
			if (url.startsWith("wtai://wp/mc;")) {
				try {
					Intent dial = new Intent(Intent.ACTION_VIEW,
							Uri.parse("tel:"
									+ url.substring("wtai://wp/mc;".length())));
					
					getActivity().startActivity(dial);
				} catch (ActivityNotFoundException ex) {
					Logger.error("Error dialing " + url + ": " + ex.toString());
				}
			}
			if (url.startsWith("wtai://wp/sd;")) {
			}

			if (url.startsWith("wtai://wp/ap;")) {
			}
		} else {
			return false;
		}
		
		return true;
	}
	
	protected void reportRedirect(String url) {
		StatsReporter.report("webui", buildJsonMessage("redirecturl", url));
	}

	protected void onPageReceived(WebView view, String title) {

	}

	/**
	 * 注册监听Key值
	 * 
	 * @param key
	 */
	public void registNativeStateListener(String key) {

		try {
			// Codes map to flags as follows: 10 back, 20 reload, 30 forward, 40 URL load, 50 page
			// scroll, 60 light touch, 70 resume hook, 80 baseFlag, 90 the onStop hook, 100 the
			// onPause hook, 110 destroy hook, 120 extraFlag. Other numbers do nothing, repeats
			// have no further effect, and a null or non-numeric key throws NumberFormatException,
			// which is only logged.
			switch (Integer.valueOf(key)) {
			case 10:
				BackInterceptFlag = true;
				break;
			case 20:
				ReloadFlag = true;
				break;
			case 30:
				forwardFlag = true;
				break;
			case 40:
				urlLoadFlag = true;
				break;
			case 50:
				pageScrollFlag = true;
				break;
			case 60:
				lightTouchFlag = true;
				break;
			case 70:
				resumeHookFlag = true;
				break;

			case 80:
				baseFlag=true;
				break;

			case 90:
				pauseHookFlag= true;
				break;

			case 100:
				stopHookFlag= true;
				break;

			case 110:
				destroyHookFlag= true;
				break;

			case 120:
				extraFlag= true;
				break;

			default:
				break;
			}
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	public void unRegistNativeStateListener(String key) {

		try {
			
			Logger.info("unRegistNativeStateListener code is:" + key);
			
			// Clears the flag that the same code sets in registNativeStateListener; unknown and
			// non-numeric keys are handled the same way.
			switch (Integer.valueOf(key)) {
			case 10:
				BackInterceptFlag = false;
				break;
			case 20:
				ReloadFlag = false;
				break;
			case 30:
				forwardFlag = false;
				break;
			case 40:
				urlLoadFlag = false;
				break;
			case 50:
				pageScrollFlag = false;
				break;
			case 60:
				lightTouchFlag = false;
				break;
			case 70:
				resumeHookFlag = false;
				break;

			case 80:
				baseFlag=false;
				break;

			case 90:
				pauseHookFlag= false;
				break;

			case 100:
				stopHookFlag= false;
				break;

			case 110:
				destroyHookFlag= false;
				break;

			case 120:
				extraFlag= false;
				break;

			default:
				break;
			}
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	public void setSessionId(String sessionId) {
		mSessionID = sessionId;
	}

	/**
	 * 重置H5页面注册的各种标记
	 */
	public void resetStateFlags() {
		// Clears all twelve flags that registNativeStateListener can set.
		BackInterceptFlag = false;
		ReloadFlag = false;
		forwardFlag = false;
		urlLoadFlag = false;
		pageScrollFlag = false;
		lightTouchFlag = false;
		resumeHookFlag = false;
		stopHookFlag = false;
		destroyHookFlag = false;
		pauseHookFlag = false;
		baseFlag = false;
		extraFlag = false;
	}

	public boolean goBackIfPossible() {
	    // Returns true when back was handled. If a page is loaded and the back flag (code 10) is
	    // set, the page receives the event. Otherwise native history is used, and from the error
	    // page two entries are skipped: history [A, B, error] lands on A. With only two entries it
	    // returns false so the caller can handle back itself.
	    final String currentUrl = webView.getUrl();
		if (currentUrl != null && this.BackInterceptFlag) {
			WebViewHooks.dispatchBack(webView);
			return true;
		} else {
			if (webView.canGoBack()) {
				WebBackForwardList list = webView.copyBackForwardList();
				if (isErrorPage(currentUrl)) {
					if (list.getSize() == 2) {
						return false;
					} else {
						webView.goBackOrForward(-2);
					}
				} else {
					webView.goBack();
				}
				return true;
			} else {
				return false;
			}
		}
	}
	
	public boolean refreshIfEnabled() {
        // Returns true only when a page is loaded (getUrl is non-null) and ReloadFlag (code 20) is
        // set, after handing the reload to the page; false leaves the caller to reload natively.
        final String currentUrl = webView.getUrl();
		if (currentUrl != null && this.ReloadFlag) {
			WebViewHooks.dispatchReload(webView);
			return true;
		}

		return false;
	}

	public boolean stopIfEnabled() {
        // Same pattern as refreshIfEnabled, gated by forwardFlag (code 30).
        final String currentUrl = webView.getUrl();
		if (currentUrl != null && this.forwardFlag) {
			WebViewHooks.dispatchForward(webView);
			return true;
		}

		return false;
	}
	
	public boolean loadIfEnabled(String url) {
        // Same pattern, gated by urlLoadFlag (code 40); the page receives the url instead of the
        // WebView loading it.
        final String currentUrl = webView.getUrl();
		if (currentUrl != null && this.urlLoadFlag) {
			WebViewHooks.dispatchLoadUrl(webView, url);
			return true;
		}

		return false;
	}
	
    public void setLightTouch(boolean on) {
        WebViewHooks.setLightTouch(this.webView, Boolean.valueOf(on));
    }
	
	public void onSessionIdChanged(String sessionID) {
		Logger.info("onSessionIDChanged and sessionID is :" + sessionID);
		// Only logs and posts a SessionIdTask to TaskExecutor; the work runs off this call.
		TaskExecutor.post(new SessionIdTask(this, sessionID));
	}

	public SessionCache getSessionCache() {
		// Requires the helper created in initWebView.
		return mWebViewHelper.getSessionCache();
	}

	public WebViewController getWebViewController() {
		return mWebViewHelper.getWebViewController();
	}

	@SuppressWarnings("deprecation")
	protected int getCacheMode() {
		return WebSettings.LOAD_NORMAL;
	}

	public void onFragmentUrl(String url) {

	}

	public void onFragmentTitle(String title) {

	}

	public void showToast(final String text, final int duration) {
		ToastUtils.showText(text, duration);
	}
	
	public void showShortToast(final String text) {
		ToastUtils.showText(text, Toast.LENGTH_LONG);
	}

	public boolean isErrorPage(String url) {
		// errorPageUrl must be set in onCreate first; a null url returns false.
		return errorPageUrl.equals(url);
	}
	
	public boolean isPermissionNeeded() {
		Logger.info("isPermissionNeed isFromHome is :" + fromHome);
        // Returns true whatever fromHome holds.
        return true;
	}
	
	public void onFragmentScrollChanged(boolean isTop) {
	}

	public void onFragmentScrollStateChanged(int state) {
	}

	public void showErrorPage(int errorCode) {
		// Records errorCode even when the error page is already showing, but otherwise does
		// nothing in that case or without a WebView. When it acts, it stops the current load and
		// disables the cache before loading the error page.
		if (webView != null) {
			this.errorCode = errorCode;
			if (!errorPageUrl.equals(webView.getUrl())) {
				webView.stopLoading();
				Log.i("WebUIFragment", "show client error page");
				WebSettings settings = webView.getSettings();
		        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
				webView.loadUrl(errorPageUrl);
			}
		}
	}
	
	/**
	 * 重新加载当前页面
	 */
	public void reloadPage() {
		WebViewController controller = this.getWebViewController();
		// Requires the helper created in initWebView.
		controller.reload();
	}
	
	public String getEmptyTitle() {
		return "";
	}

	public void onPageRefresh() {
	}

	/** The page reports that it started or stopped loading something. */
	public void onLoadingChanged(boolean enable) {
	}

	/** The page asks for one of the screen's own toasts, by number. */
	public void showExtraToast(int extra) {
	}

	/** Before the screen closes: tells the page it is going away and stops loading. */
	public void release() {
		// The page gets its destroy hook before loading stops.
		invokeDestroyHook();
		if (webView != null) {
			webView.stopLoading();
		}
	}
	
	/**
	 * 加载url时,如果是注册了native事件，则注册过程中js会调用callback，如果此时URL已经又变更时，则需要重新注册
	 */
	public void notifyFailedRegists() {
		// Only the entry keyed by the current mPageURL is replayed, and only while
		// ListenerRegistry still lists registNativeStateListener for that URL. Each stored code
		// goes back through registNativeStateListener. Entries are kept, so a later finish of the
		// same URL replays them again.
		if(this.failedRegists != null) {
			Iterator iterator = failedRegists.entrySet().iterator();  
		    while (iterator.hasNext()) {  
		    	Map.Entry<String, HashSet<String>> entry = (Map.Entry<String, HashSet<String>>) iterator.next();  
		    	
		    	String failUrl = entry.getKey();
		    	if(failUrl.equals(mPageURL)) {
		    		if(ListenerRegistry.contains(failUrl, "registNativeStateListener")) {
			    		Logger.info("fail url is : " +failUrl);
			    		HashSet<String> set = entry.getValue();
			    		Iterator setIterator = set.iterator();  
			    	    while (setIterator.hasNext()) {  
			    	    	String method = (String) setIterator.next();
			    	    	this.registNativeStateListener(method);
			    	    }
		    		}
		    	}
		    	
		    }  
		}
	}

	public void saveFailedRegist(String pageUrl) {
		
		Logger.info("saveFailedRegist is : " + pageUrl);
		
		// The value is filed under the current mPageURL and later replayed through
		// registNativeStateListener, so it is expected to be a numeric code; duplicates collapse
		// in the set. Hashtable rejects null keys, so a page event must have set mPageURL first.
		if(failedRegists == null) {
			failedRegists = new Hashtable<String, HashSet<String>>();
		}
		
		HashSet set = failedRegists.get(this.mPageURL);
		if(failedRegists.get(this.mPageURL) == null) {
			HashSet<String> newSet = new HashSet<String>();
			newSet.add(pageUrl);
			failedRegists.put(this.mPageURL, newSet);
		} else {
			set.add(pageUrl);
		}
	}

	public int getMode() {
		return this.mode;
	}
	
	public HashSet getNativeStateSet() {
		return this.nativeStateSet;
	}

}
