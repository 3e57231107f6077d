/*
 * Handles the confirm button of a shortcut delete dialog. It removes the item's view from the
 * place where the drag began and deletes the item from the launcher database. The drop source is
 * read from the drag controller when the listener is built. onClick chooses the workspace or the
 * dock path from that source; any other source only closes the dialog.
 */
package com.nd.hilauncherdev.framework;

import android.content.DialogInterface;
import android.view.View;

import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.LauncherModel;
import com.nd.hilauncherdev.launcher.MagicDockbar;
import com.nd.hilauncherdev.launcher.Workspace;
import com.nd.hilauncherdev.launcher.drag.DropSource;
import com.nd.hilauncherdev.launcher.drag.ItemContainer;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final Launcher launcher;
    final CellLayout.CellHolder cellInfo;
    final ShortcutInfo itemInfo;
    final View itemView;
    /** Where the drag started, read at the drop: the drag has ended when the user answers. */
    final DropSource dropSource;

    DeleteConfirmListener(Launcher launcher, CellLayout.CellHolder cellInfo, ShortcutInfo itemInfo, View itemView) {
        super();
        this.launcher = launcher;
        this.cellInfo = cellInfo;
        this.itemInfo = itemInfo;
        this.itemView = itemView;
        this.dropSource = launcher.getDragController().getDropSource();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (dropSource instanceof Workspace) {
            if (this.cellInfo != null) {
                // The page comes from itemInfo.screen; if that page is missing, neither the view
                // nor the database row is touched.
                CellLayout parent = this.launcher.workspace.getCellLayout(this.itemInfo.screen);
                if (parent != null) {
                    // Removes the cell view when the holder has one, otherwise the view that was
                    // passed in.
                    if (this.cellInfo.cell == null) {
                        parent.removeView(this.itemView);
                    } else {
                        parent.removeView(this.cellInfo.cell);
                    }
                    // 如果是个ItemContainer，要在容器集合中移除它
                    if (this.cellInfo.cell instanceof ItemContainer) {
                        // The cell is also dropped from the drag controller's container set, so
                        // drags no longer see it.
                        this.launcher.getDragController().removeItemContainer((ItemContainer) this.cellInfo.cell);
                    }
                    LauncherModel.deleteItemFromDatabase(this.launcher, this.itemInfo);
                }
            }
        } else if (dropSource instanceof MagicDockbar) {
            // The dock path removes the view the drag controller still holds as dragged, not
            // itemView; with no dragged view nothing is deleted.
            View view = this.launcher.getDragController().getDraggedView();
            if (view != null) {
                ((MagicDockbar) dropSource).removeItemView(view);
                // 如果是个ItemContainer，要在容器集合中移除它
                if (view instanceof ItemContainer) {
                    this.launcher.getDragController().removeItemContainer((ItemContainer) view);
                }

                LauncherModel.deleteItemFromDatabase(this.launcher, this.itemInfo);
            }
        }
    }

}
