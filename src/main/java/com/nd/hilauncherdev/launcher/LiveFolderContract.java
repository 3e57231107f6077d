/*
 * Declares the content Uris of two smart folders, both served by one provider authority.
 */
package com.nd.hilauncherdev.launcher;

import android.net.Uri;

import com.nd.hilauncherdev.launcher.model.ItemContract;

/**
 * 智能文件夹定义类
 *
 */
public class LiveFolderContract{

    /**
     * Holds the folder Uris as constants and, through LiveFolderSource, also takes on the
     * ShortcutInfo contract.
     */
    public static final class AppUris extends ItemContract.FolderInfo implements LiveFolderSource{

        /** Uri最近安装的应用 */
        public static final Uri latestInstallAppUri = Uri.parse("content://com.daldato.dxhome.livefolder.CustomLiveFolderProvider/latest_install_app");

        /** Uri经常使用的应用 */
        public static final Uri oftenUsedAppUri = Uri.parse("content://com.daldato.dxhome.livefolder.CustomLiveFolderProvider/often_used_app");

    }

    public static interface LiveFolderSource extends ItemContract.ShortcutInfo {

    }

}
