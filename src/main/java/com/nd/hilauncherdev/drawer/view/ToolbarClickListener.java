/*
 * Single click handler for the drawer toolbar that tells buttons apart by identity. Home closes
 * the drawer. Menu and search are refused with a short toast until the drawer's apps are
 * initialized; after that they open the menu or the T9 search and report a statistics event. Under
 * the default theme they also clear a one-time new marker and its badge icon. The move-to-launcher
 * zone only shows a hint toast.
 */
package com.nd.hilauncherdev.drawer.view;

import android.view.View;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.drawer.t9.T9SearchActivity;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.theme.support.DrawerButtonDrawables;
import com.nd.hilauncherdev.theme.config.ThemeConfig;

class ToolbarClickListener implements View.OnClickListener {

    final DrawerMainView drawerView;

    ToolbarClickListener(DrawerMainView drawerView) {
        this.drawerView = drawerView;
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference, so a click from any view other than these four does
        // nothing.
        if (v == drawerView.homeButton) {
            drawerView.launcher.closeDrawer(true);
        } else if (v == drawerView.moreButton) {
            // appsInitialized is set by SaveAppsCallback from whether saving the apps succeeded.
            if (!drawerView.appsInitialized) {
                Toast.makeText(drawerView.getContext(),
                        R.string.drawer_apps_not_init_tips,
                        Toast.LENGTH_SHORT).show();
                return;
            }

            drawerView.showMenu();

            // 去除新标签
            if (LauncherPrefs.getInstance().isDrawerMenuNew()
                    && ThemeConfig.getInstance(drawerView.getContext())
                    .isDefaultTheme()) {
                // Cleared only while the default theme is active; under other themes the marker
                // stays set and the icon is unchanged.
                LauncherPrefs.getInstance().setDrawerMenuNew(false);
                drawerView.moreButton.setImageDrawable(DrawerButtonDrawables.getMenuDrawable(
                        drawerView.getContext(), false));
            }
            // Reported on each menu open, whether or not the marker was cleared.
            StatisticsReporter.submitEventLabel(
                    drawerView.getContext(),
                    14070303, "1");
        } else if (v == drawerView.searchButton) {
            if (!drawerView.appsInitialized) {
                Toast.makeText(drawerView.getContext(),
                        R.string.drawer_apps_not_init_tips,
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // The search starts before the marker check, so the badge is reset even after the
            // activity has been launched.
            T9SearchActivity.start(drawerView.launcher, true);
            StatisticsReporter.submitEventLabel(drawerView.launcher,
                    15011701,
                    "drawer");

            // 去除新标签
            if (LauncherPrefs.getInstance().isDrawerT9SearchNew()
                    && ThemeConfig.getInstance(drawerView.getContext())
                    .isDefaultTheme()) {
                LauncherPrefs.getInstance().setDrawerT9SearchNew(false);
                drawerView.searchButton.setImageResource(R.drawable.drawer_search_btn);
            }
        } else if (v == drawerView.moveToLauncherZone) {
            // This click does nothing beyond showing the hint.
            Toast.makeText(drawerView.getContext(),
                    R.string.drawer_tools_btn_click_tips,
                    Toast.LENGTH_SHORT).show();
        }
    }

}
