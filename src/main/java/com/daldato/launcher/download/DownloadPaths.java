package com.daldato.launcher.download;

import android.os.Environment;

/** Where the download manager keeps its files. */
public class DownloadPaths {
    /** Icons of downloads, one file a download, named after the hash of its id. */
    public static final String iconDir = Environment.getExternalStorageDirectory().getPath() + "/dxhome/download/icons/";
}
