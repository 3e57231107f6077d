package com.nd.hilauncherdev.folder;

import com.nd.hilauncherdev.launcher.view.icon.ui.handler.IconHandlerRegistry;

/** The icon handler of folder icons. */
public class FolderIconHandler implements IconHandlerRegistry.IconHandler {
}
