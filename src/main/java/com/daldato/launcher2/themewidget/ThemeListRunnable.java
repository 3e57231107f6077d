/*
 * Saves a theme list through the manager with the manager's context, and then destroys the manager
 * unless silent is set; the save is always done first.
 */
package com.daldato.launcher2.themewidget;

import com.daldato.launcher2.online.model.ThemeList;

class ThemeListRunnable implements Runnable {

    final ThemeWidgetManager owner;
    final ThemeList list;
    final boolean silent;

    ThemeListRunnable(ThemeWidgetManager owner, ThemeList list, boolean silent) {
        this.owner = owner;
        this.list = list;
        this.silent = silent;
    }

    @Override
    public void run() {
        owner.saveThemes(owner.mContext, list);
        if (!silent) {
            owner.destroy();
        }
    }
}
