/*
 * Hosts a plugin's tab screen inside this real TabActivity, following the same path as the list
 * host. onCreate reads the plugin's paths from the launching Intent, builds a class loader and
 * theme, then creates the plugin activity by reflection and stores it in pluginHolder. Before the
 * plugin's onCreate runs, a PluginLocalActivityManager bound to this dex path and package is
 * injected through the plugin's setActivityManager method. Lifecycle, key, focus, result and state
 * events are then forwarded through the lifecycle dispatcher. Intents flagged with
 * is_explicit_intent are sent to the plugin starter instead of the system.
 */
package com.baidu.dynamicloader.activity;

import android.app.Activity;
import android.app.Application;
import android.app.LocalActivityManager;
import android.app.PluginLocalActivityManager;
import android.app.TabActivity;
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
import com.baidu.dynamicloader.plugin.PluginFileUtil;
import com.baidu.dynamicloader.plugin.PluginLifecycleDispatcher;
import com.baidu.dynamicloader.plugin.PluginStarter;
import com.baidu.dynamicloader.plugin.PluginToast;
import com.baidu.dynamicloader.registry.PluginRegistry;
import com.baidu.dynamicloader.cache.PluginThemeResolver;
import com.nd.hilauncherdev.launcher.PluginManagerProvider;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Method;

/**
 * 插件TAB Activity代理，对插件TAB的创建、销毁，交给，PluginLoaderTabActivity做代理。
 *
 */
public abstract class PluginLoaderTabActivityBase extends TabActivity implements PluginRepairListener {
    /**
     * Static, so one resolver serves every tab host instance; it maps host context, dex path and
     * class name to a theme id.
     */
    private static PluginThemeResolver themeResolver = new PluginThemeResolver();
    /**
     * Assigned in onCreate before the theme lookup, which passes it to the resolver, and used by
     * repair.
     */
    protected Context hostContext;
    private int themeId = 0;
    /**
     * Exists from construction; its plugin class and instance are filled only once
     * launchPluginActivity gets past the constructor call.
     */
    protected PluginHolder pluginHolder = new PluginHolder();
    /**
     * Created first in onCreate; every forwarding callback relies on it being set.
     */
    protected PluginLifecycleDispatcher lifecycleDispatcher;
    /**
     * Built in readIntentExtras from the dex, optimized-dex and lib paths; it stays null if the
     * host was started without an Intent.
     */
    protected DexClassLoader pluginClassLoader;
    /**
     * Plugin archive path from the "dexpath" extra, used to key the plugin Application and passed
     * to plugin starts and stops.
     */
    protected String dexPath;
    private String libPath;
    private String dexOptPath;
    /**
     * Comes from the parsed plugin package rather than from any extra.
     */
    protected String packageName;
    /**
     * The "classname" extra, replaced by the package's launch activity when that extra is null or
     * empty.
     */
    protected String className;
    /**
     * Application class named by the plugin package; without one, no plugin Application is built.
     */
    private String applicationClassName;
    protected PluginManager pluginManager;
    protected PluginRepairListener repairDelegate;

    /**
     * readIntentExtras must run before resolveTheme, which reads dexPath and className, and
     * setTheme must run before launchPluginActivity so the plugin's views use the chosen theme.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostContext = this;
        lifecycleDispatcher = new PluginLifecycleDispatcher();
        Intent intent = getIntent();
        if (intent != null) {
            readIntentExtras(intent);
        }
        themeId = resolveTheme();
        this.setTheme(themeId);
        pluginManager = (PluginManager) PluginManagerProvider.getPluginManager();
        launchPluginActivity(applicationClassName, className, savedInstanceState, intent);
    }

    /**
     * 从Intent中读取数据
     *
     * @param intent 代理Activity启动时传入的Intent
     */
    protected void readIntentExtras(Intent intent) {
        dexPath = intent.getStringExtra("dexpath");
        dexOptPath = intent.getStringExtra("dexoptpath");
        libPath = intent.getStringExtra("libPath");
        className = intent.getStringExtra("classname");
        // The loader exists even when the package parse below yields null; in that case
        // packageName and applicationClassName stay null.
        pluginClassLoader = PluginLayoutHelper.createClassLoader(dexPath, dexOptPath, libPath, null);
        PackageParser.Package plgPackage = PluginLayoutHelper.getPackageInfo(dexPath).getPackage();
        if (plgPackage != null) {
            packageName = plgPackage.packageName;
            applicationClassName = plgPackage.applicationInfo.className;
            // The extra takes priority; a missing or "" "classname" becomes the launch activity
            // that PluginFileUtil picks from the parsed package.
            if (className == null || "".equals(className)) {
                className = PluginFileUtil.getLaunchActivityName(plgPackage);
            }
        }
    }

    /**
     * The host's super call comes first, then the plugin instance in pluginHolder gets the same
     * callback, as in the other lifecycle overrides.
     */
    @Override
    protected void onResume() {
        super.onResume();
        lifecycleDispatcher.dispatchResume(pluginHolder);
    }

    /**
     * Intents flagged true in is_explicit_intent are meant for plugin components and go to
     * startPluginActivity with request code 0 and the plugin flag false; unflagged ones use the
     * system.
     */
    @Override
    public void startActivity(Intent intent) {
        boolean explicit = intent.getBooleanExtra("is_explicit_intent", false);
        if (explicit) {
            startPluginActivity(intent, 0, false);
        } else {
            super.startActivity(intent);
        }
    }

    /**
     * Flagged intents return the plugin starter's ComponentName; the rest return the system's.
     */
    @Override
    public ComponentName startService(Intent intent) {
        boolean explicit = intent.getBooleanExtra("is_explicit_intent", false);
        return explicit ? startPluginService(intent) : super.startService(intent);
    }

    @Override
    public boolean stopService(Intent intent) {
        boolean explicit = intent.getBooleanExtra("is_explicit_intent", false);
        return explicit ? stopPluginService(intent) : super.stopService(intent);
    }

    /**
     * Keeps the caller's request code and passes true as the plugin flag, whereas startActivity
     * passes 0 and false.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        boolean explicit = intent.getBooleanExtra("is_explicit_intent", false);
        if (explicit) {
            startPluginActivity(intent, requestCode, true);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The host processes the result first, then forwards the request code, result code and data to
     * the plugin.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        lifecycleDispatcher.dispatchActivityResult(pluginHolder, requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifecycleDispatcher.dispatchPause(pluginHolder);
    }

    @Override
    protected void onStop() {
        super.onStop();
        lifecycleDispatcher.dispatchStop(pluginHolder);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleDispatcher.dispatchStart(pluginHolder);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifecycleDispatcher.dispatchDestroy(pluginHolder);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        lifecycleDispatcher.dispatchRestart(pluginHolder);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        lifecycleDispatcher.dispatchNewIntent(pluginHolder, intent);
    }

    /**
     * Back and Menu alone are offered to the plugin. A true reply ends handling here; a false
     * reply, or any other key, falls through to the host's default.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            boolean handled = lifecycleDispatcher.dispatchKeyDown(pluginHolder, keyCode, event);
            if (handled) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (pluginHolder != null) {
            // getDeclaredMethod does not see inherited methods, so a plugin class without its own
            // onBackPressed gets the host's default. Any exception raised while invoking it also
            // falls back to the host.
            try {
                // 插件Activity自身声明了onBackPressed时交给插件处理，否则走系统默认处理
                Method method = pluginHolder.getPluginClass().getDeclaredMethod("onBackPressed");
                method.setAccessible(true);
                method.invoke(pluginHolder.getPluginInstance());
            } catch (NoSuchMethodException e) {
                super.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
                super.onBackPressed();
            }
        }
    }

    /**
     * A BadParcelableException while the plugin restores state is logged and the host finishes
     * instead of crashing.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        try {
            lifecycleDispatcher.dispatchRestoreInstanceState(pluginHolder, savedInstanceState);
        } catch (BadParcelableException e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        lifecycleDispatcher.dispatchSaveInstanceState(pluginHolder, outState);
    }

    /**
     * Only the plugin receives focus changes; super is not called.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        lifecycleDispatcher.dispatchWindowFocusChanged(pluginHolder, hasFocus);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        lifecycleDispatcher.dispatchPostCreate(pluginHolder, savedInstanceState);
    }

    /**
     * Static helpers usable with any Context; the dex path and package go unchanged to the plugin
     * starter.
     */
    public static void dispatchActivityStart(Context context, String dexPath,
                                             String packageName, Intent intent, int requestCode, boolean plugin) {
        PluginStarter.startActivity(context, dexPath, packageName, intent,
                requestCode, plugin);
    }

    public static ComponentName dispatchServiceStart(Context context, String dexPath,
                                                     String packageName, Intent intent) {
        // The registry entry found under the starter's key for this context is passed along with
        // the intent.
        return PluginStarter.startService(PluginRegistry.lookup(PluginStarter.getRegistryKey(context)), context, dexPath, packageName, intent);
    }

    public static boolean dispatchServiceStop(Context context, String dexPath,
                                              String packageName, Intent intent) {
        return PluginStarter.stopService(PluginRegistry.lookup(PluginStarter.getRegistryKey(context)), context, dexPath, packageName, intent);
    }

    /**
     * 插件方启动Activity开放给插件调用
     *
     * @param intent      意图对象，参见{@link Activity#startActivity(Intent)}
     * @param requestCode 结果码，值为大于0的整数表示该Activity启动后将返回调用方响应结果，参见{@link Activity#startActivityForResult(Intent, int)}
     */
    public void startPluginActivity(Intent intent, int requestCode, boolean plugin) {
        // Setting the flag false means that if the starter sends this intent back through this
        // host's startActivity, it goes to the system instead of looping into this method.
        intent.putExtra("is_explicit_intent", false);
        dispatchActivityStart(this, dexPath, packageName, intent, requestCode, plugin);
    }

    /**
     * 插件方启动Service
     *
     * @param intent 意图对象，参见{@link Activity#startService(Intent)}
     */
    public ComponentName startPluginService(Intent intent) {
        // Cleared for the same reason as in startPluginActivity.
        intent.putExtra("is_explicit_intent", false);
        return dispatchServiceStart(this, dexPath, packageName, intent);
    }

    /**
     * 插件方停止Service，该方法配合startPluginService使用，用来停止
     * 由startPluginService启动的Service
     *
     * @param intent 意图对象，参见{@link Activity#stopService(Intent)}
     */
    public boolean stopPluginService(Intent intent) {
        intent.putExtra("is_explicit_intent", false);
        return dispatchServiceStop(this, dexPath, packageName, intent);
    }

    /**
     * 确定宿主的主题风格：插件主题为系统主题时使用插件主题，否则使用Theme_NoTitleBar
     */
    public int resolveTheme() {
        // For example, a resolver result of 0 yields Theme_NoTitleBar. A resolved name starting
        // with "android", such as android:style/Theme.Black, keeps the plugin's id. A name in
        // another package yields the default.
        int defaultTheme = android.R.style.Theme_NoTitleBar;
        int theme = loadPluginTheme();
        if (theme != 0) {
            String name = "";
            try {
                // Looked up in the host's resources; an id they lack throws, and the default theme
                // is used.
                name = getResources().getResourceName(theme);
            } catch (Exception e) {
                e.printStackTrace();
                return defaultTheme;
            }

            if (!TextUtils.isEmpty(name)
                    && name.startsWith("android")) {
                return theme;
            }
        }
        return defaultTheme;
    }

    /**
     * Reads dexPath and className, so readIntentExtras has to run first.
     */
    public int loadPluginTheme() {
        return themeResolver.getThemeId(hostContext, dexPath, className);
    }

    /**
     * Builds the layout helper, reuses or creates the per-archive plugin Application, then
     * instantiates, attaches, equips and creates the plugin activity. Each failure finishes the
     * host: a load exception also starts a repair thread, and a missing method also shows a toast.
     */
    public void launchPluginActivity(String appClass, String className, Bundle savedInstanceState, Intent intent) {
        try {
            PluginLayoutHelper plugLayoutHelper = new PluginLayoutHelper(getApplicationContext(), 0, dexPath, packageName, pluginClassLoader);
            // One Application per dex path is cached in the plugin manager. It is built only if
            // none exists and the package names a class; otherwise it stays null.
            Application application = pluginManager.getPluginApplication(dexPath);
            if (application == null && appClass != null && !"".equals(appClass)) {
                application = (Application) lifecycleDispatcher.createApplication(pluginClassLoader, appClass, plugLayoutHelper);
                pluginManager.setPluginApplication(dexPath, application);
            }
            // A null or empty class name skips the whole plugin launch and leaves pluginHolder
            // unset.
            if (className != null && !"".equals(className)) {
                Class<?> classz = pluginClassLoader.loadClass(className);
                // Needs a public no-argument constructor; a missing one takes the
                // NoSuchMethodException branch.
                Object obj = classz.getConstructor().newInstance();
                pluginHolder.setPluginClass(classz);
                pluginHolder.setPluginInstance(obj);

                // attach comes before the manager injection, setIntent and dispatchCreate, so the
                // plugin is bound to this host before it is configured or created.
                lifecycleDispatcher.attach(this, classz, obj, application, plugLayoutHelper, packageName);
                // 为插件的TabActivity注入能加载插件Activity的LocalActivityManager
                Method set = classz.getMethod("setActivityManager", LocalActivityManager.class);
                // getMethod sees only public methods, inherited ones included, so the plugin class
                // must expose a public setActivityManager(LocalActivityManager); if it does not,
                // the coding-error toast shows and the host finishes.
                set.setAccessible(true);
                // The manager is built from this host, true, and the plugin's dex path and
                // package, and is set before dispatchCreate, so tabs added in the plugin's
                // onCreate already use it.
                set.invoke(obj, new PluginLocalActivityManager(this, true, dexPath, packageName));
                ((Activity) pluginHolder.getPluginInstance()).setIntent(intent);
                lifecycleDispatcher.dispatchCreate(pluginHolder, savedInstanceState);
            }
        } catch (NoSuchMethodException e) {
            PluginToast.show(this, R.string.plugin_err_coding_wrong);
            e.printStackTrace();
            finish();
        } catch (PluginLoadException e) {
            e.printStackTrace();
            // The repair task receives this host and the exception and runs on a new thread while
            // the host finishes.
            Thread t = new Thread(new PluginTabRepairTask(PluginLoaderTabActivityBase.this, e));
            t.start();
            finish();
        } catch (Exception e) {
            // Other failures, such as an unknown class or a plugin that is not an Activity, are
            // logged and end the host.
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Skipped when no repair delegate is assigned.
     */
    private void repairPlugin(Context context, String dexPath, String name) {
        if (repairDelegate != null) {
            repairDelegate.repair(context, dexPath, name);
        }
    }

    /**
     * Calls PluginFileUtil with hostContext, ignoring the context argument.
     */
    @Override
    public void repair(Context context, String dexPath, String name) {
        PluginFileUtil.repairPlugin(hostContext, dexPath, name);
    }

}
