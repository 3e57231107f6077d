package com.nd.hilauncherdev.datamodel;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;

import java.io.File;

/**
 * The launcher's shared data folders: init makes them before a screen saves into them.
 */
public class DataModelManager {

    /** Where downloads that no other folder takes are saved. */
    public static final String DOWNLOAD_DIR = LauncherPaths.DOWNLOAD_DIR;

    public static void init() {
        new File(DOWNLOAD_DIR).mkdirs();
    }
}
