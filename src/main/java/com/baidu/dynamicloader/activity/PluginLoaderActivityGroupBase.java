/*
 * Hosts one plugin activity, loaded from a dex file, inside a host ActivityGroup. onCreate reads
 * the dex path, class name and library paths from the launching intent, builds a class loader and
 * a theme, then creates the plugin's Application and entry activity by reflection. It forwards
 * each host lifecycle callback it overrides to PluginLifecycleDispatcher, together with the shared
 * PluginHolder. Starts and stops of activities and services whose intent is flagged with
 * is_explicit_intent are sent through PluginStarter instead of the framework. Load failures finish
 * the host, and a PluginLoadException also starts a background repair through the repairer field.
 */
package com.baidu.dynamicloader.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.LocalActivityManager;
import android.app.PluginLocalActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageParser;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.daldato.dxhome.R;
import com.baidu.dynamicloader.api.PluginManager;
import com.baidu.dynamicloader.api.PluginRepairListener;
import com.baidu.dynamicloader.exception.PluginLoadException;
import com.baidu.dynamicloader.b.PluginHolder;
import com.baidu.dynamicloader.registry.PluginRegistry;
import com.baidu.dynamicloader.cache.PluginThemeResolver;
import com.baidu.dynamicloader.plugin.PluginFileUtil;
import com.baidu.dynamicloader.plugin.PluginLifecycleDispatcher;
import com.baidu.dynamicloader.plugin.PluginStarter;
import com.baidu.dynamicloader.plugin.PluginToast;
import com.nd.hilauncherdev.kitset.util.ActivityGroupUtil;
import com.nd.hilauncherdev.launcher.PluginManagerProvider;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Subclasses get the whole loading sequence from onCreate; fields set there (dexPath, packageName,
 * className, classLoader) are read by the start/stop helpers and theme lookup afterwards.
 */
public abstract class PluginLoaderActivityGroupBase extends ActivityGroup implements PluginRepairListener {

    // 插件生命周期分发
    protected PluginLifecycleDispatcher pluginHost;

    // 插件的Activity
    protected PluginHolder pluginActivity = new PluginHolder();
    // 宿主Context
    protected Context hostContext;

    // 插件Dex路径
    protected String dexPath;
    // 插件包名
    protected String packageName;

    // 插件入口Activity的类名
    protected String className;

    /**
     * Built once in readIntentExtras; it loads both the plugin Application class and the entry
     * activity class.
     */
    protected DexClassLoader classLoader;

    /**
     * Read only when the class loader is built.
     */
    private String dexOptPath;
    private String libPath;

    /**
     * Application class named in the plugin manifest; when null or empty, no plugin Application is
     * created.
     */
    private String appClassName;

    // 主题id
    private int themeId = 0;
    /**
     * Static, so one resolver is shared by every instance of this class and its subclasses.
     */
    private static PluginThemeResolver pluginConfig = new PluginThemeResolver();

    // 插件加载管理器
    protected PluginManager pluginManager;

    /**
     * While this is null, repairPlugin does nothing and a PluginLoadException only finishes the
     * activity.
     */
    protected PluginRepairListener repairer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before the theme lookup, which passes hostContext to the resolver.
        hostContext = this;
        pluginHost = new PluginLifecycleDispatcher();

        // With no intent, dexPath, className and the class loader stay null, and loading later
        // fails into the catch blocks.
        Intent intent = getIntent();
        if(intent != null)
            readIntentExtras(intent);

        // Must run after readIntentExtras because findPluginTheme needs dexPath and className, and
        // before any content is created so the theme applies.
        themeId = resolveTheme();
        setTheme(themeId);

        // Must be set before loadPluginActivity, which reads and caches the plugin Application
        // through it.
        pluginManager = (PluginManager) PluginManagerProvider.getPluginManager();

        // 加载插件Activity
        loadPluginActivity(appClassName, className, savedInstanceState, intent);

    }

    protected void readIntentExtras(Intent intent){
        dexPath = intent.getStringExtra("dexpath");
        dexOptPath = intent.getStringExtra("dexoptpath");
        libPath = intent.getStringExtra("libPath");
        className = intent.getStringExtra("classname");
        // The extra keys are case-sensitive; "libPath" differs in case from the other keys.
        classLoader = PluginLayoutHelper.createClassLoader(dexPath, dexOptPath, libPath, null);

        // If the parsed package is null, packageName and appClassName stay null and className
        // keeps whatever the intent gave.
        PackageParser.Package pkg = PluginLayoutHelper.getPackageInfo(dexPath).getPackage();
        if(pkg != null) {
            packageName = pkg.packageName;
            appClassName = pkg.applicationInfo.className;
            // An intent without a class name falls back to the launch activity declared in the
            // plugin manifest.
            if(className == null || "".equals(className)) {
                className = PluginFileUtil.getLaunchActivityName(pkg);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        pluginHost.dispatchResume(pluginActivity);
    }

    @Override
    public void startActivity(Intent intent) {
        // Only intents carrying is_explicit_intent=true go to the plugin starter; all others reach
        // the normal framework path.
        boolean isPluginExplicitIntent = intent.getBooleanExtra("is_explicit_intent", false);
        if(isPluginExplicitIntent) {
            startExplicitActivity(intent, 0, false);
        } else {
            super.startActivity(intent);
        }
    }

    @Override
    public ComponentName startService(Intent intent) {
        boolean isPluginExplicitIntent = intent.getBooleanExtra("is_explicit_intent", false);
        if(isPluginExplicitIntent) {
            return startExplicitService(intent);
        } else {
            return super.startService(intent);
        }
    }

    @Override
    public boolean stopService(Intent intent) {
        boolean isPluginExplicitIntent = intent.getBooleanExtra("is_explicit_intent", false);
        if(isPluginExplicitIntent) {
            return stopExplicitService(intent);
        } else {
            return super.stopService(intent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        boolean isPluginExplicitIntent = intent.getBooleanExtra("is_explicit_intent", false);
        if(isPluginExplicitIntent) {
            startExplicitActivity(intent, requestCode, true);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        pluginHost.dispatchActivityResult(pluginActivity, requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pluginHost.dispatchPause(pluginActivity);
    }

    @Override
    protected void onStop() {
        super.onStop();
        pluginHost.dispatchStop(pluginActivity);
    }

    @Override
    protected void onStart() {
        super.onStart();
        pluginHost.dispatchStart(pluginActivity) ;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pluginHost.dispatchDestroy(pluginActivity);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        pluginHost.dispatchRestart(pluginActivity);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pluginHost.dispatchNewIntent(pluginActivity, intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Only BACK and MENU are offered to the plugin first; if the plugin returns false the
        // host's default handling runs, and any other key goes straight to the host.
        if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            result = pluginHost.dispatchKeyDown(pluginActivity, keyCode, event);
            if(!result)
                return super.onKeyDown(keyCode, event);
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        // The plugin's own onBackPressed is called by reflection. getDeclaredMethod looks only at
        // the plugin class itself, so a plugin that inherits the method without declaring it falls
        // to the host's super.onBackPressed; any other failure during the call finishes the host.
        if(pluginActivity!=null){
            Class<?> clazz=pluginActivity.getPluginClass();
            Method m= null;
            try {
                m = clazz.getDeclaredMethod("onBackPressed");
                m.setAccessible(true);
                m.invoke(pluginActivity.getPluginInstance());
            } catch (NoSuchMethodException e1) {
                try {
                    super.onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }

        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A saved state the plugin cannot unparcel ends the host instead of crashing it.
        try {
            pluginHost.dispatchRestoreInstanceState(pluginActivity, savedInstanceState);
        } catch (BadParcelableException e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        pluginHost.dispatchSaveInstanceState(pluginActivity, outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        pluginHost.dispatchWindowFocusChanged(pluginActivity, hasFocus);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        pluginHost.dispatchPostCreate(pluginActivity, savedInstanceState);
    }

    /**
     * 启动插件的显式Intent
     * @param context 宿主Context
     * @param dexPath 插件的dex路径
     * @param packageName 插件的包名
     * @param intent 要使用的显式Intent
     * @param requestCode 用代码显示启动某个插件的activity, 需要使用这个
     * @param startForResult true代表是使用startActivityForResult启动
     */
    public static void launchExplicitActivity(Context context, String dexPath, String packageName, Intent intent, int requestCode, boolean startForResult) {
        // Static form, so code without an instance of this class can launch a plugin activity with
        // an explicit dex path and package.
        PluginStarter.startActivity(context, dexPath, packageName, intent, requestCode, startForResult);
    }

    /**
     * 启动插件的显式Intent
     * @param context 宿主Context
     * @param dexPath 插件的dex路径
     * @param packageName 插件的包名
     * @param intent 要使用的显式Intent
     */
    public static ComponentName launchExplicitService(Context context, String dexPath, String packageName, Intent intent) {
        // The registry entry is found by a key derived from the given context and passed to
        // PluginStarter together with the plugin's dex path and package.
        return PluginStarter.startService(PluginRegistry.lookup(PluginStarter.getRegistryKey(context)), context, dexPath, packageName, intent);
    }

    /**
     * 停止插件显式Intent对应的服务
     * @param context 宿主Context
     * @param dexPath 插件的dex路径
     * @param packageName 插件的包名
     * @param intent 要使用的显式Intent
     */
    public static boolean stopExplicitService(Context context, String dexPath, String packageName, Intent intent) {
        return PluginStarter.stopService(PluginRegistry.lookup(PluginStarter.getRegistryKey(context)), context, dexPath, packageName, intent);
    }

    /**
     * 启动插件的显式Intent
     * @param intent 要使用的显式Intent
     * @param requestCode 用代码显示启动某个插件的activity, 需要使用这个
     * @param startForResult true代表是使用startActivityForResult启动
     */
    public void startExplicitActivity(Intent intent, int requestCode, boolean startForResult) {
        // Clearing the flag means that if this intent comes back through startActivity, it takes
        // the framework path instead of being routed here again.
        intent.putExtra("is_explicit_intent", false);
        launchExplicitActivity(this, dexPath, packageName, intent, requestCode, startForResult);
    }

    /**
     * 启动插件的显式Intent
     * @param intent 要使用的显式Intent
     */
    public ComponentName startExplicitService(Intent intent) {
        // Same flag reset as for activities, applied before the service start.
        intent.putExtra("is_explicit_intent", false);
        return launchExplicitService(this, dexPath, packageName, intent);
    }

    /**
     * 停止插件显式Intent对应的服务
     * @param intent 要使用的显式Intent
     */
    public boolean stopExplicitService(Intent intent) {
        // Same flag reset, then the static overload does the stop.
        intent.putExtra("is_explicit_intent", false);
        return stopExplicitService(this, dexPath, packageName, intent);
    }

    /**
     * 获取主题：入口设置的主题若是android系统的主题就使用它，否则使用Theme_NoTitleBar
     */
    public int resolveTheme() {
        // Example: if the plugin's entry theme resolves to a name under the android package (a
        // framework style), that id is used; a theme from the plugin's own package, or an id the
        // host cannot resolve, yields Theme_NoTitleBar.
        int defThemeId = android.R.style.Theme_NoTitleBar;
        int id = findPluginTheme();
        if (id != 0) {
            String themeName = null;
            try {
                // getResourceName throws when the id is unknown to these resources, and that case
                // returns the default.
                themeName = getResources().getResourceName(id);
            } catch (Exception e) {
                e.printStackTrace();
                return defThemeId;
            }
            if (TextUtils.isEmpty(themeName) == false && themeName.startsWith("android")) {
                defThemeId = id;
            }
        }
        return defThemeId;
    }
    /**
     * 寻找入口属性中设置的Theme
     */
    public int findPluginTheme() {
       // Looks up the theme declared for the current className in the plugin at dexPath, so both
       // must already be set.
       return pluginConfig.getThemeId(hostContext, dexPath, className);
    }

    /**
     * 加载插件Activity
     */
    public void loadPluginActivity(String appClassName, String className, Bundle savedInstanceState, Intent intent) {
        try {
            // Built on the application context and the plugin class loader; it is shared by the
            // plugin Application and the activity.
            PluginLayoutHelper layoutHelper = new PluginLayoutHelper(this.getApplicationContext(), 0, dexPath, packageName, classLoader);

            // The Application is cached per dexPath in the plugin manager, so several activities
            // of one plugin share a single instance; it is created only when none is cached and
            // the manifest names a class.
            Application pluginAppliction = pluginManager.getPluginApplication(dexPath);
            // 加载插件Application
            if (pluginAppliction == null && !(appClassName == null || "".equals(appClassName))) {
                Object app = pluginHost.createApplication(classLoader, appClassName, layoutHelper);
                pluginManager.setPluginApplication(dexPath, (Application) app);
                pluginAppliction = (Application) app;
            }


            // With no class name nothing is instantiated, and the lifecycle methods then receive a
            // holder with no plugin instance.
            if (!(className == null || "".equals(className))) {
                // 获取插件Activity的类并且实例化
                Class<?> activityClass = classLoader.loadClass(className);
                // The plugin activity needs a public no-argument constructor; otherwise the
                // NoSuchMethodException branch shows an error toast and finishes.
                Constructor<?> constructor = activityClass.getConstructor();
                Object instance = constructor.newInstance();

                // The holder is filled before any dispatch, because every lifecycle forwarder
                // reads the class and instance from it.
                pluginActivity.setPluginClass(activityClass);
                pluginActivity.setPluginInstance(instance);

                // 设置属性
                pluginHost.attach(this, activityClass, instance, pluginAppliction, layoutHelper, packageName);

                // 为实例化的Activity设置ActivityManager
                Method method = activityClass.getMethod("setActivityManager", LocalActivityManager.class);
                method.setAccessible(true);

                PluginLocalActivityManager instrumentation = new PluginLocalActivityManager(this, false, dexPath, packageName);

                method.invoke(instance, instrumentation);

                // The host group gets the same plugin-aware manager, so child activities started
                // through the group also go through the plugin loader.
                ActivityGroupUtil.setLocalActivityManager(this, instrumentation);

                ((Activity)pluginActivity.getPluginInstance()).setIntent(intent);

                ActivityGroupUtil.setLocalActivityManager(this, instrumentation);

                // activty onCreate
                pluginHost.dispatchCreate(pluginActivity, savedInstanceState);
            }

        } catch (NoSuchMethodException e) {
            // 出现这个异常就是PluginLoader.apk的编码或者配置出了问题
            PluginToast.show(this, R.string.plugin_err_coding_wrong);
            // Reached when the constructor or setActivityManager is missing from the plugin class.
            e.printStackTrace();
            finish();
        } catch (PluginLoadException e) {
            e.printStackTrace();
            // Repair runs on its own thread; the host finishes at once without waiting for it.
            new Thread(new Runnable(){
                @Override
                public void run() {
                    repairPlugin(PluginLoaderActivityGroupBase.this, dexPath, packageName);// 修复插件
                }
            }).start();
            finish();
        } catch (Exception e) {
            e.printStackTrace(); // 可能崩在反射调用Activity生命周期的过程中
            finish();
        }
    }

    /**
     * Delegates to the repairer field so the repair strategy can be swapped out.
     */
    private void repairPlugin(Context context, String dexPath, String pkgName){
        if(repairer != null)
            repairer.repair(context, dexPath, pkgName);
    }

    @Override
    public void repair(Context context, String dexPath, String pkgName) {
        // Repairs through PluginFileUtil using hostContext, which onCreate set to this activity,
        // rather than the context argument.
        PluginFileUtil.repairPlugin(hostContext, dexPath, pkgName);
    }
}
