/*
 * Broadcasts theme download lifecycle events as implicit intents that all share one action string.
 * Each intent carries the theme id and an integer "state" code: 1 pending, 2 downloaded, 3
 * progress, 4 failed, 5 installed. Receivers can tell events apart only by that code. The progress
 * event adds the percent, a temporary file path and byte counts, and the downloaded event adds a
 * separate id and the final file path.
 */
package com.baidu.dx.personalize.theme.shop.shop3.data;

import android.content.Context;
import android.content.Intent;

public final class DownloadBroadcaster {

    public static void sendInstalled(Context context, String themeId) {
        Intent intent = new Intent("com.daldato.dxhome.theme.download");
        intent.putExtra("themeId", themeId);
        intent.putExtra("state", 5);
        context.sendBroadcast(intent);
    }

    public static void sendFailed(Context context, String themeId) {
        Intent intent = new Intent("com.daldato.dxhome.theme.download");
        intent.putExtra("themeId", themeId);
        intent.putExtra("state", 4);
        context.sendBroadcast(intent);
    }

    /**
     * The two sizes are put as long extras, so receivers must read them with getLongExtra. The
     * percent is passed on unchecked.
     */
    public static void sendProgress(Context context, String themeId, int percent, String filepath, long fileSize,
            long downloadSize) {
        Intent intent = new Intent("com.daldato.dxhome.theme.download");
        intent.putExtra("themeId", themeId);
        intent.putExtra("state", 3);
        intent.putExtra("progress", percent);
        intent.putExtra("tempFilePath", filepath);
        intent.putExtra("fileTotalBytes", fileSize);
        intent.putExtra("currentBytes", downloadSize);

        context.sendBroadcast(intent);
    }

    public static void sendPending(Context context, String themeId) {
        Intent intent = new Intent("com.daldato.dxhome.theme.download");
        intent.putExtra("themeId", themeId);
        intent.putExtra("state", 1);
        context.sendBroadcast(intent);
    }

    /**
     * The final path goes under "filePath", not the "tempFilePath" key that progress events use.
     */
    public static void sendDownloaded(Context context, String themeId, String id, String filepath) {
        Intent intent = new Intent("com.daldato.dxhome.theme.download");
        intent.putExtra("themeId", themeId);
        intent.putExtra("id", id);
        intent.putExtra("state", 2);
        intent.putExtra("filePath", filepath);
        context.sendBroadcast(intent);
    }
}
