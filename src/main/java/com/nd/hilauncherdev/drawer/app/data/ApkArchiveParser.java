package com.nd.hilauncherdev.drawer.app.data;

import android.content.pm.PackageInfo;

import com.nd.hilauncherdev.datamodel.ComponentConstants;

import java.io.File;

/** Reads the package of an apk file on the storage. */
public class ApkArchiveParser {

    /** The package that the archive at path holds, or null if it is missing or no apk. */
    public static PackageInfo parse(String path) {
        if (path == null || !new File(path).isFile())
            return null;
        return ComponentConstants.getContext().getPackageManager().getPackageArchiveInfo(path, 0);
    }
}
