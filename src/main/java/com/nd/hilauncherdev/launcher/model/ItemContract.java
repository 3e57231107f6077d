package com.nd.hilauncherdev.launcher.model;

/**
 * The kinds of rows a content source of the home screen serves: folders and shortcuts. A source
 * that lists apps as a folder (LiveFolderContract's) takes both.
 */
public final class ItemContract {

    private ItemContract() {
    }

    /** A source whose rows make up a folder. */
    public static class FolderInfo {
    }

    /** A source whose rows are shortcuts that start apps. */
    public interface ShortcutInfo {
    }
}
