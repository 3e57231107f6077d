/*
 * On click, reads the "_id" extra, cancels that notification, removes the download by its id
 * string, then closes the activity.
 */
package com.daldato.launcher2.virtualcell;

import android.view.View;

class RemoveDownloadClickListener implements View.OnClickListener {

    final DownloadProgressActivity activity;

    RemoveDownloadClickListener(DownloadProgressActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        int id = activity.getIntent().getIntExtra("_id", -1);

        // -1 is the default for a missing extra, and in that case nothing happens and the screen
        // stays open.
        if (id != -1) {
            VirtualCellNotifier.getInstance(activity.getApplicationContext()).cancelNotification(id);
            activity.dxHotManager.removeDownload(String.valueOf(id));
            activity.finish();
        }
    }
}
