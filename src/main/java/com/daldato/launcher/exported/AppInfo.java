package com.daldato.launcher.exported;

/** An app that was updated: its package and where its APK comes from. */
public class AppInfo {
    public String packageName;
    public String apkUrl;
}
