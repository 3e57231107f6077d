/*
 * Holds what is known about one loaded APK: its parsed package info and manifest metadata, storage
 * paths, and the class loader, resources, application object and context built for it.
 * PandoraContext copies its path, assets, resources, loader and content resolver at construction,
 * and PandoraContentResolver uses its declared providers, class loader and base context.
 */
package com.daldato.pandora.core;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.daldato.pandora.client.IPandoraModule;

public class ApkInfo {

    public static class MetaData {
        public String label;
        public String type;
        public int icon;
        public String vendor;
        public String urlHelp;
        public String urlUpdate;
        public boolean auto;
    }

    public PackageInfo pkgInfo;

    public MetaData meta;

    public String pkgPath;
    public String dataDir;
    public IPandoraModule clientModule;

    public PandoraPackageInfo additionalPkgInfo;
    public String libraryPaths;
    public String dexDir;
    public String dirFilesRoot;
    public String dirNativeLib;
    public String dirDatabase;
    public String dirSharedPerf;

    public ClassLoader classLoader;
    public ClassLoader parentClassLoader;
    public Resources resources;
    public AssetManager assetManager;
    public Application applicationObject;

    public Context hostContext;

    public PandoraContext baseContext;
    public ContentResolver contentResolver;

    public int loadMode;
    public long timeStamp;

    /**
     * In a combined value the low 16 bits hold one LOAD_MODE constant and the high 16 bits hold
     * LOAD_FLAG bits, so for example a component load with no signature check is 0x00010002.
     */
    public static final int LOAD_MODE_MASK = 0x0000FFFF;

    public static final int LOAD_MODE_FULL_APK = 0x00000001;
    public static final int LOAD_MODE_COMPONENT = 0x00000002;
    public static final int LOAD_MODE_RESOURCE_ONLY = 0x00000003;

    public static final int LOAD_FLAG_MASK = 0xFFFF0000;

    public static final int LOAD_FLAG_NO_SIGNATURE_CHECK = 0x00010000;

    public int loadFlags;

    /**
     * MetaData is allocated up front so its fields can be set without a null check.
     */
    public ApkInfo() {
        meta = new MetaData();
    }
}
