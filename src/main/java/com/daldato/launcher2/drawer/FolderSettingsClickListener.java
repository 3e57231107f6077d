/*
 * Opens the folder settings activity for the shown folder. It closes the open folder, then passes
 * the folder's id cast to int, its title and fixed start codes as extras. It also clears
 * passwordHidden on the folder info before starting the activity. A usage stat is recorded only
 * when debugEnabled is set.
 */
package com.daldato.launcher2.drawer;

import android.content.Intent;
import android.view.View;

import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.folder.DXTwoPartSettingsForFolder;
import com.daldato.launcher2.folder.SecureItemInfo;
import com.daldato.launcher2.stat.UserBehaviourStats;

class FolderSettingsClickListener implements View.OnClickListener {
    final DrawerUserFolder folder;

    FolderSettingsClickListener(DrawerUserFolder aFolder) {
        this.folder = aFolder;
    }

    @Override
    public void onClick(View view) {
        SecureItemInfo folderInfo = folder.getInfo();
        final Intent span = new Intent(folder.launcher, DXTwoPartSettingsForFolder.class);
        folder.launcher.closeOpenFolder(false);
        span.putExtra("start_function", 5);
        span.putExtra("folder_id", (int) folderInfo.id);
        span.putExtra("folder_title", (String) folderInfo.title);
        span.putExtra("folder_start_type", 5);
        folderInfo.passwordHidden = false;
        folder.launcher.startActivity(span);

        if (ServerEnvironment.debugEnabled) {
            UserBehaviourStats.record(139, "");
        }
    }
}
