package com.daldato.pandora.core;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.daldato.pandora.PandoraLibrary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The apks that Pandora has loaded, by file path: each one's package info and resources (a
 * resource-only load, e.g. a theme apk, needs no more).
 */
public class PandoraHub {

    private static PandoraHub instance;

    private final Application application;
    private final Map<String, ApkInfo> loaded = new HashMap<String, ApkInfo>();

    private PandoraHub(Application application) {
        this.application = application;
    }

    /** The hub of the initialized library, null before PandoraLibrary.initialize. */
    public static synchronized PandoraHub peekInstance() {
        if (instance == null && PandoraLibrary.peekInstance() != null) {
            instance = new PandoraHub(PandoraLibrary.peekInstance().getApplication());
        }
        return instance;
    }

    /**
     * Loads the apk at apkPath with flags (a load mode of ApkInfo, in the low bits, and its load
     * flags). False when the file is no apk.
     */
    public synchronized boolean syncLoadApk(String apkPath, int flags) {
        if (loaded.containsKey(apkPath)) {
            return true;
        }
        PackageManager pm = application.getPackageManager();
        PackageInfo pkgInfo = pm.getPackageArchiveInfo(apkPath, 0);
        if (pkgInfo == null) {
            return false;
        }
        ApplicationInfo appInfo = pkgInfo.applicationInfo;
        appInfo.sourceDir = apkPath;
        appInfo.publicSourceDir = apkPath;
        ApkInfo info = new ApkInfo();
        info.pkgInfo = pkgInfo;
        info.pkgPath = apkPath;
        info.hostContext = application;
        info.loadMode = flags & ApkInfo.LOAD_MODE_MASK;
        info.loadFlags = flags & ApkInfo.LOAD_FLAG_MASK;
        info.timeStamp = System.currentTimeMillis();
        try {
            Resources res = pm.getResourcesForApplication(appInfo);
            info.resources = res;
            info.assetManager = res.getAssets();
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        loaded.put(apkPath, info);
        return true;
    }

    /** The loaded apk at apkPath, null when it is not loaded. */
    public synchronized ApkInfo getApkInfoByPath(String apkPath) {
        return loaded.get(apkPath);
    }

    /** The loaded apks of this load mode (ApkInfo.LOAD_MODE_*), in no set order. */
    public synchronized ArrayList getAllApkInfo(int loadMode) {
        ArrayList all = new ArrayList();
        for (ApkInfo info : loaded.values()) {
            if (info.loadMode == loadMode) {
                all.add(info);
            }
        }
        return all;
    }

    /** The loaded apk of this package, null when none is loaded. */
    public synchronized ApkInfo getApkInfoByPackageName(String packageName) {
        for (ApkInfo info : loaded.values()) {
            if (info.pkgInfo.packageName.equals(packageName)) {
                return info;
            }
        }
        return null;
    }

    public synchronized void unloadApk(String apkPath) {
        loaded.remove(apkPath);
    }
}
