package com.daldato.launcher.exported;

import android.view.View;

/** After an app went into the hidden apps' folder: the launcher's views are refreshed on the main thread. */
public class HideAppTask implements Runnable {
    private final View source;

    public HideAppTask(View source) {
        this.source = source;
    }

    @Override
    public void run() {
        final Object controller = ObjectRegistry.getInstance().get("objectIDs.launcher_controller");
        if (controller instanceof LauncherController) {
            source.post(new Runnable() {
                @Override
                public void run() {
                    ((LauncherController) controller).refresh();
                }
            });
        }
    }
}
