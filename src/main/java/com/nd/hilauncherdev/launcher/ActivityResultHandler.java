package com.nd.hilauncherdev.launcher;

import android.app.Activity;
import android.content.Intent;

import com.nd.hilauncherdev.folder.view.FolderDialogHelper;
import com.nd.hilauncherdev.launcher.info.FolderInfo;

/**
 * What the launcher does with the results of the screens it starts: a folder renamed on the
 * rename screen (request 103) takes its new title; a home-screen folder unlocked in its lock dialog
 * (request 2005) opens; one whose removal was confirmed (FolderDialogHelper.REQUEST_DELETE_FOLDER)
 * is removed.
 */
class ActivityResultHandler {

    static final int REQUEST_RENAME_FOLDER = 103;
    static final int REQUEST_UNLOCK_FOLDER = 2005;

    static void handle(int requestCode, int resultCode, Intent data, Launcher launcher) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_RENAME_FOLDER:
                launcher.updateFolderTitle(data.getLongExtra("id", -1L), data.getStringExtra("name"));
                break;
            case REQUEST_UNLOCK_FOLDER:
                Object tag = launcher.clickView == null ? null : launcher.clickView.getTag();
                if (data.getIntExtra("kind", 0) == 1 && tag instanceof FolderInfo
                        && ((FolderInfo) tag).id == data.getLongExtra("id", -1L)) {
                    launcher.openFolder.bind(launcher.clickView, (FolderInfo) tag);
                    launcher.openFolder.open(1, 1);
                }
                break;
            case FolderDialogHelper.REQUEST_DELETE_FOLDER:
                Object clicked = launcher.clickView == null ? null : launcher.clickView.getTag();
                if (clicked instanceof FolderInfo && ((FolderInfo) clicked).id == data.getLongExtra("id", -1L)) {
                    launcher.removeClickedFolder();
                }
                break;
            case 2002: // the drawer menu's new folder: its title and the apps picked in the chooser
                if (launcher.drawerView instanceof com.nd.hilauncherdev.drawer.view.DrawerMainView) {
                    ((com.nd.hilauncherdev.drawer.view.DrawerMainView) launcher.drawerView).createFolderFromIntent(data);
                }
                break;
            case com.nd.hilauncherdev.drawer.apphide.AppHider.REQUEST_HIDE_APPS:
                com.nd.hilauncherdev.drawer.apphide.AppHider.onResult(launcher, data);
                break;
            default:
                break;
        }
    }
}
