/*
 * Applies size order only after message 2 has set sizeCalculated; before that a tap just closes
 * the menu, because every size is still -1.
 */
package com.nd.hilauncherdev.myphone.appmanager;

import android.view.View;

class SortBySizeListener implements View.OnClickListener {
    final SortMenuClickListener menu;

    SortBySizeListener(SortMenuClickListener menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        // 按应用大小排序
        if (menu.activity.sizeCalculated) {
            AppUninstallActivity.sortType = AppUninstallActivity.SortType.ByAppSize;
            menu.activity.updateList(menu.activity.getSortedApps(AppUninstallActivity.sortType));
        }
        menu.activity.sortMenu.dismiss();
    }
}
