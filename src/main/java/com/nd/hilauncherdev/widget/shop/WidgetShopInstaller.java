package com.nd.hilauncherdev.widget.shop;

import android.content.Context;

import com.nd.hilauncherdev.datamodel.StoragePaths;
import com.nd.hilauncherdev.kitset.util.ApkInstaller2;

import java.io.File;

/** Installs a widget's app that the widget shop downloaded (DOWNLOAD_DIR/package.apk). */
public class WidgetShopInstaller {

    public static void install(Context context, String packageName) {
        ApkInstaller2.install(context, new File(StoragePaths.DOWNLOAD_DIR + packageName + ".apk"));
    }
}
