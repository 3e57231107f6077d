/*
 * Handles taps on the drawer's more-menu items, telling them apart by view id. Each branch first
 * closes the popup. It then either calls back into DrawerMainView (rename, settings, hidden apps,
 * private space, update dialog) or starts an activity (uninstall, web apps, app store), and
 * finally reports a statistics event. The listener is attached only to views inside the popup that
 * DrawerMoreMenu builds, so menu.popupWindow is already set whenever onClick runs.
 */
package com.nd.hilauncherdev.drawer.view;

import android.content.Intent;
import android.view.View;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.appstore.AppStoreSwitchActivity;
import com.nd.hilauncherdev.drawer.apphide.AppHideEntrance;
import com.nd.hilauncherdev.drawer.helper.DrawerAppsHelper;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.myphone.appmanager.AppUninstallActivity;
import com.nd.hilauncherdev.webapp.activity.ActivityWebAppMain;

class DrawerMoreMenuClickListener implements View.OnClickListener {

    /**
     * Gives access to the popup to dismiss and to the drawer view whose methods and context each
     * branch uses.
     */
    final DrawerMoreMenu menu;

    DrawerMoreMenuClickListener(DrawerMoreMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.drawer_more_menu_rename) { // 重命名
            if(menu.popupWindow != null){
                menu.popupWindow.dismiss();
            }
            menu.drawerView.startRename();
            // Every item except the store reports under this same event id and differs only by its
            // label, "1" to "7".
            StatisticsReporter.submitEventLabel(menu.drawerView.context, 14070305, "1");
        } else if (v.getId() == R.id.drawer_more_menu_settings) { // 设置
            menu.popupWindow.dismiss();
            menu.drawerView.openSettings();
            StatisticsReporter.submitEventLabel(menu.drawerView.context, 14070305, "2");
        } else if (v.getId() == R.id.drawer_more_menu_hidingapps) { // 隐藏应用
            // Hide-app mode is set on the sliding view before the hidden-apps screen opens. If the
            // sliding view is null, only the screen is opened.
            menu.popupWindow.dismiss();
            DrawerSlidingView drawerSlidingView = menu.drawerView.slidingView;
            if (drawerSlidingView != null) {
                drawerSlidingView.setHideAppMode(true);
            }
            menu.drawerView.openHiddenApps();
            // Records the string "fromdraw" as the entrance through AppHideEntrance before the
            // event is reported.
            AppHideEntrance.setEntrance("fromdraw");
            StatisticsReporter.submitEventLabel(menu.drawerView.context, 14070305, "6");
        }else if(v.getId() == R.id.drawer_more_menu_private){
            menu.popupWindow.dismiss();
            menu.drawerView.openPrivateSpace();
            StatisticsReporter.submitEventLabel(menu.drawerView.context, 14070305, "5");
        } else if(v.getId() == R.id.drawer_more_menu_update){
            menu.popupWindow.dismiss();
            DrawerAppsHelper.showUpdateDialog(menu.drawerView);
            StatisticsReporter.submitEventLabel(menu.drawerView.context, 14070305, "7");
        }else if (v.getId() == R.id.drawer_more_menu_uninstall) { // 卸载应用
            menu.popupWindow.dismiss();
            Intent uninstallIntent = new Intent(menu.drawerView.context, AppUninstallActivity.class);
            // NEW_TASK starts the activity in its own task when needed. CLEAR_TOP finishes any
            // activities above an existing AppUninstallActivity in that task instead of stacking a
            // second copy.
            uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            menu.drawerView.context.startActivity(uninstallIntent);
            StatisticsReporter.submitEventLabel(menu.drawerView.context, 14070305, "4");
        } else if(v.getId() == R.id.drawer_more_menu_webapp){ //网络应用
            menu.popupWindow.dismiss();
            // Started with no intent flags, unlike the uninstall and store intents.
            Intent intent = new Intent(menu.drawerView.context,ActivityWebAppMain.class);
            menu.drawerView.context.startActivity(intent);
            StatisticsReporter.submitEventLabel(menu.drawerView.context, 14070305, "3");
        }  else if (v.getId() == R.id.drawer_more_menu_store) {//应用商店
            menu.popupWindow.dismiss();
            Intent intent = new Intent();
            intent.setClass(menu.drawerView.getContext(), AppStoreSwitchActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            menu.drawerView.getContext().startActivity(intent);
            // The store item reports two events, under ids different from the one the other items
            // share.
            StatisticsReporter.submitEventLabel(menu.drawerView.getContext(), 14071105, "2");
            StatisticsReporter.submitEventLabel(menu.drawerView.getContext(), 14079901, "yyzx");
        }
    }

}
