package com.daldato.launcher.exported;

import android.content.Context;

import com.daldato.downloadmgr.provider.DownloadProvider;

/** Opens the download store's table in this process (the hot-page app has no provider entry of its own). */
public class ProviderInstaller {
    public static void install(Context context) {
        DownloadProvider.openDatabase(context);
    }
}
