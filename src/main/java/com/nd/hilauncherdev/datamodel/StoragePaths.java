package com.nd.hilauncherdev.datamodel;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;

/**
 * Download folders under the launcher's base folder.
 */
public final class StoragePaths {

    /** The launcher's folder on the storage, with a trailing separator. */
    public static final String BASE_DIR = LauncherPaths.getBaseDir() + "/";
    public static final String DOWNLOAD_DIR = LauncherPaths.DOWNLOAD_DIR;
    public static final String APK_DOWNLOAD_DIR = LauncherPaths.APK_DOWNLOAD_DIR;
    /** App logos cached per package name. */
    public static final String LOGO_DIR = LauncherPaths.getBaseDir() + "/caches/logos/";

    private StoragePaths() {
    }
}
