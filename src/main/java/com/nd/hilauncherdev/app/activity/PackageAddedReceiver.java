/*
 * Watches package-added broadcasts for the app resolver selection activity. When the new package
 * is one the current adapter is looking for, it builds a new adapter from the activity's stored
 * resolve infos, intent and showAll flag, and sets it on the list view. It then deletes any logo
 * folder saved for that package.
 */
package com.nd.hilauncherdev.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.app.AppActivityAdapter;
import com.nd.hilauncherdev.datamodel.StoragePaths;
import com.nd.hilauncherdev.kitset.util.FileUtil;

import java.io.File;

class PackageAddedReceiver extends BroadcastReceiver{

    final AppResolverSelectActivity activity;

    PackageAddedReceiver(AppResolverSelectActivity activity){
        this.activity=activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored.
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            // The package name is the scheme-specific part of the data URI. For example,
            // package:com.example.app gives com.example.app.
            String packageName = intent.getData().getSchemeSpecificPart();
            if (packageName == null || packageName.length() == 0) {
                return;
            }

            if(activity.adapter.isTargetPackage(packageName)){
                // A fresh adapter replaces the old one instead of updating it, and setShowAll is
                // applied again after construction with the same flag.
                activity.adapter = new AppActivityAdapter(activity.context,activity.resolveInfos,activity.getIntent(),activity.showAll);
                activity.adapter.setShowAll(activity.showAll);
                activity.appListView.setAdapter(activity.adapter);
                // The folder path is LOGO_DIR followed directly by the package name, and it is
                // deleted only if it exists.
                File logoFolder = new File(StoragePaths.LOGO_DIR + packageName);
                if (logoFolder.exists()) {
                    FileUtil.deleteFile(logoFolder.getAbsolutePath());
                }
            }
        }
    }

}
