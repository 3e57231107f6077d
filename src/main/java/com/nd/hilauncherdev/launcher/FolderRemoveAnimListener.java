/*
 * Finishes hiding a shortcut inside an open folder once the menu's fade-out animation on it ends.
 * If the folder holds more than one item, the shortcut is removed, the view's selected-app list is
 * refilled from the remaining contents plus an optional add-more entry, and the pages are redrawn.
 * If only one item is left, the folder contents stay as they are, and the open folder is given the
 * menu's shared drawer-refresh listener, which reloads the drawer when the folder's items change.
 */
package com.nd.hilauncherdev.launcher;

import com.nd.hilauncherdev.drawer.data.DrawerAppRemover;
import com.nd.hilauncherdev.drawer.item.DrawerSpecialItem;
import com.nd.hilauncherdev.folder.view.FolderView;
import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nineoldandroids.animation.Animator;

import java.util.Collections;
import java.util.List;

class FolderRemoveAnimListener implements Animator.AnimatorListener {
    final PopupShortcutMenu menu;
    final ShortcutInfo item;
    final Launcher launcher;

    FolderRemoveAnimListener(PopupShortcutMenu menu, ShortcutInfo item, Launcher launcher) {
        this.menu = menu;
        this.item = item;
        this.launcher = launcher;
    }

    @Override
    public void onAnimationStart(Animator anim) {

    }

    @Override
    public void onAnimationRepeat(Animator anim) {

    }

    @Override
    public void onAnimationEnd(Animator anim) {
        FolderView parentView = (FolderView) menu.parentView;
        FolderInfo folderInfo = parentView.getFolderInfo();
        if(folderInfo.getItemCount()>1) {
            folderInfo.removeItem(item);
            List list = parentView.getSelectedApps();
            list.clear();
            list.addAll(parentView.getFolderInfo().contents);
            // The add-more entry is skipped for folders of type 2029 or 2030 and for a folder
            // whose opened view is tagged with an IconTypedItem.
            if (!menu.hasAppInFolder(parentView.getFolderInfo()) && parentView.getFolderInfo().itemType != 2029
                    && parentView.getFolderInfo().itemType != 2030) {
                list.add(parentView.getCommonSlidingView().createAddMoreView());
            }
            parentView.getCommonSlidingView().getDataList().clear();
            parentView.refreshPages();
        } else {
            launcher.getOpenFolder().setFolderListener(menu.getFolderListener());
        }
        // Both paths store the hide (the drawer's removed apps) and mark a drawer item hidden.
        DrawerAppRemover.removeApps(launcher, Collections.singletonList(item));
        if (item instanceof DrawerSpecialItem) {
            ((DrawerSpecialItem) item).hiddenFlag = 1;
        }
    }

    @Override
    public void onAnimationCancel(Animator anim) {

    }
}
