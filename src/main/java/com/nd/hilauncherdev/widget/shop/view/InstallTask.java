package com.nd.hilauncherdev.widget.shop.view;

import com.nd.hilauncherdev.datamodel.StoragePaths;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.kitset.util.FileUtil;

import java.io.File;

/** Installs a downloaded panda widget (a jar): moves it into the launcher's widget plug-ins. */
class InstallTask implements Runnable {
    final WidgetInfoActivity activity;

    InstallTask(WidgetInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.stateHandler.obtainMessage(3, 0, 0).sendToTarget();
        File jar = new File(StoragePaths.DOWNLOAD_DIR + activity.packageName + ".jar");
        File dir = new File(LauncherPaths.getBaseDir() + "/widgets/");
        dir.mkdirs();
        boolean done = jar.renameTo(new File(dir, jar.getName()));
        activity.stateHandler.obtainMessage(done ? 4 : 0, 0, 0).sendToTarget();
    }
}
