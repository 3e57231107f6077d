/*
 * Reloads the campaign page by loading the activity's campaignUrl into its web view again. This
 * starts over from the campaign URL, not from whatever page is currently shown.
 */
package com.nd.hilauncherdev.app.activity;

import android.view.View;

class ReloadClickListener implements View.OnClickListener{

    final CampaignBrowserActivity activity;

    ReloadClickListener(CampaignBrowserActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.webView.loadUrl(activity.campaignUrl);
    }

}
