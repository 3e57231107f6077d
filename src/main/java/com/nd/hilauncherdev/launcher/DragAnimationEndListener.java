package com.nd.hilauncherdev.launcher;

import android.view.ViewGroup;
import android.view.animation.Animation;

import com.nd.hilauncherdev.drawer.view.DrawerSlidingView;
import com.nd.hilauncherdev.folder.view.FolderSlidingView;
import com.nd.hilauncherdev.drawer.view.DrawerPreviewWorkspace;

/**
 * Restores the dropped view's place in its parent once the return animation ends.
 */
class DragAnimationEndListener implements Animation.AnimationListener {

    final DragDropController dragController;
    final ViewGroup parentGroup;
    final int childIndex;
    /** The drop's target, kept: the controller forgets it when the drag ends, before the animation does. */
    final Object dropTarget;

    DragAnimationEndListener(DragDropController c, ViewGroup pg, int i) {
        dragController = c;
        dropTarget = c.dropTarget;
        parentGroup = pg;
        childIndex = i;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        //makes the target at the top of page.
        // The dock lays its icons out in their order, so a dock drop is put back too.
        if(dropTarget instanceof DrawerSlidingView
                || dropTarget instanceof FolderSlidingView
                || dropTarget instanceof DrawerPreviewWorkspace
                || dropTarget instanceof MagicDockbar){
            // Each pass sends the child now at childIndex to the back of the draw order. Example:
            // [A,B,C,E,D] with index 2 needs 5-1-2=2 passes and becomes [A,B,D,C,E].
            for (int i = 0; i < parentGroup.getChildCount() - 1 - childIndex; ++i) {
                parentGroup.getChildAt(childIndex).bringToFront();
            }
        }
    }
}
