// Stand-in for the VirtualApp host's record of an app installed in the virtual space (host program, no registry serves it).
package com.lody.virtual.remote;

public class InstalledAppInfo {
    public String packageName;
    public String apkPath;

    public InstalledAppInfo(String packageName, String apkPath) {
        this.packageName = packageName;
        this.apkPath = apkPath;
    }
}
