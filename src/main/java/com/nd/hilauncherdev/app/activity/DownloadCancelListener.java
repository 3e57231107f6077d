package com.nd.hilauncherdev.app.activity;

import android.content.DialogInterface;

/**
 * Dismisses the download prompt and then closes the campaign through the owning listener's
 * activity.
 */
class DownloadCancelListener implements DialogInterface.OnClickListener {
    final CampaignDownloadListener owner;

    DownloadCancelListener(CampaignDownloadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.activity.closeCampaign();
    }
}
