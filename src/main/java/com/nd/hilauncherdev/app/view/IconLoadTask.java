/*
 * Renders an app icon through IconRenderer for the given package and icon type, stores it on the
 * ShortcutInfo with usingDefaultIcon cleared, and passes it to the view. The redraw is posted to
 * the view's uiHandler through LoadTaskInvalidator, since invalidate must run on the UI thread. A
 * null render leaves the item and view unchanged.
 */
package com.nd.hilauncherdev.app.view;

import android.graphics.Bitmap;

import com.nd.hilauncherdev.framework.IconRenderer;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.launcher.support.DefaultIconProvider;

class IconLoadTask implements Runnable {

    final AppDrawerIconMaskTextView view;
    final String packageName;
    final DefaultIconProvider appInfo;
    final ShortcutInfo item;

    IconLoadTask(AppDrawerIconMaskTextView view, String packageName, DefaultIconProvider appInfo, ShortcutInfo item) {
        this.view = view;
        this.packageName = packageName;
        this.appInfo = appInfo;
        this.item = item;
    }

    @Override
    public void run() {
        Bitmap bitmap = IconRenderer.getInstance().renderIcon(view.getContext(), packageName, appInfo.getIconType(), appInfo);
        if (bitmap != null) {
            item.usingDefaultIcon = false;
            item.iconBitmap = bitmap;
            view.updateIcon(item.iconBitmap);
            view.uiHandler.post(new LoadTaskInvalidator(this));
        }
    }


}
