/*
 * Applies in-app search results to the browser view on the handler's thread. Message 0 shows or
 * hides the video panel depending on whether the stored result holds a video. Message 1 fills the
 * in-app container with the result and shows page 1. Both messages read inappResult, which
 * LoadPageTask sets before sending message 0.
 */
package com.nd.hilauncherdev.launcher.search.searchwebtabview;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hilauncherdev.launcher.search.inapp.InappLinearLayout;
import com.nd.hilauncherdev.launcher.search.inapp.SearchResultsVideoDetailsLayout;

class WebBrowserMessageHandler implements Handler.Callback {
  final NavigationWebBrowserView browser;

  WebBrowserMessageHandler(NavigationWebBrowserView browser) {
    this.browser = browser;
  }

  @Override
  public boolean handleMessage(Message msg) {
    if (msg.what == 0) {
      // Only the first video is shown. A null result, a null video array or an empty one hides the
      // panel.
      if (browser.inappResult != null && browser.inappResult.videos != null && browser.inappResult.videos.length >= 1) {
        SearchResultsVideoDetailsLayout detailsLayout = new SearchResultsVideoDetailsLayout(browser.context, browser.inappResult.videos[0], true);
        // Old content is removed first so that repeated messages don't stack detail views.
        browser.videoContainer.removeAllViews();
        browser.videoPanel.setVisibility(View.VISIBLE);
        browser.videoContainer.addView(detailsLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      } else {
        browser.videoContainer.removeAllViews();
        browser.videoPanel.setVisibility(View.GONE);
      }
    } else if (msg.what == 1) {
      // With no stored result, message 1 changes nothing, not even the page.
      if (browser.inappResult != null) {
        browser.inappContainer.removeAllViews();
        InappLinearLayout layout = new InappLinearLayout(browser.context);
        layout.setInappData(browser.inappResult);
        browser.inappContainer.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        browser.showPage(1);
      }
    }
    // Every message, including unknown codes, is reported as handled.
    return true;
  }
}
