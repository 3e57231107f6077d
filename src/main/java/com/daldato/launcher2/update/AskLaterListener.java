/*
 * On click, the ask activity first saves the choice and finishes. The shared update library
 * instance is then told to postpone the update.
 */
package com.daldato.launcher2.update;

import android.view.View;

class AskLaterListener implements View.OnClickListener {
    final DownloadAskActivity activity;

    AskLaterListener(DownloadAskActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.saveChoiceAndFinish();
        com.daldato.appupdate.UpdateManager.getInstance(activity.getApplicationContext()).postponeUpdate();
    }
}
