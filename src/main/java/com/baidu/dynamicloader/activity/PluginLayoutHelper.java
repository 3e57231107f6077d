package com.baidu.dynamicloader.activity;

import java.io.File;

import dalvik.system.DexClassLoader;

/**
 * Loads a plug-in's jar or apk with its own class loader.
 */
public class PluginLayoutHelper {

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
}
