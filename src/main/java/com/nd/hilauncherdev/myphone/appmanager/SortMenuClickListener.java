/*
 * Shows the sort popup under the tapped button, and does nothing until the app list has loaded.
 * The popup is built on the first tap and cached in activity.sortMenu, so later taps reuse it. Its
 * labels come from the appmanager_menu_sort_type array, and the handlers are passed in the order
 * name, size, install time.
 */
package com.nd.hilauncherdev.myphone.appmanager;

import android.view.View;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.SystemUtil;

class SortMenuClickListener implements View.OnClickListener {
    final AppUninstallActivity activity;

    SortMenuClickListener(AppUninstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View sort_btn) {
        if (!activity.listLoaded)
            return;

        if (activity.sortMenu == null) {
            String items[] = activity.context.getResources().getStringArray(R.array.appmanager_menu_sort_type);
            activity.sortMenu = SystemUtil.createPopupMenu(activity.context, 0, items, new View.OnClickListener[]{
                    new SortByNameListener(this),
                    new SortBySizeListener(this),
                    new SortByInstallTimeListener(this)});
        }
        activity.sortMenu.showAsDropDown(sort_btn);
    }
}
