package com.daldato.downloadmgr.util;

/** The broadcasts that tell how a silent install ended; extras installPkg and installName name the app. */
public class InstallAction {
    public static final String ACTION_INSTALL_SUCCESS = "com.daldato.downloadmgr.INSTALL_SUCCESS";
    public static final String ACTION_INSTALL_FAILED = "com.daldato.downloadmgr.INSTALL_FAILED";
    public static final String ACTION_INSTALL_NO_SPACE = "com.daldato.downloadmgr.INSTALL_NO_SPACE";
}
