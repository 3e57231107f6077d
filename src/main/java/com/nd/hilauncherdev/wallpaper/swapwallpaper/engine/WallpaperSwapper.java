package com.nd.hilauncherdev.wallpaper.swapwallpaper.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.WallpaperItem;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.storage.WallpaperUtils;
import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.wallpaper.SwapWallpaperManager;
import com.nd.hilauncherdev.wallpaper.swapwallpaper.cache.VideoPlaybackListener;

import java.util.List;

/**
 * Swaps the wallpaper in the background, one tap at a time, and tells the handler how it went:
 * message 0 with the new picture's path when an online wallpaper was set, message 1 with the path
 * (null when nothing changed) and a message to show in arg1 when a local one was set.
 */
public class WallpaperSwapper {

    private static final WallpaperSwapper INSTANCE = new WallpaperSwapper();

    private int localIndex;
    private int onlinePage = 1;

    public static WallpaperSwapper getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the next wallpaper of the chosen styles: the swap store's CacheLoadTask (cached rows
     * of "Wallpaper", refilled from the server); with none, the local ones.
     */
    public void swapOnline(final Context context, final Handler handler, int type) {
        VideoPlaybackListener.getInstance().swapNext(context, handler, type);
    }

    /** Sets the next of the local wallpapers, in turn. */
    public void swapLocal(final Context context, final Handler handler, int type) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                List wallpapers = SwapWallpaperManager.getInstance().loadLocalWallpapers();
                if (wallpapers.isEmpty()) {
                    handler.sendMessage(Message.obtain(handler, 1, R.string.swap_wallpaper_fail, 0, null));
                    return;
                }
                localIndex = (localIndex + 1) % wallpapers.size();
                String path = ((WallpaperItem) wallpapers.get(localIndex)).path;
                WallpaperUtils.setWallpaperFromFile(context, path);
                handler.sendMessage(Message.obtain(handler, 1, R.string.swap_wallpaper_msg2, 0, path));
            }
        });
    }
}
