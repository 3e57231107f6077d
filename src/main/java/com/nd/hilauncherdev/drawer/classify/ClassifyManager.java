package com.nd.hilauncherdev.drawer.classify;

import android.content.Context;

import com.nd.hilauncherdev.drawer.data.DrawerAppRemover;
import com.nd.hilauncherdev.framework.view.commonsliding.data.SlidingItem;
import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Sorts the drawer's apps into classified folders the first time the drawer is filled and stores
 * that layout, as the classify dialog's "use result" does.
 */
public class ClassifyManager {
    private static ClassifyManager instance;

    public static synchronized ClassifyManager getInstance() {
        if (instance == null) {
            instance = new ClassifyManager();
        }
        return instance;
    }

    public void classify(Context context, List apps) {
        if (apps == null || apps.isEmpty()) {
            return;
        }
        List list = new ArrayList(apps);
        AppClassifier.classifyApps(context, list);
        if (!DrawerAppRemover.resetItems(context)) {
            return;
        }
        List loose = new ArrayList();
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            SlidingItem item = (SlidingItem) iterator.next();
            if (item instanceof FolderInfo) {
                ((FolderInfo) item).container = 0L;
                DrawerAppRemover.saveFolder(context, (FolderInfo) item);
            } else if (item instanceof ShortcutInfo) {
                ShortcutInfo info = (ShortcutInfo) item;
                info.folderId = 0L;
                info.position = loose.size() + 1;
                loose.add(info);
            }
        }
        if (loose.size() > 0) {
            DrawerAppRemover.saveItems(context, 0L, loose);
        }
    }
}
