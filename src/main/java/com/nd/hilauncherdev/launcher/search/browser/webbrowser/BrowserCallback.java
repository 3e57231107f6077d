/*
 * Reports which way BrowserLauncher.openUrl opened a URL: full QB, mini QB, or neither.
 */
package com.nd.hilauncherdev.launcher.search.browser.webbrowser;

public interface BrowserCallback {

	/**
	 * 通过QQ浏览器打开时回调
	 * @param type
	 */
    void onQbOpened(int type);

    void onMiniQbOpened();

    /**
     * 未能通过QQ浏览器或迷你QB打开时回调
     */
    void onFallback();
}
