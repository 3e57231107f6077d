package com.baidu.dynamicloader.activity;

import java.io.File;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import dalvik.system.DexClassLoader;

/**
 * Loads a plug-in's jar or apk with its own class loader. An instance is the Context a plug-in's
 * views are built with: it loads classes with the plug-in's class loader and reads the plug-in's
 * own resources (the host's when the plug-in file has none).
 */
public class PluginLayoutHelper extends ContextThemeWrapper {

    private final String dexPath;
    private final ClassLoader classLoader;
    private Resources resources;
    private LayoutInflater inflater;

    public PluginLayoutHelper(Context base, int themeResId, String dexPath, String packageName, ClassLoader classLoader) {
        super(base, themeResId);
        this.dexPath = dexPath;
        this.classLoader = classLoader;
    }

    /**
     * A class loader for dexPath that keeps its optimized dex in dexOptPath and looks up native
     * libraries in libPath; with no parent given, this app's class loader is the parent.
     */
    public static DexClassLoader createClassLoader(String dexPath, String dexOptPath, String libPath, ClassLoader parent) {
        new File(dexOptPath).mkdirs();
        if (parent == null) {
            parent = PluginLayoutHelper.class.getClassLoader();
        }
        return new DexClassLoader(dexPath, dexOptPath, libPath, parent);
    }

    /** The plug-in file's parsed manifest (its package null when the file can't be parsed). */
    public static com.baidu.dynamicloader.b.PluginPackage getPackageInfo(String dexPath) {
        android.content.pm.PackageParser.Package pkg = null;
        try {
            pkg = new android.content.pm.PackageParser().parsePackage(new File(dexPath), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new com.baidu.dynamicloader.b.PluginPackage(pkg);
    }

    @Override
    public ClassLoader getClassLoader() {
        return classLoader != null ? classLoader : super.getClassLoader();
    }

    @Override
    public Resources getResources() {
        if (resources == null) {
            resources = loadPluginResources();
        }
        return resources;
    }

    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    @Override
    public Object getSystemService(String name) {
        if (LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (inflater == null) {
                inflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
            }
            return inflater;
        }
        return super.getSystemService(name);
    }

    private Resources loadPluginResources() {
        Resources host = super.getResources();
        if (dexPath == null || !new File(dexPath).isFile()) {
            return host;
        }
        try {
            AssetManager assets = AssetManager.class.newInstance();
            Object cookie = AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, dexPath);
            if (cookie instanceof Integer && (Integer) cookie != 0) {
                return new Resources(assets, host.getDisplayMetrics(), host.getConfiguration());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return host;
    }
}
