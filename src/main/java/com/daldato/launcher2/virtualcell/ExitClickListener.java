/*
 * Closes the download progress screen when the view it is attached to is clicked.
 */
package com.daldato.launcher2.virtualcell;

import android.view.View;

class ExitClickListener implements View.OnClickListener {

    final DownloadProgressActivity activity;

    ExitClickListener(DownloadProgressActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
