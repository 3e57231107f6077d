package com.nd.hilauncherdev.app.activity;

import android.view.View;

/** Closes the campaign's picture. */
class CampaignCloseClickListener implements View.OnClickListener {

    final CampaignBrowserActivity activity;

    CampaignCloseClickListener(CampaignBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.campaignLayout.clearAnimation();
        activity.campaignLayout.setVisibility(View.GONE);
    }
}
