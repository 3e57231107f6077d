package com.nd.hilauncherdev.launcher;

import android.app.Activity;
import android.content.Intent;

/**
 * What the launcher does with the results of the screens it starts: a folder renamed on the
 * rename screen (request 103) takes its new title.
 */
class ActivityResultHandler {

    static final int REQUEST_RENAME_FOLDER = 103;

    static void handle(int requestCode, int resultCode, Intent data, Launcher launcher) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_RENAME_FOLDER:
                launcher.updateFolderTitle(data.getLongExtra("id", -1L), data.getStringExtra("name"));
                break;
            default:
                break;
        }
    }
}
