package com.nd.hilauncherdev.launcher.stats;

import android.content.Context;

import com.nd.hilauncherdev.tinker.PatchInfo;
import com.nd.hilauncherdev.tinker.TinkerReportService;

/** Reports whether a downloaded patch was applied. */
public final class PatchStats {

    /** The report type of a patch apply result. */
    private static final int TYPE_APPLY = 2;

    private PatchStats() {
    }

    public static void reportPatchSuccess(Context context, PatchInfo patch) {
        TinkerReportService.reportResult(context, TYPE_APPLY, patch.patchId, 0, patch.getName());
    }

    /** @param label "[code]_[message]" of the failed load */
    public static void reportPatchFailure(Context context, PatchInfo patch, String label) {
        TinkerReportService.reportResult(context, TYPE_APPLY, patch.patchId, 1, label);
    }
}
