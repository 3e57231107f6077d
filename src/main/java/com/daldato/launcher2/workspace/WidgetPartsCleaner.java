package com.daldato.launcher2.workspace;

/**
 * Posted when a page scroll ends: the widgets' per-cell parts are taken down again.
 */
class WidgetPartsCleaner implements Runnable {
    private final Workspace workspace;

    WidgetPartsCleaner(Workspace workspace) {
        this.workspace = workspace;
    }

    public void run() {
        workspace.widgetRefreshPending = false;
        workspace.removeWidgetParts();
    }
}
