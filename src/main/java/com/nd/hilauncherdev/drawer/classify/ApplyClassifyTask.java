/*
 * Writes the previewed classification to storage after backing up the current drawer, then reloads
 * the drawer from storage and sends message 1 to its handler. It reads the shared
 * AppClassifier.appList filled by ClassifyTask and empties it when done.
 */
package com.nd.hilauncherdev.drawer.classify;

import com.nd.hilauncherdev.drawer.data.DrawerAppRemover;
import com.nd.hilauncherdev.framework.view.commonsliding.data.SlidingItem;
import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ApplyClassifyTask implements Runnable {
    ApplyClassifyTask(UseResultClickListener useResultClickListener) {
        listener=useResultClickListener;
    }
    final UseResultClickListener listener;
    @Override
    public void run() {
        // The backup comes first so the restore action can undo the apply; showAutoClassifyDialog
        // offers that restore once a backup time is above 0.
        DrawerAppRemover.backupItems(listener.context);
        if (DrawerAppRemover.resetItems(listener.context)) {
            List curList = AppClassifier.appList;
            List subList = new ArrayList();
            // Loose shortcuts are renumbered from 1 in list order, e.g. three of them get
            // positions 1, 2 and 3, with folderId 0; folders keep the positions classifyApps gave
            // them.
            int iconCount = 1;
            for (Iterator iterator = curList.iterator(); iterator.hasNext(); ) {
                SlidingItem item = (SlidingItem) iterator.next();
                if ((item instanceof FolderInfo)) {
                    final FolderInfo folderInfo = (FolderInfo) item;
                    folderInfo.container = 0L;
                    DrawerAppRemover.saveFolder(listener.context, folderInfo);
                } else if ((item instanceof ShortcutInfo)) {
                    final ShortcutInfo shortcutInfo = (ShortcutInfo) item;
                    shortcutInfo.folderId = 0L;
                    shortcutInfo.position = iconCount;
                    subList.add(shortcutInfo);
                    iconCount++;
                }
            }
            if (subList.size() > 0)
                DrawerAppRemover.saveItems(listener.context, 0L, subList);
        }
        // Runs even when resetItems fails; nothing is saved then, and the drawer reloads whatever
        // storage holds.
        AppClassifier.appList.clear();
        List cur = listener.view.getAppsData().getDataList();
        cur.clear();
        cur.addAll(listener.view.buildDrawerItems(DrawerAppRemover.loadItems(listener.context)));
        listener.view.getDrawerHandler().sendEmptyMessage(1);
    }
}
