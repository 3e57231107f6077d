/*
 * Shows a web page for one resource id inside a WebView: onCreate reads the resid extra, wires the
 * back and retry buttons and the progress views, then initWebView loads the page and sets up
 * JavaScript, a progress client and an error client. loadPage resets the page and error views each
 * time it runs, and onDestroy tears the WebView down.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.framework.net.UrlUtils;

public class ThemeShopV2ThemeTwoCodeActivity extends Activity {

	WebView webView;

	ProgressBar progressBar;

	View progressContainer;

	View webDesc;

	Handler handler = new Handler();
	
	private View refreshButton;
	
	View errorLayout;
	
	private String resId;//传进来的资源号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.theme_shop_v2_theme_twocode);

		// A missing extra leaves resId null, which loadPage sends as the text null.
		this.resId = getIntent().getStringExtra("resid");
		findViewById(R.id.backImage).setOnClickListener(new CloseClickListener2(this));
		webDesc = this.findViewById(R.id.webdesc);
		errorLayout = findViewById(R.id.neterror_layout);
		// The error layout and its refresh button are both null-checked, so the screen still opens
		// without them.
		if (errorLayout != null) {
			refreshButton = errorLayout.findViewById(R.id.framework_viewfactory_refresh_btn);
			if (refreshButton != null)
				refreshButton.setOnClickListener(new ActionClickListener(this));
		}
		
		progressContainer = findViewById(R.id.web_progress_bar_fl);
		progressBar = (ProgressBar) findViewById(R.id.web_progress_bar);
		webView = (WebView) findViewById(R.id.theme_list_content);

		initWebView();
	}

	/**
	 * Stops loading, frees memory and destroys the WebView; exceptions are printed so onDestroy
	 * still completes.
	 */
	public void destroyWebView() {
		try {
			if (webView != null) {
				webView.stopLoading();
				webView.freeMemory();
				webView.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the page views and hides the error layout before loading, so each call starts from the
	 * page screen; resid is appended to the query through UrlUtils.
	 */
	final void loadPage(){
        webDesc.setVisibility(View.VISIBLE);
		webView.setVisibility(View.VISIBLE);
		if (errorLayout != null)
			errorLayout.setVisibility(View.GONE);
	    StringBuffer sQuery = new StringBuffer(
                "http://themes.example/iphonetheme/scantest.aspx");
	    
        UrlUtils.appendParam(sQuery, "resid", ""+resId);
        webView.loadUrl(sQuery.toString());
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		loadPage();		
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLightTouchEnabled(true);
		settings.setPluginsEnabled(true);

		webView.setWebChromeClient(new ProgressWebChromeClient(this));

		webView.setWebViewClient(new ErrorWebViewClient(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyWebView();
	}
}
