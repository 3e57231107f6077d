/*
 * Background step of a drawer delete: it removes one shortcut through DrawerAppRemover, drops it
 * from the listener's list, then posts DrawerDeleteResultTask to the view's handler along with the
 * item's positions.
 */
package com.nd.hilauncherdev.drawer.view;

import com.nd.hilauncherdev.drawer.data.DrawerAppRemover;

import java.util.ArrayList;
import java.util.List;

class DrawerDeleteTask implements Runnable {
    final DrawerDeleteConfirmListener parent;

    DrawerDeleteTask(DrawerDeleteConfirmListener drawerDeleteConfirmListener) {
        parent = drawerDeleteConfirmListener;
    }

    @Override
    public void run() {
        // Positions are read before the shortcut leaves the list, so they describe its place while
        // it is still present.
        int[] positions = parent.slidingView.getItemPosition(parent.info);
        List apps = new ArrayList();
        apps.add(parent.appInfo);
        DrawerAppRemover.removeApps(parent.slidingView.context, apps);
        parent.list.remove(parent.appInfo);
        parent.slidingView.handler.post(new DrawerDeleteResultTask(this, positions));
    }
}
