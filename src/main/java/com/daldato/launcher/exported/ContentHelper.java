package com.daldato.launcher.exported;

/**
 * The game centre main screen's content helper (the screen holds one and calls none of it).
 */
public class ContentHelper {


    private static android.content.Context context;

    /** The hot-page app's content layer starts with the app's context. */
    public static void init(android.content.Context ctx) {
        context = ctx.getApplicationContext();
        com.daldato.downloadmgr.DownloadManagerHolder.init(ctx);
    }

    /**
     * Makes the content folders (the download root's "images/") before the wallpapers are read; the
     * wallpaper picker's content, the program's auto-change wallpapers, is read once.
     */
    public static void init() {
        new java.io.File(android.os.Environment.getExternalStorageDirectory()
                + com.daldato.downloadmgr.DownloadDirs.DOWNLOAD_DIR + "images/").mkdirs();
        if (!com.nd.hilauncherdev.wallpaper.autochange.AutoWallpaperManager.started) {
            com.nd.hilauncherdev.wallpaper.autochange.AutoWallpaperManager.getInstance().start();
        }
    }

    /** As {@link #init()}, before a screen reads the content. */
    public static void prepare() {
        init();
    }

    public static android.content.Context getContext() {
        return context;
    }
}
