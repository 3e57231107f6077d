package com.daldato.wallpaper.activity;

import android.app.Activity;
import android.view.MenuItem;
import android.view.Window;

import com.android.internal.view.menu.MenuBuilder;

/** The icon menu's items go to the window callback's menu selection for the options panel. */
class MenuCallback implements MenuBuilder.Callback {
    final Window.Callback callback;
    final Activity activity;
    final int featureId;

    MenuCallback(Window.Callback callback, Activity activity, int featureId) {
        this.callback = callback;
        this.activity = activity;
        this.featureId = featureId;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        activity.closeOptionsMenu();
        return callback.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
    }
}
