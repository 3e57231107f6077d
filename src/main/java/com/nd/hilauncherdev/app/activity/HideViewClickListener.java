package com.nd.hilauncherdev.app.activity;

import android.view.View;

/**
 * Hides the tip view with GONE, so it also gives up its layout space.
 */
class HideViewClickListener implements View.OnClickListener {
    final CampaignBrowserActivity activity;

    HideViewClickListener(CampaignBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tipView.setVisibility(View.GONE);
    }
}
