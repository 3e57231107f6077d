package com.daldato.launcher.exported;

import android.widget.LinearLayout;

import com.daldato.launcher.style.view.DrawerFolderBottomBar;

import java.util.List;

/** Adds the folders after the first five to the drawer's folder strip. */
public class AddRemainingFoldersTask implements Runnable {
    private final DrawerFolderBottomBar bar;
    private final List<ItemInfo> folders;
    private final LinearLayout.LayoutParams params;

    public AddRemainingFoldersTask(DrawerFolderBottomBar bar, List<ItemInfo> folders, LinearLayout.LayoutParams params) {
        this.bar = bar;
        this.folders = folders;
        this.params = params;
    }

    @Override
    public void run() {
        for (int i = 5; i < folders.size(); i++) {
            DrawerFolderBottomBar.invokeAddFolderItem(bar, params, folders.get(i));
        }
    }
}
