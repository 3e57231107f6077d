package com.daldato.launcher.exported;

import android.content.pm.PackageInfo;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/** The social apps that results can be shared to. */
public class SharePackages {

    static final String WEIBO = "com.sina.weibo";
    static final String QZONE = "com.qzone";
    static final String WECHAT = "com.tencent.mm";

    /** The first installed package whose name starts with {@code prefix}, or null. */
    public static String getInstalledPackage(String prefix) {
        for (PackageInfo info : LauncherConfig.getContext().getPackageManager().getInstalledPackages(0)) {
            if (info.packageName.startsWith(prefix)) {
                return info.packageName;
            }
        }
        return null;
    }

    public static String getWeiboPackage() {
        return installedOr(WEIBO);
    }

    public static String getQzonePackage() {
        return installedOr(QZONE);
    }

    public static String getWechatPackage() {
        return installedOr(WECHAT);
    }

    private static String installedOr(String prefix) {
        String pkg = getInstalledPackage(prefix);
        return pkg != null ? pkg : prefix;
    }
}
