/*
 * Returns the string HttpClient2.get gives for the wallpaper item's url. It is wrapped as a
 * Callable for an executor; call simply delegates to resolveUrl, which can also be called
 * directly.
 */
package com.nd.hilauncherdev.wallpaper.swapwallpaper.cache;

import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.WallpaperItem;
import com.nd.hilauncherdev.framework.net.HttpClient2;

import java.util.concurrent.Callable;

class ThemeUrlCallable implements Callable<String> {

    final VideoPlaybackListener owner;
    final WallpaperItem item;

    ThemeUrlCallable(VideoPlaybackListener owner,
                     WallpaperItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public String call() throws Exception {
        return resolveUrl();
    }

    public String resolveUrl() {
        return HttpClient2.get(item.url.toString());
    }
}
