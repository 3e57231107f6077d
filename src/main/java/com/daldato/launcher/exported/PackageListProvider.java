package com.daldato.launcher.exported;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

import java.util.ArrayList;
import java.util.List;

/** The packages of the apps that can pick a picture (answer ACTION_PICK on images). */
public class PackageListProvider {

    public static List<String> loadItems() {
        Intent pick = new Intent(Intent.ACTION_PICK).setType("image/*");
        List<String> packages = new ArrayList<String>();
        for (ResolveInfo info : LauncherConfig.getContext().getPackageManager().queryIntentActivities(pick, 0)) {
            if (!packages.contains(info.activityInfo.packageName)) {
                packages.add(info.activityInfo.packageName);
            }
        }
        return packages;
    }
}
