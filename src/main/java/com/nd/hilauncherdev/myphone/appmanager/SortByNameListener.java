/*
 * Menu item handler that sets the static sortType to name order, refreshes the list with the apps
 * sorted by name and closes the popup.
 */
package com.nd.hilauncherdev.myphone.appmanager;

import android.view.View;

class SortByNameListener implements View.OnClickListener {
    final SortMenuClickListener menu;

    SortByNameListener(SortMenuClickListener menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        // 按名称排序
        AppUninstallActivity.sortType = AppUninstallActivity.SortType.ByName;
        menu.activity.updateList(menu.activity.getSortedApps(AppUninstallActivity.sortType));
        menu.activity.sortMenu.dismiss();
    }
}
