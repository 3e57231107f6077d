package com.daldato.launcher.download;

import android.view.View;

/** The download row's pause button. */
class PauseClickListener implements View.OnClickListener {

    private final DownloadManagerItem item;

    PauseClickListener(DownloadManagerItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.togglePause();
    }
}
