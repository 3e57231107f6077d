/*
 * Static methods that forward calls to the launcher, its navigation view, the browser plugin
 * loader and the reader center, plus a few that return fixed values. No fields are kept, so the
 * methods can be called in any order.
 */
package com.nd.hilauncherdev.kitset.util.reflect;

import android.app.Activity;
import android.content.Context;

import com.nd.hilauncherdev.app.activity.BrowserPluginLoader;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.navigation.view.NavigationView;
import com.nd.hilauncherdev.readercenter.ReaderCenterActivity;

public class NavigationKeepForReflect {

    public static void handleUriEx_V8198(String uri) {
        BrowserPluginLoader.handleUriEx(uri);
    }

    /**
     * Returns exactly what NavigationView.isSupported() reports; it does no separate check of its
     * own.
     */
    public static boolean getIsAnzhi_V8198() {
        return NavigationView.isSupported();
    }

    /**
     * Does nothing unless the context is a Launcher; any other context, or null, fails the
     * instanceof test and is ignored.
     */
    public static void setNavigationViewChildIndex_V8198(Context context, int i) {
        if (context instanceof Launcher)
            ((Launcher) context).setNavigationViewChildIndex(i);
    }

    /**
     * Same guard as the child-index setter, so a non-Launcher context drops the count silently.
     */
    public static void setNavigationViewChildCount_V8198(Context context, int i) {
        if (context instanceof Launcher)
            ((Launcher) context).setNavigationViewChildCount(i);
    }


    public static boolean isShowNavigationView_V8198() {
        return NavigationView.isNavigationEnabled();
    }

    public static void setShowNavigationView_V8198(boolean show) {
        NavigationView.setNavigationEnabled(show);
    }

    public static String getBaseDirName_V8198(Activity activity) {
        return NavigationView.getPackageBaseDir(activity);
    }

    /**
     * Returns true for every context, including null, because the argument is never read.
     */
    public static boolean isBackKeyToSohu_V8198(Context context) {

        boolean result = true;
        return result;

    }

    public static void initImageLoaderConfig_V8198(Context context) {
        BrowserPluginLoader.initImageLoaderConfig(context);
    }

    public static String getLocalReadHistory() {
        return ReaderCenterActivity.getLocalReadHistory();
    }

    /**
     * The int goes straight through as the page argument, and ReaderCenterActivity decides which
     * values are valid.
     */
    public static String getLocalReadHistory(int i) {
        return ReaderCenterActivity.getLocalReadHistoryPage(i);
    }

    public static String getPersonalRecommend() {
        return ReaderCenterActivity.getPersonalRecommendData();
    }

    /**
     * Returns a constant, not the running process id from the platform.
     */
    public static int getCurrentPID() {
        int result = 106;
        return result;
    }

    public static String getCustomLauncherBranchName() {
        // Returns a fixed literal instead of reading configuration at runtime.
        String str = "dianxin";
        return str;
    }

}
