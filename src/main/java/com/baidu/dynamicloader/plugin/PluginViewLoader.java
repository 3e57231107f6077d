/*
 * Loads a plugin APK once per path and builds widget views and drawables from it. getInstance
 * keeps loaders in a static map keyed by APK path. The constructor parses the descriptor, creates
 * a DexClassLoader with per-plugin optimized and library dirs, and sets up a PluginLayoutHelper
 * whose inflater and resources serve later lookups. inflateWidget and getDrawable2 turn a logical
 * name into a resource name through the descriptor's entries. They then find the matching static
 * field in the plugin's generated R class to get the resource id.
 */
package com.baidu.dynamicloader.plugin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.dynamicloader.activity.PluginLayoutHelper;
import com.baidu.dynamicloader.exception.PluginException;
import com.baidu.dynamicloader.exception.PluginLoadException;
import com.baidu.dynamicloader.model.PluginDescriptor;
import com.baidu.dynamicloader.model.PluginEntry;
import com.nd.hilauncherdev.launcher.view.PandaWidgetViewContainer;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 1 样式创建 2 回调的触发
 */
public class PluginViewLoader {

    /**
     * The shown code never removes entries, so a loader lives for the process, and a replaced file
     * at the same path keeps getting the cached loader.
     */
    private static Map pluginCache = new HashMap();

    private PluginDescriptor pluginDescriptor;

    private DexClassLoader classLoader;

    private Class layoutClass;

    private LayoutInflater inflater;

    private PluginLayoutHelper pluginActivity;

    private String pluginName = "";

    private PluginViewLoader(Context context, String pluginApk) throws
            PluginException, ClassNotFoundException, PluginLoadException {

        pluginDescriptor = PluginParser.parse(pluginApk);
        //验证插件
        if (PluginParser.isValid(pluginDescriptor)) {
            pluginName = pluginDescriptor.getPackageName();
            classLoader = new DexClassLoader(pluginApk,
                    PluginFileUtil.getOptimizedDir(context, pluginName),
                    PluginFileUtil.getLibraryPath(context, pluginName),
                    ClassLoader.getSystemClassLoader());

            // Loads the nested R$layout class generated in the plugin's package; if it is missing,
            // ClassNotFoundException propagates out of getInstance.
            layoutClass = classLoader.loadClass(pluginName + ".R$layout");
            pluginActivity = new PluginLayoutHelper(context, 0,
                    pluginApk, pluginName, classLoader);
            // The path is set statically, so the most recently constructed loader's APK path is
            // the one that stays set.
            PluginLayoutHelper.setPluginPath(pluginApk);//设置插件的路径
            inflater = pluginActivity.getPluginInflater();

        } else {
            // Because the throw happens inside the constructor, getInstance never caches an
            // invalid plugin.
            throw new PluginException("Client is not Correct,Please Check " +
                    "the apk file existence in " + pluginApk + " and the client.xml" +
                    " is defined correctly in the apk.");
        }
    }

    /**
     * Synchronization keeps two threads from building two loaders for one path. Only the
     * application context is passed on, so a cached loader doesn't hold an Activity.
     */
    public synchronized static PluginViewLoader getInstance(Context context,
                                                            String pluginApk)
            throws PluginException, ClassNotFoundException, PluginLoadException {
        PluginViewLoader loader = null;
        if (pluginCache != null && pluginCache.containsKey(pluginApk)) {
            loader = (PluginViewLoader) pluginCache.get(pluginApk);
            return loader;
        }
        loader = new PluginViewLoader(context.getApplicationContext(), pluginApk);
        pluginCache.put(pluginApk, loader);
        return loader;
    }

    public View inflateWidget(String widgetName, int widgetId) {
        PandaWidgetViewContainer widgetView = null;

        if (PluginParser.isValid(pluginDescriptor)) {
            View personView = null;
            try {
                // Each public field of R$layout is read as an int, and the one whose name equals
                // the entry's layout name supplies the id. An unknown widgetName maps to "", which
                // matches no field. A field that isn't an int throws and ends the whole search in
                // the catch.
                Field[] field = layoutClass.getFields();
                String dpInfoName = getLayoutName(widgetName);
                for (int i = 0; i < field.length; i++) {
                    int value = field[i].getInt(null);
                    if (dpInfoName.equals(field[i].getName())) {
                        personView = inflater.inflate(
                                pluginActivity.getResources().getLayout(value), null);
                        break;
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
            // widgetView stays null when no layout matched or inflation failed.
            if (personView != null) {
                widgetView = new PandaWidgetViewContainer(pluginActivity, personView);
                widgetView.setPackageName(pluginDescriptor.getPackageName());
                // onLoad is called on the inflated root view, not on the container, and its
                // boolean result is ignored.
                invokeOnLoad(personView, widgetId);
                if (pluginDescriptor.hasContainerFlag()) {
                    widgetView.setContainerFlag(true);
                }
            }
        }
        return widgetView;
    }

    /**
     * Looks up a public onLoad(int) on the target's runtime class. If the method is missing or
     * throws, this prints the error and returns false.
     */
    public static boolean invokeOnLoad(Object target, int widgetId) {
        boolean succ = false;
        try {

            Method onLoadMethod = target.getClass().getMethod("onLoad", new Class[]{int.class});
            onLoadMethod.invoke(target, new Object[]{widgetId});
            succ = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return succ;
    }

    /**
     * 获取背景和图标
     */
    public Drawable getDrawable2(String drawableName) {
        Drawable drawable = null;
        if (PluginParser.isValid(pluginDescriptor)) {
            try {
                DexClassLoader ez = classLoader;
                // The R$drawable class is looaded anew on every call rather than kept like
                // layoutClass.
                Class cl = ez.loadClass(pluginDescriptor.getPackageName() + ".R$drawable");
                Field[] field = cl.getFields();
                String dpInfoName = getDrawableName(drawableName);
                for (int i = 0; i < field.length; i++) {
                    int value = field[i].getInt(null);
                    if (dpInfoName.equals(field[i].getName())) {
                        drawable = pluginActivity.getResources().getDrawable(value);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return drawable;
    }

    /**
     * Drawable 名称
     */
    private String getDrawableName(String drawbleName) {

        // Entries are keyed by the logical name; with no entry, "" is returned, which no R field
        // matches.
        Map dds = pluginDescriptor.getEntries();
        if (dds != null && !dds.isEmpty()) {
            PluginEntry dp = (PluginEntry) dds.get(drawbleName);
            if (dp != null) {
                return dp.getDrawableName();
            }
        }
        return "";
    }

    /**
     * 布局文件名称
     */
    private String getLayoutName(String layoutName) {
        Map dds = pluginDescriptor.getEntries();
        if (dds != null && !dds.isEmpty()) {
            PluginEntry dp = (PluginEntry) dds.get(layoutName);
            if (dp != null) {
                return dp.getLayoutName();
            }
        }
        return "";
    }

}
