/*
 * Handles drawer messages with code 2 by clearing the launcher's menu-showing state, updating the
 * screen indicator and leaving edit mode. On that same code it also shows the change-screen user
 * guide while its count is below three.
 */
package com.daldato.launcher2;

import android.os.Handler;
import android.os.Message;

import com.daldato.launcher2.util.AppPrefs;

class DrawerMessageHandler extends Handler {
    final DXDrawerHome drawer;

    DrawerMessageHandler(DXDrawerHome drawer) {
        super();
        this.drawer = drawer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                drawer.launcher.setMenuShowing(false);
                // the change-screen guide is shown at most three times
                if (AppPrefs.getGuideCount(drawer.launcher, "pref_userguide_desktop_changescreen") < 3) {
                    drawer.launcher.showUserGuide("pref_userguide_desktop_changescreen");
                }
                // The indicator update and the exit from edit mode run whether or not the guide
                // was shown.
                drawer.launcher.updateScreenIndicator();
                drawer.launcher.setEditMode(false);
                break;
            default:
                break;
        }
    }
}
