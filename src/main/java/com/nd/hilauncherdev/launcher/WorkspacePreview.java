package com.nd.hilauncherdev.launcher;

import android.view.HapticFeedbackConstants;

import com.nd.hilauncherdev.launcher.drag.BaseDragController;

/**
 * The home screens' overview: the workspace in edit mode, with its icons hidden, on a chosen
 * screen. Long-pressing an empty cell and the "screen preview" shortcut both open it.
 */
public class WorkspacePreview {

    private final Launcher launcher;

    public WorkspacePreview(Launcher launcher) {
        this.launcher = launcher;
    }

    public boolean isShowing() {
        Workspace workspace = launcher.getWorkspace();
        return workspace != null && workspace.isEditMode();
    }

    /**
     * Opens the overview on the given screen (clamped to the screens there are). Already open, it
     * only moves to that screen.
     */
    public void show(int screen) {
        Workspace workspace = launcher.getWorkspace();
        if (workspace == null) {
            return;
        }
        if (workspace.getChildCount() > 0 && screen != workspace.getCurrentScreen()) {
            workspace.snapToScreen(screen);
        }
        if (workspace.isEditMode()) {
            return;
        }
        workspace.setChildrenVisible(false);
        workspace.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        workspace.enterEditMode();
        BaseDragController dragController = launcher.getDragController();
        if (dragController != null) {
            dragController.onEnterEditMode();
        }
    }

    /** Closes the overview, showing the icons again. */
    public void hide() {
        Workspace workspace = launcher.getWorkspace();
        if (workspace != null && workspace.isEditMode()) {
            workspace.closeEditPanel();
        }
    }
}
