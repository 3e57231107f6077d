package com.daldato.launcher2.drag;

import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.workspace.Workspace;

/**
 * Posted while a drag rests at an edge of the screen: turns the workspace one page toward that
 * edge (direction 0 to the previous page, 1 to the next) and lets the next move arm it again.
 */
class AutoScroller implements Runnable {
    private final DragController controller;
    private int direction;

    AutoScroller(DragController controller) {
        this.controller = controller;
    }

    void setDirection(int direction) {
        this.direction = direction;
    }

    public void run() {
        controller.scrollState = 0;
        Workspace workspace = Launcher.workspace;
        if (workspace != null) {
            if (direction == 0) {
                workspace.scrollToPrevious();
            } else {
                workspace.scrollToNext();
            }
        }
    }
}
