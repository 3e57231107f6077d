package com.nd.hilauncherdev.launcher.stats;

import android.content.Context;

import com.nd.hilauncherdev.tinker.PatchInfo;
import com.nd.hilauncherdev.tinker.TinkerReportService;

/** Reports whether a downloaded patch was applied. */
public final class PatchStats {

    /** The report types of a patch's steps: offered by the server, download started/done, apply result, first use. */
    private static final int TYPE_FOUND = 1;
    private static final int TYPE_APPLY = 2;
    private static final int TYPE_DOWNLOAD_START = 3;
    private static final int TYPE_DOWNLOADED = 4;
    private static final int TYPE_USED = 5;

    private PatchStats() {
    }

    public static void reportPatchSuccess(Context context, PatchInfo patch) {
        TinkerReportService.reportResult(context, TYPE_APPLY, patch.patchId, 0, patch.getName());
    }

    /** @param label "[code]_[message]" of the failed load; the report service joins code and message again */
    public static void reportPatchFailure(Context context, PatchInfo patch, String label) {
        int cut = label.indexOf('_');
        TinkerReportService.reportResult(context, TYPE_APPLY, patch.patchId, Integer.parseInt(label.substring(0, cut)), label.substring(cut + 1));
    }

    public static void reportPatchFound(Context context, int patchId) {
        TinkerReportService.reportResult(context, TYPE_FOUND, patchId, 0, "");
    }

    public static void reportPatchDownloadStart(Context context, int patchId) {
        TinkerReportService.reportResult(context, TYPE_DOWNLOAD_START, patchId, 0, "");
    }

    public static void reportPatchDownloaded(Context context, int patchId) {
        TinkerReportService.reportResult(context, TYPE_DOWNLOADED, patchId, 0, "");
    }

    public static void reportPatchUsed(Context context, int patchId) {
        TinkerReportService.reportResult(context, TYPE_USED, patchId, 0, "");
    }
}
