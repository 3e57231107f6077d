/*
 * Drawer handler that turns message codes 0 to 3 into UI refreshes. Each of these codes resets the
 * sliding view's data, rebuilds its layout and closes a showing progress dialog. Code 2 also shows
 * the classify preview. Code 1 also restores tools and menu and reapplies the slide effect. Codes
 * 1 and 0 jump to screen 0. Other codes only reach the base handler.
 */
package com.nd.hilauncherdev.drawer.view;

import android.os.Handler;
import android.os.Message;

import com.nd.hilauncherdev.drawer.classify.AppClassifier;
import com.nd.hilauncherdev.settings.LauncherSettings;

class DrawerHandler extends Handler {

    final DrawerMainView drawerView;

    DrawerHandler(DrawerMainView drawerView) {
        this.drawerView = drawerView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 3) {
            refreshDrawer();
        }
        else if (msg.what == 2) {
            refreshDrawer();
            AppClassifier.showClassifyPreview(drawerView);
        }
        else if (msg.what == 1) {
            drawerView.showAllToolsAndMenu();
            refreshDrawer();
            drawerView.slidingView.setCurrentScreen(0);
            drawerView.slidingView.setSlideEffect(LauncherSettings.getInstance().getDrawerSlideEffect());
        } else if (msg.what == 0) {
            refreshDrawer();
            drawerView.slidingView.setCurrentScreen(0);
        }
        super.handleMessage(msg);
    }

    /**
     * Data is reset before the layout is rebuilt from it.
     */
    private void refreshDrawer() {
        drawerView.slidingView.resetData();
        drawerView.slidingView.refreshLayout();
        if (drawerView.progressDialog != null
                && drawerView.progressDialog.isShowing()) {
            drawerView.progressDialog.dismiss();
        }
    }

}
