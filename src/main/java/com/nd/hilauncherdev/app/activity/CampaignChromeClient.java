/*
 * At full load progress, updates the campaign page's forward arrow to show whether forward
 * navigation is possible.
 */
package com.nd.hilauncherdev.app.activity;

import com.baidu.dx.notify.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

class CampaignChromeClient extends WebChromeClient {
    final CampaignBrowserActivity activity;

    CampaignChromeClient(CampaignBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
        // Only the final progress value triggers the update, and only while the arrow image
        // exists, because the forward history is only settled once the page has finished loading.
        if (progress == 100 && activity.advanceImage != null) {
            if (activity.webView.canGoForward()) {
                activity.advanceImage
                        .setImageResource(R.drawable.webview_right);
            } else {
                activity.advanceImage
                        .setImageResource(R.drawable.webview_right_pressed);
            }
        }
    }
}
