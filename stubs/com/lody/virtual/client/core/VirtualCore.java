// Stand-in for the VirtualApp host's core (host program, no registry serves it): keeps the apps installed in the virtual space in memory
// and launches each by the screen its own apk declares.
package com.lody.virtual.client.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageParser;

import com.lody.virtual.remote.InstalledAppInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class VirtualCore {
    private static final VirtualCore INSTANCE = new VirtualCore();

    private Context context;
    private final Map<String, InstalledAppInfo> installed = new HashMap<String, InstalledAppInfo>();

    public static VirtualCore get() {
        return INSTANCE;
    }

    public void startup(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    public String getHostPkg() {
        return context == null ? null : context.getPackageName();
    }

    public PackageManager getUnHookPackageManager() {
        return context.getPackageManager();
    }

    /** Installs the apk at the path; answers the package name read from it, or null. */
    public synchronized String installPackage(String apkPath, int flags) {
        PackageInfo info = context == null ? null : context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        if (info == null) {
            return null;
        }
        installed.put(info.packageName, new InstalledAppInfo(info.packageName, apkPath));
        return info.packageName;
    }

    public synchronized InstalledAppInfo getInstalledAppInfo(String packageName, int flags) {
        return installed.get(packageName);
    }

    public synchronized boolean isAppInstalled(String packageName) {
        return installed.containsKey(packageName);
    }

    public synchronized boolean uninstallPackage(String packageName) {
        return installed.remove(packageName) != null;
    }

    public void preOpt(String packageName) throws Exception {
    }

    /** The launch intent of an app installed in the virtual space: its apk's MAIN/LAUNCHER screen, or null. */
    public Intent getLaunchIntent(String packageName, int userId) {
        InstalledAppInfo app = getInstalledAppInfo(packageName, 0);
        if (app == null) {
            return null;
        }
        try {
            PackageParser.Package pkg = new PackageParser().parsePackage(new File(app.apkPath), 0);
            for (PackageParser.Activity activity : pkg.activities) {
                for (IntentFilter filter : activity.intents) {
                    if (filter.hasAction(Intent.ACTION_MAIN) && filter.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                                .setClassName(packageName, activity.className);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
