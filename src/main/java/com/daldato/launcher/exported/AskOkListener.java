package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.update.DownloadAskActivity;

/** The ask dialog's OK: the update is fetched (from a market that can install it, else downloaded here). */
public class AskOkListener implements View.OnClickListener {
    private final DownloadAskActivity activity;

    public AskOkListener(DownloadAskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DownloadAskActivity.launchTarget(activity);
    }
}
