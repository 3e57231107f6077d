/*
 * Menu item handler that sets sortType to install-time order, passes the apps sorted that way to
 * updateList and closes the sort popup. sortType is static, so the choice is shared by every
 * activity instance.
 */
package com.nd.hilauncherdev.myphone.appmanager;

import android.view.View;

class SortByInstallTimeListener implements View.OnClickListener {
    final SortMenuClickListener menu;

    SortByInstallTimeListener(SortMenuClickListener menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        // 按安装时间排序
        AppUninstallActivity.sortType = AppUninstallActivity.SortType.ByInstallTime;
        menu.activity.updateList(menu.activity.getSortedApps(AppUninstallActivity.sortType));
        menu.activity.sortMenu.dismiss();
    }
}
