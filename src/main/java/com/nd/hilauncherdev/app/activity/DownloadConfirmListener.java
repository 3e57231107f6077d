package com.nd.hilauncherdev.app.activity;

import android.content.DialogInterface;

/**
 * Dismisses the download prompt and then starts the download service with the URL captured when
 * this listener was created.
 */
class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final CampaignDownloadListener owner;
    final String url;

    DownloadConfirmListener(CampaignDownloadListener owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        owner.startDownloadService(url);
    }
}
