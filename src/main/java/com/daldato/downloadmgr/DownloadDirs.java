package com.daldato.downloadmgr;

/** Where the wallpaper app's downloads live on the external storage, below its root ("/dxcontent/"). */
public class DownloadDirs {
    /** The root folder, from the storage's top, with slashes at both ends. */
    public static String DOWNLOAD_DIR = "/dxcontent/";

    public static void setRootDir(String dir) {
        DOWNLOAD_DIR = dir;
    }
}
