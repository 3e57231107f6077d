package com.nd.hilauncherdev.recommend;

import android.content.Context;

import com.nd.hilauncherdev.kitset.util.ApkInstaller2;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;

import java.io.File;

/**
 * Installs recommended apps whose download has finished. A download is keyed by the app's
 * package name.
 */
public class AppInstallManager {

    private static final AppInstallManager instance = new AppInstallManager();

    public static AppInstallManager getInstance() {
        return instance;
    }

    /** True when the package's download has finished and its apk is there, ready to install. */
    public boolean isInstalled(String packageName) {
        return downloadedApk(packageName) != null;
    }

    /** Opens the system installer on the package's downloaded apk; false when there is none. */
    public boolean startInstall(Context context, String packageName, String from) {
        File apk = downloadedApk(packageName);
        if (apk == null)
            return false;
        ApkInstaller2.install(context, apk);
        return true;
    }

    private File downloadedApk(String packageName) {
        BaseDownloadInfo info = DownloadManager.getInstance().getTask(packageName);
        if (info == null || info.getState() != BaseDownloadInfo.STATE_FINISHED)
            return null;
        File apk = new File(info.getSavedFilePath());
        return apk.exists() ? apk : null;
    }
}
