/*
 * Hides the campaign layout with GONE on click, which also frees its space. Nothing here shows the
 * layout again.
 */
package com.nd.hilauncherdev.app.activity;

import android.view.View;

class HideClickListener implements View.OnClickListener{

    final CampaignBrowserActivity activity;

    HideClickListener(CampaignBrowserActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.campaignLayout.setVisibility(View.GONE);

    }

}
