package com.nd.hilauncherdev.app.activity;

import android.view.View;

/** A tap on the campaign's picture opens the campaign's page. */
class CampaignImageClickListener implements View.OnClickListener {

    final CampaignBrowserActivity activity;

    CampaignImageClickListener(CampaignBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.campaignLayout.setVisibility(View.GONE);
        activity.webView.loadUrl(activity.campaignName);
    }
}
