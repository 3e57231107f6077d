package com.daldato.launcher2.workspace;

import com.daldato.launcher2.LauncherModel;
import com.daldato.launcher2.dxwidgethost.WidgetHostInfo;

/**
 * Stores the weather widget's host record at its item's place, in the background.
 */
class WeatherWidgetUpdater implements Runnable {
    private final Workspace workspace;
    private final WidgetHostInfo hostInfo;

    WeatherWidgetUpdater(Workspace workspace, WidgetHostInfo hostInfo) {
        this.workspace = workspace;
        this.hostInfo = hostInfo;
    }

    public void run() {
        LauncherModel.addItemToDatabase(workspace.getContext(), hostInfo, hostInfo.container,
                hostInfo.screen, hostInfo.cellX, hostInfo.cellY, false);
    }
}
