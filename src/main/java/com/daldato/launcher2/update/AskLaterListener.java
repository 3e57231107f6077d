package com.daldato.launcher2.update;

import android.view.View;

import com.daldato.launcher2.update.UpdateManager;

class AskLaterListener implements View.OnClickListener {
    final DownloadAskActivity activity;

    AskLaterListener(DownloadAskActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.onLaterClick();
        // In this file UpdateManager is the imported appupdate class, not the launcher's own
        // UpdateManager.
        UpdateManager.getInstance(activity.getApplicationContext()).postponeUpdate();
    }
}
