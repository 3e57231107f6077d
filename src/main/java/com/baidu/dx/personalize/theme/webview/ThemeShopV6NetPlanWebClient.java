/*
 * Routes links tapped in the theme shop web page to UriParser. It first swaps one marker substring
 * for another and converts theme or module download actions to the service scheme, then opens the
 * result.
 */
package com.baidu.dx.personalize.theme.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.dx.personalize.uri.UriParser;

class ThemeShopV6NetPlanWebClient extends WebViewClient {

	final ThemeShopV6NetPlanWebActivity activity;

	ThemeShopV6NetPlanWebClient(ThemeShopV6NetPlanWebActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean isSucc = false;
		try{

			if (url.contains("zm91txwd20141231")){
				url = url.replace("zm91txwd20141231", "zmdxtxwd20150306");
			}
			
			if (url.contains("action.themeshop.theme.download")
					|| url.contains("action.themeshop.module.download")) {
				url = UriParser.toServiceScheme(url);
			}

			// Returning false, including after any exception, lets the WebView load the link
			// itself.
			isSucc = UriParser.openUri(url, true);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return isSucc;
	}

}
