package com.nd.hilauncherdev.drawer.app.data;

/** An app with a newer version on the server: the package to download again. */
public class AppUpdateItem {

    private final String packageName;

    public AppUpdateItem(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
