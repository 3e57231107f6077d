/*
 * Runs the in-app search for a query, stores the result on the browser view, and signals its
 * handler with message 0.
 */
package com.nd.hilauncherdev.launcher.search.searchwebtabview;

class LoadPageTask implements Runnable {

  final NavigationWebBrowserView browser;
  final String query;

  LoadPageTask(NavigationWebBrowserView browser, String query) {
    this.browser = browser;
    this.query = query;
  }

  @Override
  public void run() {
    browser.inappResult = browser.inappSearcher.search(browser.context, query);
    // The result is stored before the message is sent, so the handler reads the new result.
    browser.handler.sendEmptyMessage(0);
  }
}
