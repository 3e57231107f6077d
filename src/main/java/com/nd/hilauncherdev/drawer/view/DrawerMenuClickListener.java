/*
 * Dispatches taps in the drawer's pop-up menu by view id. Each branch first dismisses the menu
 * popup, then runs its action: sort menu, new folder from the selection, app hiding, settings, the
 * auto-classify dialog, app management, the web app market or the app center. The first seven
 * branches submit one shared event id with distinct labels "1" to "7", while the app center branch
 * submits two other ids.
 */
package com.nd.hilauncherdev.drawer.view;

import android.content.Intent;
import android.view.View;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.appstore.AppStoreSwitchActivity;
import com.nd.hilauncherdev.drawer.apphide.AppHider;
import com.nd.hilauncherdev.drawer.classify.AppClassifier;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.myphone.appmanager.AppUninstallActivity;
import com.nd.hilauncherdev.webapp.activity.ActivityWebAppMain;

class DrawerMenuClickListener implements View.OnClickListener {
    final DrawerMainView.MenuController menu;

    DrawerMenuClickListener(DrawerMainView.MenuController menuController) {
        menu = menuController;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.drawer_menu_icon_sort) {// 排序
            if (menu.menuPopup != null)
                menu.menuPopup.dismiss();
            menu.drawerView.showSortMenu();
            StatisticsReporter.submitEventLabel(menu.drawerView.launcher, 14070305, "1");
        } else if (view.getId() == R.id.drawer_menu_new_folder) {// 新建文件夹
            menu.menuPopup.dismiss();
            menu.drawerView.newFolderFromSelection();
            StatisticsReporter.submitEventLabel(menu.drawerView.launcher, 14070305, "2");
        } else if (view.getId() == R.id.drawer_menu_hide_app) {// 隐藏应用
            menu.menuPopup.dismiss();
            // Selection mode is ended before the menu closes and the hider starts, and only when
            // the sliding view exists.
            if(menu.drawerView.slidingView != null)
                menu.drawerView.slidingView.endSelectMode(true);
            menu.drawerView.dismissMenuOnly();
            AppHider.start("fromdraw");
            StatisticsReporter.submitEventLabel(menu.drawerView.launcher, 14070305, "6");
        } else if (view.getId() == R.id.drawer_menu_settings) {// 设置
            menu.menuPopup.dismiss();
            menu.drawerView.openSettings();
            StatisticsReporter.submitEventLabel(menu.drawerView.launcher, 14070305, "5");
        } else if (view.getId() == R.id.drawer_menu_classicfy) {// 应用分类
            menu.menuPopup.dismiss();
            AppClassifier.showAutoClassifyDialog(menu.drawerView);
            StatisticsReporter.submitEventLabel(menu.drawerView.launcher, 14070305, "7");
        } else if (view.getId() == R.id.drawer_menu_app_mgr) {// 应用管理
			menu.menuPopup.dismiss();
            // NEW_TASK lets the launcher start the activity in a task of its own, and CLEAR_TOP
            // finishes any activities above an existing AppUninstallActivity instance instead of
            // stacking a new one.
            Intent i = new Intent(menu.drawerView.launcher, AppUninstallActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            menu.drawerView.launcher.startActivity(i);
            StatisticsReporter.submitEventLabel(menu.drawerView.launcher, 14070305, "4");
        } else if(view.getId() == R.id.drawer_menu_webapp_market){ //网页应用市场
            menu.menuPopup.dismiss();
            Intent intent = new Intent(menu.drawerView.launcher, ActivityWebAppMain.class);
            menu.drawerView.launcher.startActivity(intent);
            StatisticsReporter.submitEventLabel(menu.drawerView.launcher, 14070305, "3");
        } else if(view.getId() == R.id.drawer_menu_app_market){ //应用中心
            menu.menuPopup.dismiss();
            Intent intent = new Intent();
            // Unlike the other branches, this one starts the activity through the drawer view's
            // own context instead of the launcher field, and it sets only NEW_TASK.
            intent.setClass(menu.drawerView.getContext(), AppStoreSwitchActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            menu.drawerView.getContext().startActivity(intent);

            // This branch reports two events, while every other branch submits a single label.
            StatisticsReporter.submitEventLabel(menu.drawerView.getContext(), 14071105, "2");
            StatisticsReporter.submitEventLabel(menu.drawerView.getContext(), 14079901, "yyzx");
        }
    }
}
