/*
 * Loads a row's remote icon on a background thread and hands it to the UI. It first decodes the
 * cached file at CACHE_DIR plus a package_url key, downloads into that path only on a miss, and
 * then decodes again. On success it stores the drawable on the shared entry, so later binds reuse
 * it, and posts IconUpdateTask through the adapter's handler.
 */
package com.nd.hilauncherdev.app;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.baidu.dx.personalize.theme.shop.shop3.AsyncDrawableLoader;
import com.nd.hilauncherdev.kitset.util.BitmapUtil;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.widget.baidu.HotWordProvider;

class IconLoadTask implements Runnable {

    final ResolveListAdapter adapter;
    final ResolveListAdapter.ResolveEntry entry;
    final ImageView imageView;

    IconLoadTask(ResolveListAdapter adapter, ResolveListAdapter.ResolveEntry entry, ImageView imageView) {
        this.adapter = adapter;
        this.entry = entry;
        this.imageView = imageView;
    }

    @Override
    public void run() {

        String key = entry.packageName.toString() + "_" + FileUtil.formatFileName(entry.url.toString(), false);
        Drawable drawable = AsyncDrawableLoader.decodeDrawable(HotWordProvider.CACHE_DIR + key);
        if (drawable == null) {
            // not cached yet: fetch the image, then try again
            BitmapUtil.downloadBitmap(entry.url.toString(), HotWordProvider.CACHE_DIR + key);
            drawable = AsyncDrawableLoader.decodeDrawable(HotWordProvider.CACHE_DIR + key);
        }


        // If both decodes fail, the entry keeps the default icon that bindView set and nothing is
        // posted.
        if (drawable != null) {
            entry.icon = drawable;
            adapter.handler.post(new IconUpdateTask(this));
        }
    }

}
