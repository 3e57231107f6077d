/*
 * Runnable that applies a chosen theme: it clears the icon cache, saves the theme's name and
 * package with three zero settings, broadcasts the change, and closes the screen.
 */
package com.daldato.launcher2.themewidget;

import android.app.Activity;
import android.content.Context;

import com.daldato.launcher2.icon.IconCache;
import com.daldato.launcher2.theme.ThemeUtils;

class DetailApplyThemeTask implements Runnable {

    DetailApplyThemeTask(
            ThemeWidgetDetailView detailView, Context context, ThemeItem themeItem) {
        this.detailView = detailView;
        this.context = context;
        this.themeItem = themeItem;
    }

    final ThemeWidgetDetailView detailView;

    final Context context;

    final ThemeItem themeItem;

    @Override
    public void run() {
        // context must be an Activity, because run ends by casting it to finish the screen.
        IconCache.clearAllIcons(context);

        ThemeUtils.saveThemeSettings(
                context, themeItem.theme.name, themeItem.theme.packageName, 0, 0, 0);
        // Sent only after the settings are saved, so whatever reacts to it reads the new theme.
        ThemeUtils.sendApplyNoRestartBroadcast(context);

        ((Activity) context).finish();
    }

}
