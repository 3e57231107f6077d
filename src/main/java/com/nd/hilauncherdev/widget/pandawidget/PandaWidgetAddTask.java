package com.nd.hilauncherdev.widget.pandawidget;

import android.view.View;

/**
 * Posted by refresh. Puts the real widget view at the placeholder's screen, cell and span, then
 * registers the view with the launcher.
 */
class PandaWidgetAddTask implements Runnable {
    final PandaWidgetPreviewImageView owner;
    private final View view;

    PandaWidgetAddTask(PandaWidgetPreviewImageView owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    public void run() {
        // The placeholder is removed before the real view is added at the same position.
        this.owner.launcher.workspace.removeViewInScreen(
                owner.pandaWidgetInfo.screen, owner);
        owner.launcher
                .workspace
                .addInScreen(view,
                        owner.pandaWidgetInfo.screen,
                        owner.pandaWidgetInfo.cellX,
                        owner.pandaWidgetInfo.cellY,
                        owner.pandaWidgetInfo.spanX,
                        owner.pandaWidgetInfo.spanY);
        owner.pandaWidgetInfo.itemType = 10000;
        this.owner.launcher.registerPandaWidget(owner.pandaWidgetInfo, view);
    }
}
