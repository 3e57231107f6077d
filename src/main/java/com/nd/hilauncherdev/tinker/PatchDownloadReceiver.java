package com.nd.hilauncherdev.tinker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;

/**
 * Watches the download states for the patch's download; once it has finished the patch is handed
 * on (reported and installed) and the watching stops.
 */
class PatchDownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String id = intent.getStringExtra("identification");
        if (id == null || !id.startsWith(PatchInfo.STAMP_PREFIX))
            return;
        if (intent.getIntExtra("state", -1) == BaseDownloadInfo.STATE_FINISHED) {
            PatchUpdater.dispatchPatchAction(context, 3, id);
            try {
                context.unregisterReceiver(this);
            } catch (IllegalArgumentException e) {
                // already unregistered
            }
        }
    }
}
