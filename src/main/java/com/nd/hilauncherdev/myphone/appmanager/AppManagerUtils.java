/*
 * Builds the installed-app lists and removes apps through a root shell. getAppList turns each
 * launchable activity from PackageUtil.queryActivities into an AppInfo, splits the results by
 * system flags, sorts both lists and returns them in a map under "system" and "user". Each
 * uninstall method calls RootEnvironment.init, runs a command script through ShellUtil.exec, waits
 * for it to end and scans its output. The methods share no state.
 */
package com.nd.hilauncherdev.myphone.appmanager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.nd.hilauncherdev.kitset.util.PackageUtil;
import com.nd.hilauncherdev.kitset.util.ShellUtil;
import com.nd.hilauncherdev.kitset.util.SystemUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppManagerUtils {

    /**
     * 获取app列表
     */
    public static Map getAppList(Context context) {
        Map map = new HashMap();
        List systemList = new ArrayList();
        List userList = new ArrayList();
        PackageManager pm = context.getPackageManager();
        List activities = PackageUtil.queryActivities(pm);
        for (Object activitie : activities) {
            ResolveInfo resInfo = (ResolveInfo) activitie;
            AppInfo info = new AppInfo();
            ApplicationInfo appInfo = resInfo.activityInfo.applicationInfo;// 获取应用信息
            info.setPackageName(resInfo.activityInfo.packageName);
            info.setLabel(appInfo.loadLabel(pm).toString());
            info.setLastModified(getLastModified(appInfo.sourceDir));
            // -1 marks the size as not yet computed; PackageSizeObserver overwrites it later.
            info.setSize(-1L);
            info.setIcon(appInfo.loadIcon(pm));
            info.setCleanLevel(getAppCategory(resInfo.activityInfo.packageName));
            // Updated system apps count as system apps, so they go to the system list.
            boolean isUser = isUserApp(appInfo);
            info.setUserApp(isUser);
            if (isUser) {
                // contains relies on AppInfo.equals, so an app with two launcher activities
                // appears once only if equals matches the two AppInfo objects.
                if (!userList.contains(info)) {
                    userList.add(info);
                }
            } else {
                if (!systemList.contains(info)) {
                    systemList.add(info);
                }
            }
        }
        // Both lists are sorted by AppInfoComparator, which sets the order.
        Collections.sort(systemList, new AppInfo.AppInfoComparator());
        Collections.sort(userList, new AppInfo.AppInfoComparator());
        map.put("system", systemList);
        map.put("user", userList);
        return map;
    }

    /**
     * File.lastModified returns 0 when the file is missing or cannot be read.
     */
    private static long getLastModified(String sourceDir) {
        return new File(sourceDir).lastModified();
    }

    private static AppInfo.AppCleanLevel getAppCategory(String packageName) {
        // Any package name containing "android", e.g. "com.android.settings", is CAN_KEEP; null,
        // empty or other names are CAN_DELETE.
        if (packageName != null && !"".equals(packageName)
                && packageName.contains("android")) {
            return AppInfo.AppCleanLevel.CAN_KEEP;
        } else {
            return AppInfo.AppCleanLevel.CAN_DELETE;
        }
    }

    /**
     * 判断是不是用户应用（非系统应用）
     */
    private static boolean isUserApp(ApplicationInfo app) {
        // Example: flags with FLAG_SYSTEM set give false, and a preinstalled app that was updated
        // carries FLAG_UPDATED_SYSTEM_APP and also gives false.
        boolean isUserApp = false;
        // 既不是系统应用，也不是更新过的系统应用
        if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                && (app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
            isUserApp = true;
        } else {
            isUserApp = false;
        }
        return isUserApp;
    }

    /**
     * root卸载软件
     */
    public static int uninstallPackage(Context context, String packageName) {
        // Returns 1 only when a line of shell output contains "code=1"; an unknown package, a
        // shell error or no matching line all give 0.
        int result = 0;
        ApplicationInfo appInfo;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            if (appInfo == null) {
                return result;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return result;
        }
        Process process = null;
        try {
            // 加载root环境
            RootEnvironment.init(context);
            String sourceDir = appInfo.sourceDir;
            File sourceFile = new File(sourceDir);
            // Each line ends in a newline so the shell runs them in turn: set the library path,
            // run the SystemUtil.getShellCommand line, delete the package's source file, point
            // CLASSPATH at nd.jar under the data directory, replace the shell with app_process and
            // the uninstall arguments, then exit.
            String commander[] = {
                    "export LD_LIBRARY_PATH=/vendor/lib:/system/lib\n",
                    SystemUtil.getShellCommand(),
                    "rm " + sourceFile.getAbsolutePath() + "\n",
                    "export CLASSPATH=" + RootEnvironment.getDataDirectory(context) + "/files/nd.jar\n",
                    "exec /system/bin/app_process /system/bin com.nd.jar.Nd uninstall " + packageName + " 0 \n",
                    "exit\n"};
            process = ShellUtil.exec(commander);
            // waitFor blocks the calling thread until the script ends, so callers should not run
            // this on the UI thread.
            process.waitFor();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                // Any matching line sets result to 1, and later lines cannot reset it.
                if (line.contains("code=1")) {
                    result = 1;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // 关闭首先
            if (process != null) {
                try {
                    process.destroy();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * root 命令
     */
    public static int uninstallPackageSilently(Context context, String packageName) {
        // Runs the same script as uninstallPackage but without the package lookup and the rm step,
        // so an unknown package name still reaches the shell.
        int result = 0;
        Process process = null;
        try {
            // 加载root环境
            RootEnvironment.init(context);
            String commander[] = {
                    "export LD_LIBRARY_PATH=/vendor/lib:/system/lib\n",
                    SystemUtil.getShellCommand(),
                    "export CLASSPATH=" + RootEnvironment.getDataDirectory(context) + "/files/nd.jar\n",
                    "exec /system/bin/app_process /system/bin com.nd.jar.Nd uninstall " + packageName + " 0 \n",
                    "exit\n"};
            process = ShellUtil.exec(commander);
            process.waitFor();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("code=1")) {
                    result = 1;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // 关闭首先
            if (process != null) {
                try {
                    process.destroy();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return result;
    }


}
