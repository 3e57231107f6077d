/*
 * Background thread that writes workspace items' current cells back to the database, starting at a
 * given screen. It walks each screen from startIndex to the workspace's last child. It skips
 * folder views and views with no tag. For each remaining item it saves its cell with container
 * -100 and the screen index.
 */
package com.daldato.launcher2.workspace;

import android.view.View;

import com.daldato.launcher2.LauncherModel;
import com.daldato.launcher2.folder.Folder;

class ItemLoadThread extends Thread {
    final Workspace workspace;
    int startIndex;

    ItemLoadThread(Workspace ws, int si) {
        super();
        workspace = ws;
        startIndex = si;
    }

    @Override
    public void run() {
        int screens = workspace.getChildCount();
        // A startIndex at or past the screen count writes nothing.
        if (startIndex < screens) {
            for (int i = startIndex; i < screens; i++) {
                // loop all screens
                CellLayout layout = (CellLayout) workspace.getChildAt(i);
                int items = layout.getChildCount();
                for (int j = 0; j < items; j++) {
                    // loop all cellLayout items
                    View view = layout.getChildAt(j);
                    // Folder views are not written back here.
                    if (view instanceof Folder) {
                        continue;
                    }

                    if (view.getTag() != null) {
                        CellLayoutParams lp = (CellLayoutParams) view.getLayoutParams();
                        LauncherModel.moveItemInDatabase(workspace.launcher, (ItemInfo) view.getTag(), -100L, i,
                                lp.cellX, lp.cellY);
                    }
                }
            }
        }
    }
}
