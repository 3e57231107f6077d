package com.nd.hilauncherdev.shop.videowallpaper;

import android.content.DialogInterface;

/**
 * The no Wi-Fi warning's confirm button: downloads the video anyway.
 */
class NoWifiDialogListener implements DialogInterface.OnClickListener {
    final VideoRecommendActivity activity;

    NoWifiDialogListener(VideoRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.presenter.startDownload();
    }
}
