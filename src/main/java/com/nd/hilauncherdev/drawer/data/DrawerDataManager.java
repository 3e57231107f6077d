/*
 * Keeps one lazily created instance that owns a DownloadInfoManager built from the current
 * launcher and, during construction, hands itself to ThreadUtil.execute inside an InitTask. As a
 * launcher start listener it reports a fixed type and does nothing on start.
 */
package com.nd.hilauncherdev.drawer.data;

import android.content.Context;

import com.nd.hilauncherdev.datamodel.LauncherState;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.support.startup.LauncherStartListener;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoManager;

public class DrawerDataManager implements LauncherStartListener {
    
    DownloadInfoManager downloadModel;
    
    private static DrawerDataManager instance;
    
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DrawerDataManager getInstance() {
        if(instance == null) {
            instance = new DrawerDataManager();
        }
        return instance;
    }
    
    private DrawerDataManager() {
        downloadModel = new DownloadInfoManager(LauncherState.getLauncher());
        ThreadUtil.execute(new InitTask(this));
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void onLauncherStart(Context context) {
    }

    public DownloadInfoManager getDownloadModel () {
        return this.downloadModel;
    }
}
