/*
 * Button listener that makes its DownloadAskActivity open the update target on every click,
 * whatever view was clicked.
 */
package com.daldato.launcher2.update;

import android.view.View;

class AskConfirmListener implements View.OnClickListener {
    final DownloadAskActivity activity;

    AskConfirmListener(DownloadAskActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.openUpdateTarget();
    }
}
