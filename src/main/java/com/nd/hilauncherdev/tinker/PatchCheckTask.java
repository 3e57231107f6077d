/*
 * Runs one background patch check. It asks the server for patch info, and when the reply passes
 * PatchUpdater.isPatchValid it stores the enabled flag, the request time and any positive
 * interval. It then skips a patch that is already loaded and starts a download only for enabled
 * ones. It is queued by PatchUpdater.checkPatchAsync, and the time and interval it stores are what
 * checkPatchIfDue reads to decide when the next check runs.
 */
package com.nd.hilauncherdev.tinker;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.launcher.stats.PatchStats;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerLoadResult;

final class PatchCheckTask implements Runnable {

    final Context context;

    PatchCheckTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        PatchInfo patch = PatchUpdater.requestPatchInfo(context);

        if (PatchUpdater.isPatchValid(patch)) {
            TinkerStatePreference.getInstance(context).setEnabled(patch.enabled);
            // Stamped on every valid reply, even when no download follows, so checkPatchIfDue
            // waits a full interval before asking again.
            LauncherPrefs.getInstance().setLastTinkerPatchRequest(System.currentTimeMillis());
            // A zero or missing Interval header keeps the previously stored interval.
            if (patch.requestInterval > 0) {
                LauncherPrefs.getInstance().setTinkerPatchRequestInterval(patch.requestInterval);
            }

            TinkerLoadResult result = Tinker.with(context.getApplicationContext()).getTinkerLoadResultIfPresent();
            // With no load result, the patch is always treated as new.
            if (result != null) {
                String id = result.getPackageConfigByName("NEW_TINKER_ID");
                // Only a non-empty NEW_TINKER_ID from the loaded patch can end the task early
                // here.
                if (!TextUtils.isEmpty(id)) { // 服务器返回的id和当前补丁的id相同，则认为是同一个补丁
                    if (id.equals(patch.patchTinkerId)) {
                        return;
                    }
                }
            }

            // Any Enabled value other than 1 stores the flag but starts nothing.
            if (patch.enabled == 1) {
                PatchStats.reportPatchFound(context, patch.patchId);
                PatchUpdater.startPatchDownload(context, patch);
            }
        }
    }
}
