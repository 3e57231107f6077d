/*
 * Dialog button listener that deletes a drawer folder when the user confirms. It closes the
 * dialog, asks the sliding view to delete both the folder data and its sliding item, and then
 * reports a statistics event.
 */
package com.nd.hilauncherdev.drawer.view;

import android.content.DialogInterface;

import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.framework.view.commonsliding.data.SlidingItem;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.launcher.info.FolderInfo;

class FolderDeleteListener implements DialogInterface.OnClickListener {
    final DrawerSlidingView slidingView;
    final FolderInfo item;
    final SlidingItem folderItem;

    FolderDeleteListener(DrawerSlidingView view, FolderInfo item, SlidingItem folderItem) {
        this.slidingView = view;
        this.item = item;
        this.folderItem = folderItem;
    }

    /**
     * The `which` argument is not checked, so any button wired to this listener triggers the
     * deletion.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        slidingView.deleteFolder(item, folderItem);
        // The statistics event is sent only after `deleteFolder` returns, using the theme
        // manager's context rather than the dialog's.
        StatisticsReporter.submitEventLabel(ThemeDataManager.getContext(), 14071010, "5");
    }
}
