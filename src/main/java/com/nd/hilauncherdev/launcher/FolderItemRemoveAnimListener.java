package com.nd.hilauncherdev.launcher;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

import com.nd.hilauncherdev.folder.view.FolderView;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

/** Removes an item from the open folder, and from the favorites, once its fade-out has ended. */
class FolderItemRemoveAnimListener extends AnimatorListenerAdapter {
    final PopupShortcutMenu menu;
    final FolderView folderView;
    final ShortcutInfo item;

    FolderItemRemoveAnimListener(PopupShortcutMenu menu, FolderView folderView, ShortcutInfo item) {
        this.menu = menu;
        this.folderView = folderView;
        this.item = item;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        folderView.getFolderInfo().removeItem(item);
        LauncherModel.deleteItemFromDatabase(menu.launcher, item);
        folderView.refreshPages();
    }
}
