package com.nd.hilauncherdev.datamodel;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;

/**
 * Folders of files that the launcher keeps for itself on external storage.
 */
public class FilePaths {

    /** Downloaded and cached files that can be fetched again, under the launcher's base folder. */
    public static final String cacheDir = LauncherPaths.getBaseDir() + "/caches/";
}
