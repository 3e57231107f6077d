package com.baidu.dynamicloader.plugin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * Starts a plug-in's screen: the class that the intent names under "pluginLoaderActivity.MainClassName"
 * (the plug-in's own entry when none is named), with the plug-in file's path and name passed on.
 */
public class PluginStarter {

    public static final String EXTRA_MAIN_CLASS = "pluginLoaderActivity.MainClassName";
    public static final String EXTRA_DEX_PATH = "pluginLoaderActivity.DexPath";
    public static final String EXTRA_PLUGIN_NAME = "pluginLoaderActivity.PluginName";

    /** False when the plug-in names no screen or no such screen can be started. */
    public static boolean startPlugin(Context context, String dexPath, String pluginName, Intent intent,
                                      int requestCode, boolean forResult) {
        Intent start = intent == null ? new Intent() : new Intent(intent);
        String mainClass = start.getStringExtra(EXTRA_MAIN_CLASS);
        if (mainClass == null || mainClass.length() == 0) {
            android.content.pm.PackageParser.Package pkg = com.baidu.dynamicloader.activity.PluginLayoutHelper.getPackageInfo(dexPath).getPackage();
            mainClass = pkg == null ? null : PluginFileUtil.getLaunchActivityName(pkg);
            if (mainClass == null) {
                return false;
            }
        }
        start.setClassName(context, mainClass);
        start.putExtra(EXTRA_DEX_PATH, dexPath);
        start.putExtra(EXTRA_PLUGIN_NAME, pluginName);
        try {
            if (forResult && context instanceof Activity) {
                ((Activity) context).startActivityForResult(start, requestCode);
            } else {
                if (!(context instanceof Activity)) {
                    start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(start);
            }
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** The pid of the running process named processName; this process's own pid when none runs. */
    public static int getProcessPid(Context context, String processName) {
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        java.util.List<android.app.ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (android.app.ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.processName.equals(processName)) {
                    return info.pid;
                }
            }
        }
        return android.os.Process.myPid();
    }

    /**
     * A plug-in screen asked for by an explicit intent runs in a proxy screen of the context's own
     * class, told the plug-in file and the screen's class.
     */
    public static void startActivity(Context context, String dexPath, String packageName, Intent intent,
                                     int requestCode, boolean forResult) {
        Intent start = proxyIntent(intent, dexPath, packageName).setClass(context, context.getClass());
        if (forResult && context instanceof Activity) {
            ((Activity) context).startActivityForResult(start, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(start);
        }
    }

    /** A plug-in service runs in the proxy service registered for this process; null without one. */
    public static android.content.ComponentName startService(Object serviceHost, Context context, String dexPath,
                                                             String packageName, Intent intent) {
        if (serviceHost == null) {
            return null;
        }
        return context.startService(proxyIntent(intent, dexPath, packageName).setClassName(context, ((com.baidu.dynamicloader.registry.PluginComponents) serviceHost).service));
    }

    public static boolean stopService(Object serviceHost, Context context, String dexPath, String packageName,
                                      Intent intent) {
        if (serviceHost == null) {
            return false;
        }
        return context.stopService(proxyIntent(intent, dexPath, packageName).setClassName(context, ((com.baidu.dynamicloader.registry.PluginComponents) serviceHost).service));
    }

    /** The key the process's proxy service is registered under: the app's package. */
    public static String getRegistryKey(Context context) {
        return context.getApplicationContext() != null ? context.getApplicationContext().getPackageName()
                : context.getPackageName();
    }

    private static Intent proxyIntent(Intent intent, String dexPath, String packageName) {
        Intent start = new Intent(intent);
        if (intent.getComponent() != null) {
            start.putExtra("classname", intent.getComponent().getClassName());
        }
        start.putExtra("dexpath", dexPath);
        start.putExtra("pluginPackage", packageName);
        return start;
    }
}
