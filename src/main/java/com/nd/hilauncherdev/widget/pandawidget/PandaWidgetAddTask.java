/*
 * Runnable that swaps the owner placeholder view out of its workspace screen for the given view at
 * the same cell position and span, then marks the item and registers it with the launcher.
 */
package com.nd.hilauncherdev.widget.pandawidget;

import android.view.View;

class PandaWidgetAddTask implements Runnable {
    final PandaWidgetPreviewImageView owner;
    private final View view;

    PandaWidgetAddTask(PandaWidgetPreviewImageView owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    public void run() {
        this.owner.launcher.workspace.removeViewInScreen(
                owner.widgetInfo.screen, owner);
        owner.launcher
                .workspace
                .addInScreen(view,
                        owner.widgetInfo.screen,
                        owner.widgetInfo.cellX,
                        owner.widgetInfo.cellY,
                        owner.widgetInfo.spanX,
                        owner.widgetInfo.spanY);
        // The type is changed before registerPandaWidget, so the registered item carries the new
        // type.
        owner.widgetInfo.itemType = 10000;
        this.owner.launcher.registerPandaWidget(owner.widgetInfo, view);
    }
}
