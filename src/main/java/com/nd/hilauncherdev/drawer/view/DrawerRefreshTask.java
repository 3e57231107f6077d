/*
 * Runnable that rebuilds the contents of the folder held by the drawer's folder controller. It
 * runs cleanItems on the folder, then appends items loaded under key 101 or 102 when the folder
 * passes the matching check, and finally tells the controller to update. Both checks always run,
 * so a folder passing both receives both lists.
 */
package com.nd.hilauncherdev.drawer.view;

import com.nd.hilauncherdev.drawer.recommend.RecommendIconUtil;
import com.nd.hilauncherdev.drawer.recommend.RecommendManager;
import com.nd.hilauncherdev.framework.view.commonsliding.data.SlidingItem;

import java.util.List;

class DrawerRefreshTask implements Runnable {
    final DrawerMainView drawerView;

    DrawerRefreshTask(DrawerMainView drawerView) {
        this.drawerView = drawerView;
    }

    @Override
    public void run() {
        // Runs before any loading, so nothing it removes can include the lists appended below.
        RecommendIconUtil.cleanItems(drawerView.folderController.getFolderInfo());
        boolean showRecommendApps = RecommendIconUtil.isRecommendFolder(
                drawerView.getContext(), drawerView.folderController.getFolderInfo());
        if (showRecommendApps) {
            List recommendInfos = RecommendManager.getInstance()
                    .loadItems(drawerView.getContext(),
                            "101");
            // A null or empty load leaves the folder contents as they are.
            if (recommendInfos != null && !recommendInfos.isEmpty()) {
                drawerView.folderController.getFolderInfo().contents.addAll(recommendInfos);
            }
        }
        boolean showRecommendTools = RecommendIconUtil
                .isGameRecommendFolder(drawerView.getContext(), drawerView.folderController.getFolderInfo());
        if (showRecommendTools) {
            List recommendInfos = RecommendManager.getInstance()
                    .loadItems(drawerView.getContext(),
                            "102");
            if (recommendInfos != null && !recommendInfos.isEmpty()) {
                drawerView.folderController.getFolderInfo().contents.addAll(recommendInfos);
            }
        }
        // The update comes last, once both lists are in the contents, and passes the current
        // sliding-animation state.
        drawerView.folderController.update(
                2, drawerView.isSlidingAnimating(),
                1);
    }
}
