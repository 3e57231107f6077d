/*
 * Process-wide cache of recommended-app data, kept as two serialized HashMaps under
 * ShopConfig.ROOT_DIR/themeAppData/. One map links an app id to its AppInfo, and the other links
 * an app id to a theme id string. getInstance builds the single instance once, loading both files,
 * and falls back to empty maps when a file is absent or unreadable or external storage is not
 * mounted. addApp and putThemeId change memory and then may rewrite the whole matching file, while
 * the query methods read memory only. Files are read through an ObjectInputStream that refuses
 * classes outside a small accepted set.
 */
package com.baidu.dx.personalize.theme.shop.shop3.appsoft;

import android.os.Environment;

import com.baidu.dx.personalize.theme.app.AppInfo;
import com.baidu.dx.personalize.theme.shop.ShopConfig;
import com.nd.hilauncherdev.kitset.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.util.HashMap;

/**
 * 推荐应用附属数据缓存类
 */
public class ThemeAppCache {

    /**
     * Declared volatile so that the double-checked lock in getInstance publishes a fully built
     * cache: other threads see either null or an instance whose maps are already loaded.
     */
    private static volatile ThemeAppCache sInstance = null;

    // 推荐App记录
    private HashMap appMap = new HashMap();
    /**
     * Maps an app id to a theme id and is persisted to themeIdAppMap.dat. Like appMap, its initial
     * value is replaced by getInstance.
     */
    private HashMap idAppMap = new HashMap();

    private ThemeAppCache() {
    }

    public static ThemeAppCache getInstance() {
        if (sInstance == null) {
            synchronized (ThemeAppCache.class) {
                if (sInstance == null) {
                    // Both maps are filled on a local object before it is assigned to sInstance,
                    // so no thread can obtain a half-loaded cache.
                    ThemeAppCache cache = new ThemeAppCache();
                    cache.appMap = loadAppMap();
                    // A null result means there is no file, the read failed, or storage is not
                    // mounted. The empty map keeps later get and containsKey calls from failing.
                    if (cache.appMap == null) {
                        cache.appMap = new HashMap();
                    }
                    cache.idAppMap = loadIdAppMap();
                    if (cache.idAppMap == null) {
                        cache.idAppMap = new HashMap();
                    }
                    sInstance = cache;
                }
            }
        }
        return sInstance;
    }

    /**
     * 添加App到appMap中
     * 
     * @return true-缓存成功； false-缓存失败
     */
    public boolean addApp(AppInfo appInfo) {
        boolean ret = false;
        if (appInfo != null) {
            if (appInfo.getId() != null) {
                // When the cached entry has the same description and package, both the put and the
                // file rewrite are skipped and the method returns false. True only means the map
                // changed in memory, because a failed write is swallowed inside saveAppMap.
                if (!isUnchanged(appInfo)) {
                    appMap.put(appInfo.getId(), appInfo);
                    saveAppMap(appMap);
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * 推荐App数据是否不变
     * 
     * @return true-未变化; false-已经变化
     */
    public boolean isUnchanged(AppInfo appInfo) {
        boolean ret = false;
        if (appInfo != null) {
            if (appInfo.getId() != null) {
                AppInfo info = (AppInfo)appMap.get("" + appInfo.getId());
                // An id with no cached entry counts as changed, so the first addApp for an id
                // always stores it.
                if (info != null) {
                    String desc_cached = StringUtils.nullToEmpty(info.getDescription());
                    String pkg_cached = StringUtils.nullToEmpty(info.getPackageName());
                    String desc = StringUtils.nullToEmpty(appInfo.getDescription());
                    String pkg = StringUtils.nullToEmpty(appInfo.getPackageName());
                    // When the incoming package is empty, only the descriptions are compared. For
                    // example, with cached desc "A" and pkg "p", incoming "A" with a null pkg
                    // gives true, while incoming "A" with pkg "q" gives false.
                    if (StringUtils.isEmpty(pkg)) {
                        ret = desc_cached.equals(desc);
                    } else {
                        ret = desc_cached.equals(desc) && pkg_cached.equals(pkg);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * 查询appId是否缓存过
     */
    public boolean hasThemeId(String appId) {
        // Because appId is concatenated with "", a null appId is looked up as the string "null".
        return idAppMap.containsKey("" + appId);
    }

    /**
     * 首次添加时写入文件，已存在时只更新内存中的记录
     * 
     * @return true-首次保存; false-已存在或参数为空
     */
    public boolean putThemeId(String appId, String themeId) {
        boolean ret = false;
        if (appId != null && themeId != null) {
            // Only the first insertion of an id rewrites themeIdAppMap.dat. A later call for an
            // existing id changes memory alone, so the file keeps the old theme id until some new
            // id triggers a save of the whole map.
            if (!hasThemeId(appId)) {
                idAppMap.put(appId, themeId);
                saveIdAppMap(idAppMap);
                ret = true;
            } else {
                idAppMap.put(appId, themeId);
            }
        }
        return ret;
    }

    private static String getDataDir() {

        String dataDir = ShopConfig.ROOT_DIR + "/themeAppData/";

        File file = new File(dataDir);
        // The result of mkdirs is not checked. If the folder cannot be created, the failure shows
        // up later as a caught FileNotFoundException on load or a printed exception on save.
        if (!file.exists()) {
            file.mkdirs();
        }
        return dataDir;
    }

    @SuppressWarnings("unchecked")
    private static HashMap loadAppMap() {
        HashMap ret = null;
        // Without mounted external storage nothing is read and null is returned, which getInstance
        // turns into an empty map.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ObjectInputStream ois = null;
            try {
                ois = openMapStream(getDataDir() + "themeAppMap.dat");
                // A ClassCastException from a file holding another type, or an
                // InvalidClassException from the class filter, falls into the generic catch and
                // also yields null.
                ret = (HashMap)ois.readObject();
            } catch (FileNotFoundException e) {
                // 缓存文件不存在时直接返回空
                ret = null;
            } catch (Exception e) {
                e.printStackTrace();
                ret = null;
            } finally {
                if (null != ois) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return ret;
    }

    @SuppressWarnings("unchecked")
    private static HashMap loadIdAppMap() {
        HashMap ret = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ObjectInputStream ois = null;
            try {
                ois = openMapStream(getDataDir() + "themeIdAppMap.dat");
                ret = (HashMap)ois.readObject();
            } catch (FileNotFoundException e) {
                // 缓存文件不存在时直接返回空
                ret = null;
            } catch (Exception e) {
                e.printStackTrace();
                ret = null;
            } finally {
                if (null != ois) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return ret;
    }

    private static ObjectInputStream openMapStream(String path) throws IOException {
        FileInputStream fis = new FileInputStream(path);
        try {
            // resolveClass runs for each class descriptor in the stream before its objects are
            // built, so a rejected name stops the read with InvalidClassException.
            return new ObjectInputStream(fis) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    String name = desc.getName();
                    if (!isCachedType(name)) {
                        throw new InvalidClassException(name, "Unexpected class in cache file");
                    }
                    return super.resolveClass(desc);
                }
            };
        } catch (IOException e) {
            fis.close();
            throw e;
        }
    }

    /**
     * Accepts HashMap, any java.lang class, any array descriptor (names starting with "["), and
     * any name under AppInfo's package prefix. That prefix is found by cutting the full name after
     * its last dot: com.baidu.dx.personalize.theme.app.AppInfo gives
     * "com.baidu.dx.personalize.theme.app.", which also matches its subpackages.
     */
    private static boolean isCachedType(String name) {
        String appInfoName = AppInfo.class.getName();
        String appPackage = appInfoName.substring(0, appInfoName.lastIndexOf('.') + 1);
        return name.equals(HashMap.class.getName())
                || name.startsWith("java.lang.")
                || name.startsWith("[")
                || name.startsWith(appPackage);
    }

    private void saveAppMap(HashMap map) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ObjectOutputStream oos = null;
            try {
                // Each save overwrites the whole file with the full map. Exceptions are printed
                // and swallowed, so callers cannot tell that a write failed.
                oos = new ObjectOutputStream(new FileOutputStream(getDataDir() + "themeAppMap.dat"));
                oos.writeObject(map);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != oos) {
                    try {
                        // Flushing before close pushes any buffered object data into the file.
                        oos.flush();
                        oos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void saveIdAppMap(HashMap map) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ObjectOutputStream oos = null;
            try {
                oos = new ObjectOutputStream(new FileOutputStream(getDataDir() + "themeIdAppMap.dat"));
                oos.writeObject(map);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != oos) {
                    try {
                        oos.flush();
                        oos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
