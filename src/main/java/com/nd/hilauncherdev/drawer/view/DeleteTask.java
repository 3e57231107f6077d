/*
 * Background part of an app delete started by DeleteConfirmListener. It records the page's current
 * screen info, removes the app from storage as a one-item list, then posts DeleteFinishTask.
 */
package com.nd.hilauncherdev.drawer.view;

import com.nd.hilauncherdev.drawer.data.DrawerAppRemover;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import java.util.ArrayList;
import java.util.List;

class DeleteTask implements Runnable {

    final DeleteConfirmListener listener;

    DeleteTask(DeleteConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Taken before removal, while the page still holds the app.
        int[] positions = listener.drawerView.slidingView
                .getCurrentScreenInfo(listener.page);
        List<ShortcutInfo> deleteList = new ArrayList<ShortcutInfo>();
        deleteList.add(listener.app);
        DrawerAppRemover.removeItems(listener.context, deleteList);
        // This task runs through ThreadUtil.execute, so the view work is posted back through the
        // drawer's handler.
        listener.drawerView.handler.post(new DeleteFinishTask(this, positions));
    }

}
