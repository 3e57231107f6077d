/*
 * Loads one icon away from the calling thread when IconRenderer.loadIcon finds no image on disk or
 * in resources. run fetches the image through WebAppIconLoader into its cache file and renders it
 * with the renderer's drawIcon. When caching is on, it queues a cache write. It then reports to
 * the callback, which is called on whichever thread runs this task.
 */
package com.nd.hilauncherdev.framework;

import android.content.Context;
import android.graphics.Bitmap;

import com.nd.hilauncherdev.settings.LauncherSettings;
import com.nd.hilauncherdev.webapp.icon.WebAppIconLoader;

class IconLoadTask implements Runnable {
	
	final Context context;
	
	final String iconName;
	/**
	 * Holds the package name given to loadIcon; drawIcon uses it to choose the icon size.
	 */
	final String iconPath;
	final String cacheDir;
	final IconRenderer.IconLoadCallback callback;
	final IconRenderer renderer;
	
	IconLoadTask(IconRenderer renderer, Context context, String iconName, String iconPath, String cacheDir, IconRenderer.IconLoadCallback callback){
		this.renderer = renderer;
		this.context = context;
		this.iconName = iconName;
		this.iconPath = iconPath;
		this.cacheDir = cacheDir;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		Bitmap iconBitmap = WebAppIconLoader.fetchIcon(context, iconName, WebAppIconLoader.ICON_CACHE_DIR
                + iconName, null);
        if (iconBitmap != null) {
            Bitmap found = renderer.drawIcon(iconBitmap, context, iconPath, LauncherSettings
                    .getInstance().isIconMaskEnabled(), iconName);

            if (found != null && renderer.cacheEnabled) {
            	renderer.cacheIcon(iconName, cacheDir, found);
            }
            if (callback != null)
                callback.onIconLoaded(found);
        } else {
            // A failed fetch is reported only through the callback; with no callback it is silent.
            if (callback != null)
                callback.onIconFailed();
        }
	}

}
