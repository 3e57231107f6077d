/*
 * Runnable that walks a raw list of drawer entries. For each ShortcutInfo whose intent resolves to
 * an activity, the theme model's AppInfoBinder fills it from that ResolveInfo. Entries of any
 * other type are skipped.
 */
package com.nd.hilauncherdev.drawer.view;

import android.content.pm.ResolveInfo;

import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.launcher.AppInfoBinder;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import java.util.List;

class AddAppsTask implements Runnable {
    final DrawerMainView drawerView;

    final List appList;

    AddAppsTask(DrawerMainView drawerView, List appList) {
        this.drawerView = drawerView;
        this.appList = appList;
    }

    @Override
    public void run() {
        AppInfoBinder binder = (AppInfoBinder) ThemeDataManager
                .getModel();
        for (Object object : appList) {
            if (object instanceof ShortcutInfo) {
                // Entering search mode ends the loop at once, so every later shortcut stays
                // unbound.
                if (drawerView.searchMode) {
                    break;
                }
                ShortcutInfo info = (ShortcutInfo) object;
                // A null intent, or one that resolves to nothing, gives no ResolveInfo, so the
                // item is left unchanged.
                ResolveInfo resolveInfo = info.intent == null ? null
                        : drawerView.getContext().getPackageManager().resolveActivity(info.intent, 0);
                if (resolveInfo != null) {
                    binder.bindResolveInfo(info, resolveInfo);
                }
            }
        }
    }
}
