package com.daldato.launcher.exported;

/** Whether the virtual items of folders are being fetched. */
public class FolderVirtualManager {
    public static volatile boolean isFetching;
}
