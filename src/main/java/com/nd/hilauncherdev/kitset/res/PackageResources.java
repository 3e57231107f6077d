package com.nd.hilauncherdev.kitset.res;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

/** The resources of another installed package, looked up by name. */
public class PackageResources {

    private final String packageName;
    private final Resources resources;

    /**
     * @param includeCode whether the package's code is loaded with its resources
     * @throws PackageManager.NameNotFoundException when the package is not installed
     */
    public PackageResources(Context context, String packageName, boolean includeCode)
            throws PackageManager.NameNotFoundException {
        this.packageName = packageName;
        int flags = includeCode ? Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY : 0;
        this.resources = context.createPackageContext(packageName, flags).getResources();
    }

    public Resources getResources() {
        return resources;
    }

    public String getPackageName() {
        return packageName;
    }

    /** The id of the package's resource of that name and type, 0 when it has none. */
    public int getIdentifier(String name, String type) {
        return name == null ? 0 : resources.getIdentifier(name, type, packageName);
    }
}
