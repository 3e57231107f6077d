/*
 * Trims the files in the owner's cache directory to the given limit, records when this cleanup ran
 * so the loader can skip it for about a minute, then clears and saves the delete-one-key flag.
 */
package com.nd.hilauncherdev.wallpaper.swapwallpaper.cache;

class CacheCleanTask implements Runnable {

    final CacheLoadTask loader;
    final int limit;

    CacheCleanTask(CacheLoadTask loader, int limit) {
        this.loader = loader;
        this.limit = limit;
    }

    @Override
    public void run() {
        VideoPlaybackListener.trimCache(loader.owner,
                loader.context, loader.owner.getCacheDir(),
                limit);

        loader.owner.settings.putLong("limit_cache_sp_time",
                System.currentTimeMillis());

        loader.owner.deleteOneKey = false;
        loader.prefs.edit().putBoolean("delete_one_key_wpaper",
                loader.owner.deleteOneKey).commit();
    }

}
