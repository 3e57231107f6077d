package com.nd.hilauncherdev.launcher.drag;

import android.view.View;

/** Where a drag starts (workspace, dock, drawer, folder): told how the drop ended. */
public interface DropSource {

    void onDropCompleted(View target, boolean success);
}
