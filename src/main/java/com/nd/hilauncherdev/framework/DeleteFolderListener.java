package com.nd.hilauncherdev.framework;

import android.content.DialogInterface;
import android.view.View;

import com.nd.hilauncherdev.launcher.IconTypedItem;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.screens.CellLayout;

/** The confirm button of deleting a live folder (recently installed or used): it is removed. */
final class DeleteFolderListener implements DialogInterface.OnClickListener {
    final Launcher launcher;
    final IconTypedItem itemInfo;
    final CellLayout.CellHolder cellInfo;
    final View itemView;

    DeleteFolderListener(Launcher launcher, IconTypedItem itemInfo, CellLayout.CellHolder cellInfo, View itemView) {
        this.launcher = launcher;
        this.itemInfo = itemInfo;
        this.cellInfo = cellInfo;
        this.itemView = itemView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ItemDeleteHelper.removeItemView(launcher, itemInfo, cellInfo, itemView);
    }
}
