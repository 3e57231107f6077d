/*
 * Positive-button handler for confirming a folder removal in the drawer's sliding view. It
 * dismisses the dialog, asks the sliding view to remove the stored folder together with its
 * sliding item, and then submits a statistics label.
 */
package com.nd.hilauncherdev.drawer.view;

import android.content.DialogInterface;

import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.launcher.info.FolderInfo;

class DrawerSlidingConfirmListener implements DialogInterface.OnClickListener {
    final DrawerSlidingView slidingView;
    final FolderInfo item;
    final CommonSlidingItem info;

    DrawerSlidingConfirmListener(DrawerSlidingView view, FolderInfo folderInfo, CommonSlidingItem slidingItem) {
        slidingView = view;
        item = folderInfo;
        info = slidingItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        slidingView.removeFolder(item, info);
        // The context comes from ThemeDataManager because this listener keeps no context of its
        // own.
        StatisticsReporter.submitEventLabel(ThemeDataManager.getContext(), 14071010, "5");
    }
}
