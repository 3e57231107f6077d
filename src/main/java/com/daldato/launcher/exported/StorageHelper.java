package com.daldato.launcher.exported;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;

import java.io.File;

/** The launcher's folders on the storage, made when missing. */
public class StorageHelper {

    public static File getDir(String name) {
        File dir = new File(LauncherPaths.getBaseDir(), name);
        dir.mkdirs();
        return dir;
    }
}
