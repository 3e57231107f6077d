/*
 * DragDropController schedules this 50 ms into a drag. It runs the base DragRunnable step, then
 * marks every other carried item: drawer icons show their mask, folder groups their highlight, and
 * each one is redrawn. Null views and the dragged view itself are skipped. A single-item drag,
 * which has no item list, gets only the base step.
 */
package com.nd.hilauncherdev.launcher;

import android.view.View;

import com.nd.hilauncherdev.app.view.AppDrawerIconMaskTextView;
import com.nd.hilauncherdev.folder.view.FolderBoxedViewGroup;
import com.nd.hilauncherdev.launcher.drag.BaseDragController;

import java.util.ArrayList;

class DragEndResetTask extends BaseDragController.DragRunnable {

    final DragDropController dragController;

    DragEndResetTask(DragDropController c) {
        // c.super() makes controller c the enclosing instance that this inner-class subclass
        // needs.
        c.super();
        dragController = c;
    }

    @Override
    public void run() {
        super.run();
        if (dragController.dragItems != null) {
            View v;
            for (com.nd.hilauncherdev.framework.view.draggersliding.DragItem item : (ArrayList<com.nd.hilauncherdev.framework.view.draggersliding.DragItem>) dragController.dragItems) {
                v = item.getView();
                if(v != null && v != dragController.dragView){
                    if (v instanceof AppDrawerIconMaskTextView) {
                        ((AppDrawerIconMaskTextView) v).setShowMask(true);
                    }
                    else if (v instanceof FolderBoxedViewGroup) {
                        ((FolderBoxedViewGroup) v).setFolderHighlight(true);
                    }
                    v.postInvalidate();
                }
            }
        }
    }
}
