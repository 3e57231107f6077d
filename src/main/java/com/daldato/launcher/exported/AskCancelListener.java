package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.update.DownloadAskActivity;

/** The ask dialog's cancel: the user's choice (ask again or not) is kept and the dialog closes. */
public class AskCancelListener implements View.OnClickListener {
    private final DownloadAskActivity activity;

    public AskCancelListener(DownloadAskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DownloadAskActivity.confirmChoice(activity);
    }
}
