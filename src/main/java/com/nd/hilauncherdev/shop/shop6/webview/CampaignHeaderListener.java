package com.nd.hilauncherdev.shop.shop6.webview;

import android.view.View;

/**
 * The header's back button: closes the campaign page.
 */
class CampaignHeaderListener implements View.OnClickListener {

    final ThemeShopV6WebActivityForCampaign activity;

    CampaignHeaderListener(ThemeShopV6WebActivityForCampaign activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
