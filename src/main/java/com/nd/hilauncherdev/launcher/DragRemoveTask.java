/*
 * Finishes a removal that DragRemoveAnimationListener posts. It turns the wrapper's stacked
 * drawing back on and redraws, detaches the animated view from its parent, and clears the
 * wrapper's animating flag. The cleared flag is then passed to a drawer or folder target; other
 * targets are not told.
 */
package com.nd.hilauncherdev.launcher;

import com.nd.hilauncherdev.drawer.view.DrawerSlidingView;
import com.nd.hilauncherdev.folder.view.FolderSlidingView;

class DragRemoveTask implements Runnable {

    final DragRemoveAnimationListener removeListener;

    DragRemoveTask(DragRemoveAnimationListener listener) {
        removeListener = listener;
    }

    @Override
    public void run() {
        removeListener.wrapper.stackEnabled = true;
        removeListener.wrapper.postInvalidate();

        removeListener.view.clearAnimation();
        removeListener.parent.removeView(removeListener.view);
        removeListener.wrapper.isAnimating = false;
        if(removeListener.target instanceof DrawerSlidingView){
            ((DrawerSlidingView)removeListener.target).setAnimating(removeListener.wrapper.isAnimating);
        }else if(removeListener.target instanceof FolderSlidingView){
            ((FolderSlidingView)removeListener.target).setAnimating(removeListener.wrapper.isAnimating);
        }
    }
}
