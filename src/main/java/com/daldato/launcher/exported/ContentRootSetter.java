package com.daldato.launcher.exported;

/** The folder on the SD card under which the content process keeps its files. */
public class ContentRootSetter {
    private static String contentRoot;

    public static void setContentRoot(String root) {
        contentRoot = root;
    }
}
