package com.nd.hilauncherdev.app.activity;

import android.view.View;

/**
 * Reloads the campaign web view with the activity's reloadUrl, which is read at click time, so the
 * latest value is used.
 */
class OpenUrlClickListener implements View.OnClickListener {
    final CampaignBrowserActivity activity;

    OpenUrlClickListener(CampaignBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.webView.loadUrl(activity.reloadUrl);
    }
}
