/*
 * Keeps two in-memory maps so that each plugin is loaded and parsed once per cache instance: class
 * loaders keyed by plugin name, and parsed packages keyed by package file path. loadClassLoader
 * returns a stored loader, or builds a PluginClassLoader, stores it and returns it. getPackage
 * parses the package file on its first request and stores the result. putLoader overwrites an
 * entry, while the internal path keeps the first loader stored for a name. The maps are plain
 * HashMaps with no locking.
 */
package com.baidu.dynamicloader.cache;

import android.content.pm.PackageParser;
import android.os.Build;
import android.util.DisplayMetrics;

import com.baidu.dynamicloader.b.PluginPackage;
import com.baidu.dynamicloader.plugin.PluginClassLoader;
import com.baidu.dynamicloader.plugin.SystemUtil;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class PluginLoaderCache {
	
	/**
	 * Raw map from plugin name to loader; values are cast back to DexClassLoader when read.
	 */
	private final Map loaders = new HashMap();
    private final Map packages = new HashMap();
    
    public boolean hasLoader(String pluginName) {
        return (loaders.get(pluginName) != null);
    }
    
    /**
     * A hit returns the stored loader whatever paths are passed; pluginPack and optimizedDir
     * matter only when a new loader is built. On a miss with a null parent, SystemUtil's plugin
     * class loader becomes the parent.
     */
    public DexClassLoader loadClassLoader(String pluginName, String pluginPack, String optimizedDir, ClassLoader parent) {
		DexClassLoader classLoader = findLoader(pluginName);
		if (classLoader == null) {
			if (parent == null) {
				parent = SystemUtil.getPluginClassLoader();
			}
			classLoader = new PluginClassLoader(pluginName, pluginPack, optimizedDir, parent);
			cacheLoader(pluginName, classLoader);
		}
		return classLoader;
	}
    
    public PluginPackage getPackage(String pluginPack) {
        PluginPackage aPackage = (PluginPackage) packages.get(pluginPack);
        if (aPackage == null) {
        	File pf = new File(pluginPack);
            // Above API 20 the parser is reached by reflection; at 20 or below, the constructor
            // and four-argument parsePackage are called directly.
            if (Build.VERSION.SDK_INT > 20) {
            	// Newer platforms only offer parsePackage(File, int), reached via reflection
            	try {
            		Class<?> ppc = ClassLoader.getSystemClassLoader().loadClass("android.content.pm.PackageParser");
                	Object packageParser = ppc.getDeclaredConstructor().newInstance();
                    Method mParsePackageMethod = ppc.getDeclaredMethod("parsePackage", File.class, int.class);
                    PackageParser.Package pkg = (PackageParser.Package) mParsePackageMethod.invoke(packageParser, pf, 65);
                    aPackage = new PluginPackage(pluginPack, pkg);
            	} catch (Exception e) {
            		// On any reflection failure the trace is printed and aPackage stays null,
            		// which is then stored; since get returns null for it, the next call parses
            		// again.
            		e.printStackTrace();
            	}
            } else {
            	PackageParser pp = new PackageParser(pluginPack);
            	String sourceDir = pf.getPath();
            	DisplayMetrics dm = new DisplayMetrics();
                dm.setToDefaults();
                PackageParser.Package pkg = pp.parsePackage(pf, sourceDir, dm, 65);
                aPackage = new PluginPackage(pluginPack, pkg);
            }
            packages.put(pluginPack, aPackage);
        }
        return aPackage;
    }
    /**
     * Both maps are cleared under the same key, so a package entry goes only if it was stored
     * under exactly this string.
     */
    public void remove(String pluginName) {
        if (loaders.containsKey(pluginName)) {
            loaders.remove(pluginName);
        }
        if (packages.containsKey(pluginName)) {
            packages.remove(pluginName);
        }
    }
    
    /**
     * Unlike cacheLoader, this replaces any loader already stored under the name.
     */
    public void putLoader(String pluginName, DexClassLoader loader) {
    	loaders.put(pluginName, loader);
    }
    
    /**
     * Keeps the first loader stored for a name; a later one is dropped.
     */
    private void cacheLoader(String pluginName, DexClassLoader loader) {
        if (!loaders.containsKey(pluginName)) {
            loaders.put(pluginName, loader);
        }
    }

    private DexClassLoader findLoader(String pluginName) {
        return loaders.containsKey(pluginName) ? (DexClassLoader) loaders.get(pluginName) : null;
    }
}
