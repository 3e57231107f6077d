/*
 * Implements the service's Binder calls on top of VirtualCore. It tests whether a device package
 * is a non-system third-party app, copies APKs into the virtual environment and runs preOpt on
 * them. It starts packages either through LauncherOpenAppTransformActivity or directly from the
 * binder thread. The four install methods catch and print their exceptions, so their callers get
 * no error back. The two install-and-launch calls poll isAppInstalled2 before requesting the
 * activity. launchedPackages is shared across Binder threads and feeds isLaunchedByHost.
 */
package com.nd.hilauncherdev.plugin.virtualapp;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.text.TextUtils;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.ipc.VActivityManager;
import com.lody.virtual.client.ipc.VPackageManagerFilterWhiteList;
import com.lody.virtual.remote.InstalledAppInfo;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class VirtualAppBinder extends IVirtualAppService.IVirtualAppServiceStub {

    /**
     * Synchronized because Binder calls arrive on several threads; this class only adds entries,
     * so the set grows for the binder's lifetime.
     */
    private Set<String> launchedPackages = Collections.synchronizedSet(new HashSet<String>());
    final VirtualAppService service;

    VirtualAppBinder(VirtualAppService service) {
        this.service = service;
    }

    /**
     * Returns false for an empty name, the host's own package, a package with FLAG_SYSTEM set, or
     * any lookup failure such as a name unknown to the device; a user-installed package gives
     * true.
     */
    @Override
    public boolean isThirdPartyApp(String packageName) throws RemoteException {
        boolean third = false;
        if(TextUtils.isEmpty(packageName)) {
            return third;
        }
        if (packageName.equals(VirtualCore
                .get().getHostPkg())) {
            return third;

        }
        try {
            PackageInfo hostPkgInfo = VirtualCore
                    .get().getUnHookPackageManager()
                    .getPackageInfo(packageName, 0);
            if (hostPkgInfo != null) {
                boolean isSystemApp = (hostPkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                if (!isSystemApp) {
                    third = true;
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return third;
    }

    /**
     * Copies a third-party app's APK from its publicSourceDir on the device into the virtual
     * environment with flag value 40, then runs preOpt on the installed copy. Other packages are
     * ignored silently.
     */
    @Override
    public void installAndPreOpt(String packageName) throws RemoteException {
        // 如果不是三方应用，不允许安装优化
        boolean isthir = isThirdPartyApp(packageName);
        if (!isthir) {
            return;
        }

        try {
            PackageInfo hostPkgInfo = VirtualCore
                    .get().getUnHookPackageManager()
                    .getPackageInfo(packageName, 0);
            if (hostPkgInfo != null) {
                // 安装
                VirtualCore.get()
                        .installPackage(hostPkgInfo.applicationInfo.publicSourceDir,
                                40);
            }
            InstalledAppInfo installedAppInfo = VirtualCore
                    .get().getInstalledAppInfo(packageName, 0);
            // 优化
            VirtualCore.get().preOpt(
                    installedAppInfo.packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs from the caller's path with flag value 8 only when the package is absent, so an
     * existing virtual install is left untouched; there is no third-party check here.
     */
    @Override
    public void installIfAbsent(String packageName, String apkSourcePath)
            throws RemoteException {
        try {
            if (!isAppInstalled2(packageName)) {
                VirtualCore.get()
                        .installPackage(apkSourcePath, 8);
                InstalledAppInfo installedAppInfo = VirtualCore
                        .get().getInstalledAppInfo(packageName, 0);
                VirtualCore.get().preOpt(
                        installedAppInfo.packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as installAndPreOpt, but it reads the APK location through the service's own
     * PackageManager and installs with flag value 36.
     */
    @Override
    public void installFromHostAndPreOpt(String packageName)
            throws RemoteException {
        // 如果不是三方应用，不允许安装优化
        boolean isthir = isThirdPartyApp(packageName);
        if (!isthir) {
            return;
        }
        try {
            PackageInfo hostPkgInfo = service.getPackageManager()
                    .getPackageInfo(packageName, 0);
            if (hostPkgInfo != null) {
                VirtualCore.get().installPackage(
                        hostPkgInfo.applicationInfo.publicSourceDir,
                        36);
            }
            InstalledAppInfo installedAppInfo = VirtualCore
                    .get().getInstalledAppInfo(packageName, 0);
            VirtualCore.get().preOpt(
                    installedAppInfo.packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only an already-installed package is replaced, from the given path with flag value 36; an
     * absent package is not installed.
     */
    @Override
    public void reinstallFromPath(String packageName, String apkSourcePath)
            throws RemoteException {
        if (isAppInstalled2(packageName)) {
            try {
                VirtualCore.get().installPackage(apkSourcePath,
                        36);
                InstalledAppInfo installedAppInfo = VirtualCore
                        .get().getInstalledAppInfo(packageName, 0);
                VirtualCore.get().preOpt(
                        installedAppInfo.packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isAppInstalled2(String packageName) throws RemoteException {
        return VirtualCore.get().isAppInstalled(packageName);
    }

    @Override
    public void uninstallApp(String pkg) throws RemoteException {
        VirtualCore.get().uninstallPackage(pkg);
    }

    /**
     * Returns as soon as the activity is requested, and LaunchTask does the launch later, so a
     * recorded package has not necessarily started. FLAG_ACTIVITY_NEW_TASK is required because a
     * Service has no task of its own.
     */
    @Override
    public void startLaunchActivity(String packageName) throws RemoteException {
        Intent intent = new Intent(service, LauncherOpenAppTransformActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("packagename", packageName);
        intent.putExtra("is_show_toast", false);
        service.startActivity(intent);

        launchedPackages.add(packageName);
    }

    @Override
    public void launchAppWithIntent(String packageName, String intentUri)
            throws RemoteException {
        Intent intent = new Intent(service, LauncherOpenAppTransformActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("packagename", packageName);
        intent.putExtra("is_show_toast", false);
        // Reaches LaunchTask as specify_intent, which it tries before the default launch intent.
        intent.putExtra("specify_intent", intentUri);
        service.startActivity(intent);

        launchedPackages.add(packageName);
    }

    /**
     * Starts the package directly from the binder thread. A non-empty intentUri that parses is
     * started as is; otherwise the launch intent is used, and only that path records the package
     * and reports the launch event. A throw reports the failure event and returns false.
     */
    @Override
    public boolean launchApp(String packageName, String intentUri)
            throws RemoteException {
        boolean launchSuccess = false;
        if (TextUtils.isEmpty(packageName)) {
            return launchSuccess;
        }
        try {
            service.getPackageManager()
                    .getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            try {
                VirtualCore.get().preOpt(packageName);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        Intent qqIntent = null;
        if (!TextUtils.isEmpty(intentUri)) {
            try {
                qqIntent = Intent.parseUri(intentUri, 0);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // Here the whitelist comes from an extra inside the parsed intent, not from the activity
        // intent as in LaunchTask.
        String filterListJson = qqIntent != null ? qqIntent.getStringExtra("package_manager_filter_white_list") : null;
        if (!TextUtils.isEmpty(filterListJson)) {
            VPackageManagerFilterWhiteList.getInstance(service.getApplicationContext())
                    .setPackageManagerFilter(
                    packageName,
                    filterListJson
            );
        }

        try {
            if (qqIntent != null) {
                VActivityManager.get().startActivity(qqIntent, 0);
                launchSuccess = true;
            } else {
                Intent launchIntent = VirtualCore.get().getLaunchIntent(
                        packageName, 0);
                if (launchIntent != null) {
                    VActivityManager.get().startActivity(launchIntent, 0);
                    launchedPackages.add(packageName);
                    //统计打开的应用包名
                    StatisticsReporter.submitEventLabel(service.getApplicationContext(), 85302410, packageName);
                    launchSuccess = true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            //统计是否打开失败
            StatisticsReporter.submitEventLabel(service.getApplicationContext(), 85302411, packageName);

        }

        return launchSuccess;
    }

    @Override
    public void installFromHostAndLaunch(String packageName)
            throws RemoteException {
        // The loop below checks isAppInstalled2 up to three times and sleeps one second after each
        // miss. For example, if the app is found on the second check, about one second passes; if
        // all three checks miss, the call returns after about three seconds without launching.
        installAndPreOpt(packageName);

        // 等待安装完成后再启动，最多等待3次
        for (int i = 3; i > 0; i--) {
            boolean installed = isAppInstalled2(packageName);
            if (installed) {
                // 异步启动
                startLaunchActivity(packageName);
                break;
            } else {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void installFromPathAndLaunch(String packageName, String apkPath)
            throws RemoteException {
        // Same polling as installFromHostAndLaunch; a package that is already installed launches
        // on the first check with no delay.
        installIfAbsent(packageName, apkPath);

        // 等待安装完成后再启动，最多等待3次
        for (int i = 3; i > 0; i--) {
            boolean installed = isAppInstalled2(packageName);
            if (installed) {
                // 异步启动
                startLaunchActivity(packageName);
                break;
            } else {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads versionCode by parsing the APK file recorded for the virtual install; nothing here is
     * caught, so any failure is thrown out of this method.
     */
    @Override
    public int getVersionCode(String packageName) throws RemoteException {
        InstalledAppInfo appInfo = VirtualCore.get().getInstalledAppInfo(packageName, 0);
        String apkPath = appInfo.apkPath;
        PackageInfo pkgInfo = service.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        return pkgInfo.versionCode;
    }

    @Override
    public boolean isLaunchedByHost(String packageName) throws RemoteException {
        boolean isLaunchedByHost = false;
        // Iterating a synchronizedSet requires holding its lock by hand, or a concurrent add could
        // break the iteration.
        synchronized (launchedPackages) {
        Iterator<String> iter = launchedPackages.iterator();
        while (iter.hasNext()) {
            String pkg = iter.next();
            if (pkg.equals(packageName)) {
                isLaunchedByHost = true;
                break;
            }
        }
        }
        return isLaunchedByHost;
    }
}
